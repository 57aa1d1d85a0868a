/*
 * Shows the details of one agency, chosen by the int extra "id", and lets the user contact it.
 * onCreate looks up all views, then starts two independent asynchronous POSTs with the same id:
 * one fetches pictures for the CycleViewPager carousel, the other fetches the detail record, fills
 * the text views and stores the phone, web address, address and QQ number in fields. The click
 * listeners set up in iniview read those fields when a button is tapped. Until the detail response
 * arrives, or when a value is blank, the buttons do nothing.
 */
package com.zalsatra.quannongtong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.bean.AgencyDetailBean;
import com.zalsatra.quannongtong.bean.DetailBean;
import com.zalsatra.quannongtong.util.CycleViewPager;
import com.zalsatra.quannongtong.util.CyclepictureMoblie;
import com.zalsatra.quannongtong.util.CyclepictureMoblie.Cycle;
import com.zalsatra.quannongtong.util.ViewFactory;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.open.wpa.WPA;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AgencyDetailActivity extends ActionBarActivity {
	
	private ImageButton mim;
	private CycleViewPager cycleViewPager;
	private List<ImageView> views;
	private List<Cycle> infos;

	private Button mbtqq;
	private Button mtelbt;
	private String mtel;
    private String mweburl;
    private String maddress;
    private TextView phone;
    private String phone1;
    private String mqq;
    private TextView clicks;
    private TextView name;
    private TextView monopoly;
    private TextView address;
    private TextView linkman;
    private TextView telautogram;
    private TextView mobile;
    private TextView weburl;
    
    private Button mbt;
    private Tencent mTencent;
    private WPA mWPA = null;	
	
	/**
	 * The views must be looked up before initCycle and inidate run, because their response
	 * callbacks write straight into these fields. setContentView must come before any
	 * findViewById.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().hide();
		this.setContentView(R.layout.activity_detail);
		
		Drawable myDrawable=getResources().getDrawable(R.drawable.title);
	    getSupportActionBar().setBackgroundDrawable(myDrawable);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mWPA =new WPA(this, mTencent.getQQToken());
		// The carousel is a fragment declared in the layout, so it is found through the fragment
		// manager rather than findViewById.
		cycleViewPager = (CycleViewPager) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		mim = (ImageButton) this.findViewById(R.id.ibt_back);
		mim.setVisibility(View.VISIBLE);
		
		mbtqq = (Button) this.findViewById(R.id.bt_qq);
        clicks = (TextView) this.findViewById(R.id.clicks);
        name= (TextView) this.findViewById(R.id.name);
        monopoly= (TextView) this.findViewById(R.id.monopoly);
        address= (TextView) this.findViewById(R.id.address);
        linkman= (TextView) this.findViewById(R.id.linkman);
        phone= (TextView) this.findViewById(R.id.phone);
        telautogram= (TextView) this.findViewById(R.id.telautogram);
        mobile= (TextView) this.findViewById(R.id.mobile);  
        weburl= (TextView) this.findViewById(R.id.url);
        mbt = (Button) this.findViewById(R.id.bt_map);
        mtelbt =(Button) this.findViewById(R.id.tel_bt);
        
        initCycle();
        inidate();
		iniview();
	}
	
	private void initCycle(){
		 AsyncHttpClient httpClient = new AsyncHttpClient();
		 String url = URL.Url + "/agents/findAgentsPics.action?";
			// 创建请求参数
			RequestParams params = new RequestParams();
			// A missing extra falls back to id 0; inidate sends the same id to the detail
			// endpoint.
			params.put("id", getIntent().getIntExtra("id", 0));
			
			httpClient.post(url, params,new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
					}
					@Override
					public void onFinish(){
						super.onFinish();
					}
					@Override
					public void onStart(){
						super.onStart();
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// Both lists are created anew on each successful response, so the carousel
						// gets only this response's pictures.
						views = new ArrayList<ImageView>();
						infos = new ArrayList<Cycle>();
						Gson gson = new Gson();
						String mresponse =  response.toString();
						Log.e("--------------", mresponse);
						  CyclepictureMoblie cyclemob = new CyclepictureMoblie();
						  cyclemob = gson.fromJson(mresponse, CyclepictureMoblie.class);
						  if(cyclemob != null){
							  List<Cycle> cyclelist = cyclemob.getPics();
							  for(Cycle cycle : cyclelist) {
									infos.add(cycle);
							  }
							  // With no pictures, it returns before any ImageView is built or any
							  // setter is called, so the carousel keeps whatever state it had.
							  if(infos.isEmpty()){
								  return;
							  }
							      // 将最后一个ImageView添加进来
							  views.add(ViewFactory.getImageView(AgencyDetailActivity.this, infos.get(infos.size() - 1).getTitle_pic()));
								for (int i = 0; i < infos.size(); i++) {
									views.add(ViewFactory.getImageView(AgencyDetailActivity.this, infos.get(i).getTitle_pic()));
								}
								// 将第一个ImageView添加进来
								views.add(ViewFactory.getImageView(AgencyDetailActivity.this, infos.get(0).getTitle_pic()));
								// 设置循环，在调用setData方法前调用
								if(infos.size() == 1){
									cycleViewPager.setCycle(false);
									cycleViewPager.setData1(views, infos, null);
									cycleViewPager.setWheel(false);
								}else{
									cycleViewPager.setCycle(true);
									// 在加载数据前设置是否循环
									cycleViewPager.setData(views, infos, null);
									// 设置轮播
									cycleViewPager.setWheel(true);
									 
									// 设置轮播时间
									cycleViewPager.setTime(2000);
									// 设置圆点指示图标组居中显示
									cycleViewPager.setIndicatorCenter();
								}
								
						  }
					}
				});
	}
	
	/**
	 * Each listener reads its field when it is tapped, not when it is registered, so values stored
	 * later by inidate's callback are picked up. Each null-or-empty check makes a tap a no-op when
	 * no value has arrived.
	 */
	private void iniview(){
		
		mim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AgencyDetailActivity.this.finish();
			}
		});
		
		mbtqq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mqq != null && !mqq.isEmpty()){
				// Starts a QQ conversation whose target is the agency's QQ number from the detail
				// response.
				mWPA.startWPAConversation(AgencyDetailActivity.this, mqq, "");
				}
			}
		});
		
		weburl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url =  mweburl;
				 if(mweburl != null && !mweburl.isEmpty()){
					 // ACTION_VIEW with the parsed address lets the system choose an app that
					 // handles that URI's scheme, usually a browser for http links.
					 Intent intent = new Intent(Intent.ACTION_VIEW);
					 intent.setData(Uri.parse(url));
					 startActivity(intent);  
				 } 
			}
		});
		
		mbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(maddress != null && !maddress.isEmpty()){
				// Only the address text is passed to MapActivity, under the "address" key.
				Intent intent =  new Intent(AgencyDetailActivity.this, MapActivity.class);
				intent.putExtra("address", maddress);
				startActivity(intent);
				}
			}
		});
		
		mtelbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// phone1 is copied from the phone TextView after its text is set, so the number
				// dialled is the one shown on screen.
				if(phone1 != null && !phone1.isEmpty()){
					// ACTION_CALL places the call directly without a dialer confirmation step.
					// Android requires the CALL_PHONE permission for this.
					Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone1));
					startActivity(phoneIntent);   
			        }
			}
		});
	}
	/**
	 * Posts the id to the single-agency endpoint and parses the JSON with Gson into
	 * AgencyDetailBean, whose agents list carries the record.
	 */
	private void inidate(){
		AsyncHttpClient httpClient = new AsyncHttpClient();
        String url =URL.Url + "/agents/getone.action?";
			// 创建请求参数
			RequestParams params = new RequestParams();
			params.put("id", getIntent().getIntExtra("id", 0));
			
			httpClient.post(url, params,new JsonHttpResponseHandler()
				{
					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
					}
					@Override
					public void onFinish(){
						super.onFinish();
					}
					@Override
					public void onStart(){
						super.onStart();
						Log.i("json", "start");
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						Gson gson = new Gson();
                         String mresponse =  response.toString();
                         AgencyDetailBean agencydetailbean = new AgencyDetailBean();
                         agencydetailbean = gson.fromJson(mresponse, AgencyDetailBean.class);
                         List<DetailBean> detailbean = agencydetailbean.getAgents();
                         Log.i("json",detailbean.size()+"");
                       
                        // Only the first agent is used. An empty list leaves every view and
                        // contact field unchanged, so the contact buttons stay inert.
                        if(detailbean.size()>=1 ){
                        	clicks.setText("浏览："+detailbean.get(0).getClicks());
                            name.setText(detailbean.get(0).getName());
                            monopoly.setText(detailbean.get(0).getMonopoly());
                            address.setText(detailbean.get(0).getAddress());
                            linkman.setText(detailbean.get(0).getLinkman());
                            phone.setText(detailbean.get(0).getPhone());
                            // The number is read back from the TextView instead of the bean, so
                            // what the call button uses matches what is displayed.
                            phone1 = phone.getText().toString();
                            telautogram.setText(detailbean.get(0).getFax());
                            mobile.setText(detailbean.get(0).getMobilephone());
                            weburl.setText(detailbean.get(0).getUrl());
                            // The web address, address and QQ number are kept in fields because
                            // the click listeners in iniview read them later.
                            mweburl = detailbean.get(0).getUrl();
                            mtel =  detailbean.get(0).getMobilephone();
                            maddress = detailbean.get(0).getAddress();
                            mqq = detailbean.get(0).getQq();
                               }
					}
			});
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		// The Up arrow behaves like the system back key. All other items go to the superclass.
		case android.R.id.home:
			 onBackPressed();  
			 return true;  
		default: return super.onOptionsItemSelected(item);
		}
	}

	
}
