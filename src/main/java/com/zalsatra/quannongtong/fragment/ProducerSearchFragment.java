/*
 * Searches manufacturers by keyword and lists the results. The keyword arrives in the arguments
 * under name, and onCreate makes MainActivity's mim view visible. onActivityCreated reuses the
 * cooperation layout and its cooperation_listview, then posts the keyword to the manufacturers
 * likeFind endpoint. The response is parsed with Gson into a SearchBean, and the list read from it
 * goes to ProducerSearchAdapter, or a toast is shown when that list is empty. onDestroy sets
 * MainActivity.issearch back to false.
 */
package com.zalsatra.quannongtong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.MainActivity;
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.adapter.ProducerSearchAdapter;
import com.zalsatra.quannongtong.bean.DetailBean;
import com.zalsatra.quannongtong.bean.SearchBean;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 厂家搜索
 *
 */
public class ProducerSearchFragment extends Fragment {
	/**
	 * Puts the bundle in as the arguments. It must contain the keyword String under name, which
	 * onCreate reads.
	 */
	public static ProducerSearchFragment getInstance(Bundle bundle){
		ProducerSearchFragment searchFragment = new ProducerSearchFragment();
		searchFragment.setArguments(bundle);
		return searchFragment;
	}
	private ListView mlistview;
	private String name;
	private List<DetailBean> list;
	
	//获得请求参数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getArguments().getString("name");
		((MainActivity)getActivity()).mim.setVisibility(View.VISIBLE);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_cooperationfragment, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onCreateView has already produced the view, so the list view can be found before the
		// request is sent.
		mlistview = (ListView) getView().findViewById(R.id.cooperation_listview);
		super.onActivityCreated(savedInstanceState);
					AsyncHttpClient client = new AsyncHttpClient();
					String url = URL.Url + "/manufacturers/likeFind.action?";
					RequestParams params = new RequestParams();
					params.put("name", name);
					// The name parameter is sent form-encoded as UTF-8.
					params.setContentEncoding("utf-8");
					client.post(url, params,new AsyncHttpResponseHandler(){
				
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
							
						}
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] content) {
							// Converts the body bytes to text with the platform default charset.
							String mresponse = new String(content);
							Log.i("搜索", mresponse);
							Gson gson = new Gson();
							SearchBean listbean = new SearchBean();
							listbean = gson.fromJson(mresponse, SearchBean.class);
							list = listbean.getAgentses();
							// A fragment that was left before the answer has no activity for the toast.
							if (getActivity() == null) {
								return;
							}
							
							// If the list has no entries, no adapter is set and the user only sees
							// the toast.
							if(!list.isEmpty()){
								mlistview
								.setAdapter(new ProducerSearchAdapter(getActivity(), list));
							}else {
								Toast.makeText(getActivity(), "该关键词无结果请输入其他关键词",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
	}
	@Override
	public void onDestroy() {
		// Turns off MainActivity's static search flag when this fragment is destroyed.
		MainActivity.issearch = false;
	
		super.onDestroy();
	}
	
}
