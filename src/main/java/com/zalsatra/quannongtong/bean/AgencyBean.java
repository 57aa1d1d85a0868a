/*
 * Holds a district list and a list of agent items. Gson fills the fields by their names, so the
 * JSON keys must be districts and agentses.
 */
package com.zalsatra.quannongtong.bean;

import java.util.ArrayList;
import java.util.List;

public class AgencyBean {
	private List<ListItemBean> districts;
	private List<ItemBean> agentses = new ArrayList<ItemBean>();

	public List<ListItemBean> getList() {
		return districts;
	}

	public void setList(List<ListItemBean> district) {
		this.districts = district;
	}
	public List<ItemBean> getAgentses() {
		return agentses;
	}
	public void setAgentses(List<ItemBean> agentses) {
		this.agentses = agentses;
	}
}
