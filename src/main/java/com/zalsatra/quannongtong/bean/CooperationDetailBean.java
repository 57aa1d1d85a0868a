/*
 * Wraps a list of detail beans that Gson reads from the JSON key cooperationses. It is read and
 * written through getCooperations and setCooperations.
 */
package com.zalsatra.quannongtong.bean;

import java.util.List;

public class CooperationDetailBean {

	private List<DetailBean> cooperationses;

	public List<DetailBean> getCooperations() {
		return cooperationses;
	}

	public void setCooperations(List<DetailBean> cooperations) {
		this.cooperationses = cooperations;
	}
	
	
}
