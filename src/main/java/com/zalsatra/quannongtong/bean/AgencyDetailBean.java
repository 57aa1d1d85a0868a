/*
 * Wraps one list of detail beans, which Gson fills from a JSON key named agents.
 */
package com.zalsatra.quannongtong.bean;

import java.util.List;

public class AgencyDetailBean {

	private List<DetailBean> agents;

	public List<DetailBean> getAgents() {
		return agents;
	}

	public void setAgents(List<DetailBean> agents) {
		this.agents = agents;
	}
	
}
