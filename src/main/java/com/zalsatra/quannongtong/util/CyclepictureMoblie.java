package com.zalsatra.quannongtong.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a banner; Gson fills it from the key "pics", and without that key it is empty.
 */
public class CyclepictureMoblie {
	/**
	 * Initialised here so that an answer without "pics" gives an empty list rather than null.
	 */
	private List<Cycle> pics = new ArrayList<Cycle>();

	public List<Cycle> getPics() {
		return pics;
	}

	/**
	 * One banner picture: the id of the item it opens (0 opens nothing) and its address.
	 */
	public static class Cycle {
		private int id;
		private String title_pic;

		public int getId() {
			return id;
		}

		public String getTitle_pic() {
			return title_pic;
		}
	}
}
