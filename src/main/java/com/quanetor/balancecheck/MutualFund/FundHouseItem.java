/*
 * Plain holder for one fund house's name and its index. getTitle and getHouseName return the same
 * field, and position stays 0 until setPosition is called.
 */
package com.quanetor.balancecheck.MutualFund;

/**
 * One fund house of the feed's list. position is the index in the feed (-1 would mark an ad row in
 * BankMutualFundAdapter); the house name is also the title the list shows.
 */
public class FundHouseItem {

	private String houseName;
	private int position;

	public String getHouseName() {
		return houseName;
	}

	public String getTitle() {
		return houseName;
	}

	public int getPosition() { return position; }

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public void setPosition(int position) { this.position = position; }
}
