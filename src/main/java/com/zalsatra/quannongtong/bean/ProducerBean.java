/*
 * Holds a classification list and a list of manufacturer items parsed by Gson, which maps the JSON
 * keys classifys and manufacturers onto these fields. getList returns the classification list.
 */
package com.zalsatra.quannongtong.bean;

import java.util.List;

/**
 * ClassName：ProducerBean <br>
 * ClassDescription：厂家 <br>
 * 
 */
public class ProducerBean {
	private List<ListItemBean> classifys;
	private List<ItemBean> manufacturerses;
	private List<Bean> adposition;
	
	private List<ItemBean> manufacturers;

	public List<ItemBean> getManufacturers() {
		return manufacturers;
	}

	public void setManufacturers(List<ItemBean> manufacturers) {
		this.manufacturers = manufacturers;
	}

	public List<ListItemBean> getList() {
		return classifys;
	}


	public void setList(List<ListItemBean> classifys) {
		this.classifys = classifys;
	}


	public class Bean{
	}

}
