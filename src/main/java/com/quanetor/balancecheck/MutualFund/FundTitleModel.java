package com.quanetor.balancecheck.MutualFund;

/**
 * Only the title is kept. OpenEndedSchemesFragment stores a whole JSON document in it.
 */
public class FundTitleModel {

    private String title;

    public FundTitleModel() {
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String holidayName) {
        this.title = holidayName;
    }

    // value is not stored
    public void setLabel(String label) {
    }
    // value is not stored
    public void setPosition(int pos) {
    }

    // the cached feed JSON, read back through getTitle()
    public void setData(String data) {
        setTitle(data);
    }
    public void setId(int id) {
        setPosition(id);
    }
    public void setName(String name) {
        setLabel(name);
    }
}
