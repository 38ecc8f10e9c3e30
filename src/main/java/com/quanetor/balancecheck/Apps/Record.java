package com.quanetor.balancecheck.Apps;

/**
 * Plain holder for an id, name and data. Fields stay null or zero until set.
 */
public class Record
{
    private String name;
    private String data;
    private int id;

    public String getName()
    {
        return name;
    }

    public String getData()
    {
        return data;
    }

    public int getId()
    {
        return id;
    }

    public void setName(String name)
    {
        this.name = name;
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
