/*
 * Lists the sub-categories of one category. Each time the fragment's activity is created,
 * MainActivity's back button is shown or hidden from the static backbutton flag. The fragment then
 * posts the int argument "id" to the loadClassifys action, and Gson turns the JSON answer into a
 * ProducerBean. A ListAdp built from that bean becomes the adapter of the ListView that
 * onCreateView looked up. getInstance is the way to build it, because the request reads the
 * arguments bundle.
 */
package com.zalsatra.quannongtong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.adapter.ListAdp;
import com.zalsatra.quannongtong.bean.ProducerBean;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Lists the sub-categories of the category in the "id" argument; ListAdp drills on from them.
 */
public class ListFrag extends Fragment {
	private ListView lv;

	public static ListFrag getInstance(Bundle bundle) {
		ListFrag listFragment = new ListFrag();
		listFragment.setArguments(bundle);
		return listFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_agencyfragment, container, false);
		lv = (ListView) view.findViewById(R.id.agencyfragment_lv);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The cast assumes the host is MainActivity; the static flag's value at this moment
		// decides the visibility.
		if (MainActivity.backbutton) {
			((MainActivity) getActivity()).mim.setVisibility(View.VISIBLE);
		} else {
			((MainActivity) getActivity()).mim.setVisibility(View.INVISIBLE);
		}
		super.onActivityCreated(savedInstanceState);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = URL.Url + "/manufacturers/loadClassifys.action?";
		RequestParams params = new RequestParams();
		// getArguments() is null unless the fragment came through getInstance; getInt gives 0 when
		// the bundle has no "id".
		params.put("id", getArguments().getInt("id"));
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// lv was set in onCreateView, which runs before onActivityCreated starts this
				// request.
				ProducerBean listbean = new Gson().fromJson(response.toString(), ProducerBean.class);
				lv.setAdapter(new ListAdp(getActivity(), listbean));
			}
		});
	}
}
