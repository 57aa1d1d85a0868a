/*
 * Gson fills this data holder by field name, adding contact and listing fields to the id and name
 * it inherits. Only getters are exposed.
 */
package com.zalsatra.quannongtong.bean;

/**
 * The full record of a producer, agent or cooperative, as getone and likeFind answer it.
 */
public class DetailBean extends ItemBean {
	private String monopoly;
	private String address;
	private String linkman;
	private String phone;
	private String fax;
	private String mobilephone;
	private String url;
	private String qq;
	/**
	 * Stays 0 when the JSON has no "clicks" key, because Gson leaves absent fields at their
	 * default.
	 */
	private int clicks;

	public String getMonopoly() {
		return monopoly;
	}

	public String getAddress() {
		return address;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getPhone() {
		return phone;
	}

	public String getFax() {
		return fax;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getUrl() {
		return url;
	}

	public String getQq() {
		return qq;
	}

	public int getClicks() {
		return clicks;
	}
}
