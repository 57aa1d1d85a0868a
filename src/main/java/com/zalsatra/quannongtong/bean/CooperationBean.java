/*
 * Holds a district list and a list of cooperation items. Gson matches field names, so the JSON
 * keys are districts and cooperationses, and the district accessors are getList and setList.
 */
package com.zalsatra.quannongtong.bean;

import java.util.ArrayList;
import java.util.List;

public class CooperationBean {

	private List<ListItemBean> districts;
	private List<ItemBean> cooperationses = new ArrayList<ItemBean>();

	public List<ListItemBean> getList() {
		return districts;
	}

	public void setList(List<ListItemBean> district) {
		this.districts = district;
	}
	public List<ItemBean> getCooperationses() {
		return cooperationses;
	}
	public void setCooperationses(List<ItemBean> cooperationses) {
		this.cooperationses = cooperationses;
	}
	
	
}
