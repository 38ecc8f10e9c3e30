package com.quanetor.balancecheck.Apps;

/**
 * Plain holder for an id, date and data. Fields stay null or zero until set.
 */
public class Record
{
    private String date;
    private String data;
    private int id;

    public String getDate()
    {
        return date;
    }

    public String getData()
    {
        return data;
    }

    public int getId()
    {
        return id;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public void setId(int id)
    {
        this.id = id;
    }
    
}
