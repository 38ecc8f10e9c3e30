/*
 * Plain holder for one fund in the filtered scheme list; MutualfundsOpen_Activity copies these
 * fields from a parsed MutualFundDetails_Model.
 */
package com.quanetor.balancecheck.MutualFund;

public class FundSchemeItem {


	private String category;
	private String houseName;
	private String fundName;
	private String scheme;
	private String type;
	/**
	 * Index of the fund in the full parsed list, not in the filtered list, so consecutive items
	 * can skip numbers.
	 */
	private int position;


	public String getCategory() {
		return category;
	}

	public String getHouseName() {
		return houseName;
	}


	public String getFundName() {
		return fundName;
	}

	public String getScheme() {
		return scheme;
	}

	public String getType() {
		return type;
	}

	public int getPosition() { return position; }


	public void setCategory(String category) {
		this.category = category;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPosition(int position) { this.position = position; }
}
