/*
 * Shows a list of agencies for the id given in the fragment arguments, with a search box that
 * passes its text on to SearchAgencyAty. onCreateView inflates the layout and wires the clear
 * icon, the watcher that shows or hides it, and the search button. onActivityCreated then finds
 * the ListView, posts the id to the agents list endpoint, and on success parses the JSON with Gson
 * into an AgencyBean whose list feeds a FirstAgencyAdapter. The arguments must be set, as
 * getInstance does, or reading the id fails.
 */
package com.zalsatra.quannongtong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.adapter.FirstAgencyAdapter;
import com.zalsatra.quannongtong.bean.AgencyBean;
import com.zalsatra.quannongtong.bean.ListItemBean;
import com.zalsatra.quannongtong.fragment.SearchAgencyAty;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FirstAgencyFragment extends Fragment{
	View view;
	private EditText et_search;
	private ImageView remork;
	private ListView mlistview;
	private List<ListItemBean> list;
	private TextView tv_search;
	public Bundle bundle;

	/**
	 * Attaches the bundle as arguments; onActivityCreated reads its int "id", and getInt yields 0
	 * when that key is absent, so callers should put it in.
	 */
	public static FirstAgencyFragment getInstance(Bundle bundle){
		FirstAgencyFragment find = new FirstAgencyFragment();
		find.setArguments(bundle);
		return find;
	}
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		view = inflater.inflate(R.layout.layout_cooperationfragment, container,false);
		et_search = (EditText) view.findViewById(R.id.et_search);
		remork = (ImageView) view.findViewById(R.id.iv_woring);
		tv_search = (TextView) view.findViewById(R.id.tv_search);
		// Emptying the field also fires afterTextChanged, which hides this icon again.
		remork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the field holds text; GONE also frees its
				// space when the field is empty.
				if (s.length()>0) {
						remork.setVisibility(View.VISIBLE);
				}else{
					remork.setVisibility(View.GONE);
				}
			}
		});
		// Launches the search screen with the typed text under the "name" extra; an empty field
		// still launches it, with an empty string.
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = et_search.getText().toString();
				Intent intent = new Intent(getActivity(),SearchAgencyAty.class);
				intent.putExtra("name", str);
				startActivity(intent);
			}
		});
		bundle = new Bundle();
		return view;
	}
	public void onActivityCreated(Bundle savedInstanceState) {
		// Shows or hides the host activity's mim view from the static MainActivity.backbutton
		// flag; the cast requires the host to be a MainActivity.
		if(MainActivity.backbutton){
			((MainActivity)getActivity()).mim.setVisibility(View.VISIBLE);
		}else{
			((MainActivity)getActivity()).mim.setVisibility(View.INVISIBLE);
		}
		// getView() returns the root built in onCreateView, which the lifecycle runs before
		// onActivityCreated.
		mlistview = (ListView) getView().findViewById(R.id.cooperation_listview);
		super.onActivityCreated(savedInstanceState);
		AsyncHttpClient client = new AsyncHttpClient();
		String url =URL.Url + "/agents/list.action?";
		RequestParams params = new RequestParams();
		params.put("id", getArguments().getInt("id"));
		// post returns at once; the handler's callbacks arrive after this method has finished.
		client.post(url,params,new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
				// The JSONObject is written back to text so Gson can map it onto AgencyBean,
				// replacing the empty bean made just before.
				String mresponse = response.toString();
				Gson gson = new Gson();
				AgencyBean listbean = new AgencyBean();
				listbean = gson.fromJson(mresponse, AgencyBean.class);
				list = listbean.getList();
				// Each successful answer replaces the list field and sets a new adapter built from
				// it.
				mlistview.setAdapter(new FirstAgencyAdapter(getActivity(), list));
				
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}
}
