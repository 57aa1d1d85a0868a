/*
 * Carries search results as two lists of detail beans, which Gson fills from the JSON keys agents
 * and cooperations. getAgentses and setAgentses read and write the agents field.
 */
package com.zalsatra.quannongtong.bean;

import java.util.List;

public class SearchBean {

	/**
	 * ClassName：SearchBean <br>
	 * ClassDescription：搜索 <br>
	 */
		
		private List<DetailBean> agents;
		
		private List<DetailBean> cooperations;

		public List<DetailBean> getCooperations() {
			return cooperations;
		}

		public void setCooperations(List<DetailBean> cooperations) {
			this.cooperations = cooperations;
		}

		public List<DetailBean> getAgentses() {
			return agents;
		}

		public void setAgentses(List<DetailBean> agentses) {
			this.agents = agentses;
		}
		
		
		
}
