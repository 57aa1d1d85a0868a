/*
 * Gson fills this from the home list answer. Each homeshow entry under "homeShow" carries an
 * article's id, title, author, date text and picture address, all read through getters.
 */
package com.zalsatra.quannongtong.bean;

import java.util.List;

/**
 * The home list; Gson fills it from the key "homeShow".
 */
public class NewsBean {
	private List<homeshow> homeShow;

	public List<homeshow> getHomeShow() {
		return homeShow;
	}

	public static class homeshow {
		private int id;
		private String title;
		private String author;
		private String datetime;
		private String title_pic;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getAuthor() {
			return author;
		}

		public String getDatetime() {
			return datetime;
		}

		public String getTitle_pic() {
			return title_pic;
		}
	}
}
