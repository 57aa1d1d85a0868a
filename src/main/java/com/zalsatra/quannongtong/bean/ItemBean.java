package com.zalsatra.quannongtong.bean;

/**
 * One producer, agent or cooperative in a list; Gson fills it from the keys "id" and "name".
 */
public class ItemBean {
	/**
	 * The field names are the JSON keys. A missing "id" reads as 0.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
