/*
 * Runs a keyword search for agents and shows the hits in a list. The keyword comes from the
 * arguments under name, and onCreate also makes MainActivity's mim view visible. Once the list
 * view exists, onActivityCreated posts the keyword to the agents likeFind endpoint. The
 * asynchronous answer is parsed with Gson into a SearchBean, and its agents list fills an
 * AgencySearchAdatper, or a toast appears when the list is empty. onDestroy clears
 * MainActivity.issearch.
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
import com.zalsatra.quannongtong.adapter.AgencySearchAdatper;
import com.zalsatra.quannongtong.bean.DetailBean;
import com.zalsatra.quannongtong.bean.SearchBean;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 经销商的Fragment
 * 
 */
public class AgencySearchFragment extends Fragment {
	/**
	 * Sets the bundle as the arguments. onCreate needs a String under the key name there, and it
	 * becomes the search keyword.
	 */
	public static AgencySearchFragment getInstance(Bundle bundle) {
		AgencySearchFragment searchFragment = new AgencySearchFragment();
		searchFragment.setArguments(bundle);
		return searchFragment;
	}

	private ListView mlistview;
	private String name;
	private List<DetailBean> list;

	// 获得请求参数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getArguments().getString("name");
		Log.i("测试", "启动");
		((MainActivity) getActivity()).mim.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_agencyfragment, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getView works here because onCreateView has already returned the inflated layout, so the
		// list view can be found before the request starts.
		mlistview = (ListView) getView().findViewById(R.id.agencyfragment_lv);
		super.onActivityCreated(savedInstanceState);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = URL.Url + "/agents/likeFind.action?";
		RequestParams params = new RequestParams();
		params.put("name", name);
		// The name parameter is form-encoded as UTF-8, so keywords outside ASCII go out in that
		// encoding.
		params.setContentEncoding("utf-8");
		Log.i("url", url + params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] content,
					Throwable error) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content) {
				// Decodes the response body with the platform default charset before Gson reads
				// it.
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
				
				// With no hits, the list gets no adapter and only the toast is shown.
				if(!list.isEmpty()){
					mlistview
					.setAdapter(new AgencySearchAdatper(getActivity(), list));
				}else {
					Toast.makeText(getActivity(), "该关键词无结果请输入其他关键词",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	public void onDestroy() {
		// Resets the shared static search flag in MainActivity when this fragment is destroyed.
		MainActivity.issearch = false;
		super.onDestroy();
	}
}
