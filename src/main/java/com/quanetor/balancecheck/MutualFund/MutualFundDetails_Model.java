/*
 * Plain holder for one fund's values, all kept as strings exactly as set, plus its position. Each
 * field stays null, or 0 for position, until its setter is called. Nothing checks or converts the
 * values, so number-like fields are not parsed here.
 */
package com.quanetor.balancecheck.MutualFund;

/**
 * One fund of a fund house's feed ("data" array of fundjson.php), one field per key.
 */
public class MutualFundDetails_Model {

	private int position;
	private String category;
	private String type;
	private String houseName;
	private String fundName;
	private String scheme;
	private String isinGrowth;
	private String isinReinvestment;
	/**
	 * Kept as the raw string, so any arithmetic needs the caller to parse it and to handle text
	 * that is not a number.
	 */
	private String netAssetValue;
	private String repurchasePrice;
	private String salePrice;
	private String dates;

	public String getCategory() {
		return category;
	}

	public String getType() {
		return type;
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

	public void setPosition(int position) { this.position = position; }

	public void setCategory(String category) {
		this.category = category;
	}

	public void setType(String type) {
		this.type = type;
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

	public void setIsinGrowth(String isinGrowth) {
		this.isinGrowth = isinGrowth;
	}

	public void setIsinReinvestment(String isinReinvestment) {
		this.isinReinvestment = isinReinvestment;
	}

	public void setNetAssetValue(String netAssetValue) {
		this.netAssetValue = netAssetValue;
	}

	public void setRepurchasePrice(String repurchasePrice) {
		this.repurchasePrice = repurchasePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}
}
