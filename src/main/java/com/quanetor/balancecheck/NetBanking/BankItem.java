package com.quanetor.balancecheck.NetBanking;

/**
 * Holds one bank row. The id is the key used to match items across lists. FavBankFragment treats a
 * state of 1 as favourite and any other value as not.
 */
public class BankItem {
    private int id,state;
    private String code,name,description;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
