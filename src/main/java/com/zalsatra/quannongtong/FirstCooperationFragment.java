/*
 * Shows a list of cooperations for the id passed in the fragment arguments, sharing its layout and
 * search box wiring with the agency screen but sending searches to SearchAooperaAty. onCreateView
 * inflates the view and sets up the clear icon and the text watcher; onActivityCreated wires the
 * search button, finds the ListView and posts the id to the cooperations list endpoint. On success
 * the JSON is parsed by Gson into a CooperationBean whose list is shown through a
 * FirstCooperationAdapter. getInstance must supply the arguments, since the request reads the "id"
 * from them.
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
import com.zalsatra.quannongtong.adapter.FirstCooperationAdapter;
import com.zalsatra.quannongtong.bean.CooperationBean;
import com.zalsatra.quannongtong.bean.ListItemBean;
import com.zalsatra.quannongtong.fragment.SearchAooperaAty;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FirstCooperationFragment extends Fragment{
	View view;
	private EditText et_search;
	private ImageView remork;
	private ListView mlistview;
	private List<ListItemBean> list;
	private TextView tv_search;
	public Bundle bundle;
	
	
	/**
	 * Stores the bundle as arguments; its int "id" becomes the request parameter, defaulting to 0
	 * through getInt when missing.
	 */
	public static FirstCooperationFragment getInstance(Bundle bundle){
		FirstCooperationFragment find =  new FirstCooperationFragment();
		find.setArguments(bundle);
		return find;
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment manager places the returned view in
		// container.
		view = inflater.inflate(R.layout.layout_cooperationfragment, container,false);
		et_search = (EditText) view.findViewById(R.id.et_search);
		remork = (ImageView) view.findViewById(R.id.iv_woring);
		tv_search = (TextView) view.findViewById(R.id.tv_search);
		// Clearing the field triggers afterTextChanged, which then hides this icon.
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
				// Length above zero shows the clear icon; an empty field hides it with GONE so it
				// takes no space.
				if (s.length()>0) {
						remork.setVisibility(View.VISIBLE);
				}else{
					remork.setVisibility(View.GONE);
				}
			}
		});
		
		// A new empty Bundle replaces the public field whenever the view is rebuilt.
		bundle = new Bundle();
		return view;
	}
	
	
	public void onActivityCreated(Bundle savedInstanceState) {
		// The static MainActivity.backbutton flag decides whether the host's mim view is visible;
		// the cast needs a MainActivity host.
		if(MainActivity.backbutton){
			((MainActivity)getActivity()).mim.setVisibility(View.VISIBLE);
		}else{
			((MainActivity)getActivity()).mim.setVisibility(View.INVISIBLE);
		}
		// Wired here rather than in onCreateView; it works because tv_search and et_search were
		// already found there. The typed text, possibly empty, goes under the "name" extra.
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = et_search.getText().toString();
				Intent intent = new Intent(getActivity(),SearchAooperaAty.class);
				intent.putExtra("name", str);
				startActivity(intent);
			}
		});
		// Relies on getView() returning the root from onCreateView, which has run by this point.
		mlistview = (ListView) getView().findViewById(R.id.cooperation_listview);
		super.onActivityCreated(savedInstanceState);
		AsyncHttpClient client = new AsyncHttpClient();
		String url =URL.Url + "/cooperations/list.action?";
		RequestParams params = new RequestParams();
		params.put("id", getArguments().getInt("id"));
		// The request is asynchronous, so the list fills in only after the server answers.
		client.post(url,params,new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
				// Gson maps the JSON text onto CooperationBean; the bean built on the line after
				// the parser is discarded once fromJson returns.
				String mresponse = response.toString();
				Gson gson = new Gson();
				CooperationBean listbean = new CooperationBean();
				listbean = gson.fromJson(mresponse, CooperationBean.class);
				list = listbean.getList();
				// Every successful response builds a fresh adapter over the newly parsed list.
				mlistview.setAdapter(new FirstCooperationAdapter(getActivity(), list));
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
