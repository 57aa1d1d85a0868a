/*
 * Wraps the manufacturers list of detail beans. Gson fills it from the JSON key manufacturers, and
 * the class keeps no other state.
 */
package com.zalsatra.quannongtong.bean;

import java.util.List;

/**
 * ClassName：ProducerDetailBean <br>
 * ClassDescription：厂家详情页面 <br>
 */
public class ProducerDetailBean {
	
	private List<DetailBean> manufacturers;

	public List<DetailBean> getManufacturers() {
		return manufacturers;
	}

	public void setManufacturers(List<DetailBean> manufacturers) {
		this.manufacturers = manufacturers;
	}

	
}
