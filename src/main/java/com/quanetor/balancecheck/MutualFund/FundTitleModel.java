package com.quanetor.balancecheck.MutualFund;

/**
 * Only the data is kept: the whole cached feed JSON of one fund house.
 */
public class FundTitleModel {

    private String data;

    public FundTitleModel() {
    }

    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }

    // value is not stored
    public void setLabel(String label) {
    }
    // value is not stored
    public void setPosition(int pos) {
    }

    public void setId(int id) {
        setPosition(id);
    }
    public void setName(String name) {
        setLabel(name);
    }
}
