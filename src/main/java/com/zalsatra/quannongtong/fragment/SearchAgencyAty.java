/*
 * An activity that searches agents by a keyword passed in the launching intent under name, then
 * lists the results. onCreate sets the search layout, reads the keyword and finds the back button
 * before calling initView. initView wires that button to finish and posts the keyword to the
 * agents likeFind endpoint. On success the JSON is parsed into a SearchBean, and its agents list
 * fills an AgencySearchAdatper, or a toast appears when the list is empty.
 */
package com.zalsatra.quannongtong.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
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

public class SearchAgencyAty extends FragmentActivity{
	private ImageView iv_back ;
	private ListView mlistview;
	private String name;
	private List<DetailBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		name= getIntent().getStringExtra("name");
		iv_back = (ImageView)findViewById(R.id.ibt_back);
		// initView must run after setContentView and after iv_back is found, because it attaches
		// the click listener to iv_back.
		initView();
	}
	private void initView() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		mlistview= (ListView)findViewById(R.id.search_lv);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = URL.Url + "/agents/likeFind.action?";
		RequestParams params = new RequestParams();
		params.put("name", name);
		// The keyword is form-encoded as UTF-8 in the POST body.
		params.setContentEncoding("utf-8");
		client.post(url, params,new AsyncHttpResponseHandler(){
	
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The response bytes are decoded with the platform default charset.
				String mresponse = new String(responseBody);
				Log.i("搜索", mresponse);
				Gson gson = new Gson();
				SearchBean listbean = new SearchBean();
				listbean = gson.fromJson(mresponse, SearchBean.class);
				list = listbean.getAgentses();
				
				// With an empty agents list, the list view stays without an adapter and the
				// activity itself is the toast context.
				if(!list.isEmpty()){
					mlistview
					.setAdapter(new AgencySearchAdatper(SearchAgencyAty.this, list));
				}else {
					Toast.makeText(SearchAgencyAty.this, "该关键词无结果请输入其他关键词",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
