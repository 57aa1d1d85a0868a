package com.zalsatra.quannongtong.bean;

/**
 * A category or region row. level is the region depth (0, 1, 2); nextLevel 1 means a category
 * has sub-categories.
 */
public class ListItemBean extends ItemBean {
	/**
	 * The field names, underscores included, must match the answer's keys for Gson to fill them.
	 */
	private int parent_id;
	private int level;
	private int nextLevel;

	public int getParent_id() {
		return parent_id;
	}

	public int getLevel() {
		return level;
	}

	public int getNextLevel() {
		return nextLevel;
	}
}
