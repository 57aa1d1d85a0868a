/*
 * Shows a list built from a JSON string handed in through the fragment arguments. onCreate reads
 * the string. Once the view exists, onActivityCreated parses it with Gson into an AgencyBean and
 * gives the district list to FirstAgencyAdapter. Create the fragment through getInstance so the
 * arguments are set before onCreate runs.
 */
package com.zalsatra.quannongtong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.adapter.FirstAgencyAdapter;
import com.zalsatra.quannongtong.bean.AgencyBean;
import com.zalsatra.quannongtong.bean.ListItemBean;

import java.util.List;

/**
 * 经销商的Fragment
 *
 */
public class AgencyFragment extends Fragment{
	/**
	 * Stores the bundle as the arguments. onCreate reads a JSON string under the key bean, so the
	 * bundle must carry it.
	 */
	public static AgencyFragment getInstance(Bundle bundle){
		AgencyFragment agencyFragment = new AgencyFragment();
		agencyFragment.setArguments(bundle);
		return agencyFragment;
	}
	private ListView mlistview;
	private String json;
	private AgencyBean agencybean;
	private List<ListItemBean> list;
	//获得请求参数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		json = getArguments().getString("bean");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_agencyfragment, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//设置模板界面
		mlistview = (ListView) getView().findViewById(R.id.agencyfragment_lv);
		Gson gson = new Gson();
		//转化为AgencyBean
		AgencyBean listbean = new AgencyBean();
		// The empty bean made on the line above is replaced by the Gson result. The list comes
		// from the districts key through getList.
		listbean = gson.fromJson(json, AgencyBean.class);
		list = listbean.getList();
		mlistview.setAdapter(new FirstAgencyAdapter(getActivity(), list));
	}

}
