/*
 * Shows one cooperation record. onCreate binds the views, then starts two independent POST
 * requests keyed by the integer "id" extra (0 when the extra is absent): one for the picture
 * carousel and one for the detail fields. It wires the click handlers before either reply arrives.
 * The detail reply fills the text views and the mweburl, maddress, mqq and phone1 fields that the
 * handlers read, so until it succeeds those fields are null and the buttons do nothing. The
 * picture reply builds a padded list of image views and hands it to the CycleViewPager fragment,
 * turning looping and automatic paging on only when there is more than one picture.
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
import com.zalsatra.quannongtong.bean.CooperationDetailBean;
import com.zalsatra.quannongtong.bean.DetailBean;
import com.zalsatra.quannongtong.util.CycleViewPager;
import com.zalsatra.quannongtong.util.CyclepictureMoblie;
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

public class CooperationDetailActivity extends ActionBarActivity{
	/**
	 * Carousel fragment taken from the layout; it receives views and infos only once the picture
	 * reply succeeds.
	 */
	private CycleViewPager cycleViewPager;
	/**
	 * Image views for the carousel, holding one extra view at each end, so its size is always
	 * infos.size() + 2 once filled.
	 */
	private List<ImageView> views;
	/**
	 * Picture records in the order the server sent them; views is built from these.
	 */
	private List<CyclepictureMoblie.Cycle> infos;

	private TextView clicks;
	private TextView name;
	private TextView monopoly;
	private TextView address;
	private TextView linkman;
	private TextView phone;
	private TextView telautogram;

	
	/**
	 * Web address from the detail reply, read by the link handler at click time.
	 */
	private String mweburl;
    private String mtel;
    private String maddress;
    private Button mbt;
    private Button mtelbt;
    private Button mbtqq;
    private TextView mobile;
    private TextView weburl;
    private ImageButton mim;
    /**
     * QQ number from the detail reply, passed to mWPA to open a chat.
     */
    private String mqq;
	private WPA mWPA = null;
	private Tencent mTencent;
	/**
	 * Phone text copied from the phone view after the detail reply; the call button dials it.
	 */
	private String phone1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_detail);
		//changetitle
		 Drawable myDrawable = getResources().getDrawable(R.drawable.title);
		 getSupportActionBar().setBackgroundDrawable(myDrawable);
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The WPA helper is built from the Tencent instance's token, so mTencent must exist first.
		mTencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
		mWPA = new WPA(this, mTencent.getQQToken());
		// Found as a fragment, not a view, so it comes from the fragment manager rather than
		// findViewById.
		cycleViewPager = (CycleViewPager) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		mim=(ImageButton)findViewById(R.id.ibt_back);
		mim.setVisibility(View.VISIBLE);
		mbtqq=(Button)findViewById(R.id.bt_qq);
		clicks=(TextView)findViewById(R.id.clicks);
		name=(TextView)findViewById(R.id.name);
		monopoly=(TextView)findViewById(R.id.monopoly);
		address=(TextView)findViewById(R.id.address);
		linkman=(TextView)findViewById(R.id.linkman);
		phone=(TextView)findViewById(R.id.phone);
		telautogram=(TextView)findViewById(R.id.telautogram);
		mobile=(TextView)findViewById(R.id.mobile);
		weburl=(TextView)findViewById(R.id.url);
		mbt=(Button)findViewById(R.id.bt_map);
		mtelbt=(Button)findViewById(R.id.tel_bt);
		// Both requests are asynchronous, so iniview still wires the listeners before any reply
		// lands; that is why each listener checks its field for null.
		initCycle();
		inidate();
		iniview();
	}
	//图片轮播
	private void initCycle() {
		AsyncHttpClient client=new AsyncHttpClient();
		String url=URL.Url + "/cooperations/findCooperationsPics.action?";
		RequestParams params=new RequestParams();
		// A missing "id" extra sends 0.
		params.put("id", getIntent().getIntExtra("id", 0));
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();	
			}
			@Override
			public void onStart() {
				super.onStart();
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {	
				// New lists on each success, so a repeated reply replaces the carousel data rather
				// than appending to it.
				views=new ArrayList<ImageView>();
				infos=new ArrayList<CyclepictureMoblie.Cycle>();
				Gson gson=new Gson();
				String mresponse=response.toString();
				Log.e("--------------", mresponse);
				CyclepictureMoblie cyclepictureMoblie=new CyclepictureMoblie();
				cyclepictureMoblie = gson.fromJson(mresponse, CyclepictureMoblie.class);
				// A null parse leaves the carousel untouched.
				if (cyclepictureMoblie == null) {  
                    return;  
                } 
				List<CyclepictureMoblie.Cycle> cyclelist=cyclepictureMoblie.getPics();
				for(CyclepictureMoblie.Cycle cycle:cyclelist){
					infos.add(cycle);
				}
				// With no pictures, infos.get(0) below would fail, so the method stops here.
				if (infos.isEmpty()) {
					return;
				}
				// Pads as last, all, first: pictures A,B,C give views C,A,B,C,A, five entries, so
				// the pager can wrap from either end.
				views.add(ViewFactory.getImageView(CooperationDetailActivity.this, infos.get(infos.size()-1).getTitle_pic()));
				for(int i=0;i<infos.size();i++){
					views.add(ViewFactory.getImageView(CooperationDetailActivity.this, infos.get(i).getTitle_pic()));
				}
				views.add(ViewFactory.getImageView(CooperationDetailActivity.this, infos.get(0).getTitle_pic()));
				 // One picture goes through setData1 with looping and automatic paging off; the
				 // padded list, three views for that one picture, is still passed.
				 if (infos.size() == 1) {  
					 cycleViewPager.setCycle(false);  
		             cycleViewPager.setData1(views, infos, null);  
		             cycleViewPager.setWheel(false);  
		        } else {  
		             cycleViewPager.setCycle(true);  
		             cycleViewPager.setData(views, infos, null);  
		             cycleViewPager.setWheel(true);  
		             // Automatic paging interval, given as 2000.
		             cycleViewPager.setTime(2000);  
		             cycleViewPager.setIndicatorCenter();
		        }  
			}});

	}
		/**
		 * Wires the buttons; each action reads a field that inidate() sets only after a successful
		 * response with at least one record, and does nothing while it is null or empty.
		 */
		private void iniview() {
			mim.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CooperationDetailActivity.this.finish();
				}
			});
			mbtqq.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mqq != null && !mqq.isEmpty()){
					mWPA.startWPAConversation(CooperationDetailActivity.this, mqq, "");
					}
				}
			});
            weburl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url = mweburl;
					if(mweburl != null && !mweburl.isEmpty()){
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
			    	Intent intent=new Intent(CooperationDetailActivity.this,MapActivity.class);
			    	intent.putExtra("address", maddress);
			    	startActivity(intent);
					}
				}
			});
            mtelbt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (phone1 != null && !phone1.isEmpty()) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which Android allows only with the CALL_PHONE permission.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone1));  
				           //启动  
				           startActivity(phoneIntent);  
					}
    			 //用intent启动拨打电话
    		
				}
			});
	
	}
	/**
	 * Fetches the cooperation record for the same id and fills the screen from the first element
	 * of getCooperations(); an empty list leaves every view and field as it was.
	 */
	private void inidate() {
		AsyncHttpClient client=new AsyncHttpClient();
		String url=URL.Url + "/cooperations/getone.action?";
		RequestParams params=new RequestParams();
		params.put("id", getIntent().getIntExtra("id", 0));
		client.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Gson gson=new Gson();
				String mresponse=response.toString();
				CooperationDetailBean cooperationdetailbean=new CooperationDetailBean();
				cooperationdetailbean=gson.fromJson(mresponse, CooperationDetailBean.class);
				List<DetailBean> detailbean=cooperationdetailbean.getCooperations();
				
				if(detailbean.size()>=1){
				// The click count is shown after the label 浏览：.
				clicks.setText("浏览："+detailbean.get(0).getClicks());
				name.setText(detailbean.get(0).getName());
				monopoly.setText(detailbean.get(0).getMonopoly());
				address.setText(detailbean.get(0).getAddress());
				linkman.setText(detailbean.get(0).getLinkman());
				phone.setText(detailbean.get(0).getPhone());
				// phone1 is read back from the view, so it holds the displayed text; TextView
				// shows a null phone as empty text, which the call button then skips.
				phone1=phone.getText().toString();
				telautogram.setText(detailbean.get(0).getFax());
				mobile.setText(detailbean.get(0).getMobilephone());
				weburl.setText(detailbean.get(0).getUrl());
				// mweburl and maddress come from the same getters as the shown text, so the link
				// and map buttons act on exactly what is displayed.
				mweburl=detailbean.get(0).getUrl();
				mtel=detailbean.get(0).getMobilephone();
				maddress=detailbean.get(0).getAddress();
				mqq=detailbean.get(0).getQq();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});		
	}
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        // Returning true makes the inflated menu visible.
	        return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	// Home, the up arrow, behaves like back and counts as handled; any other item falls to
	    	// the superclass, whose result is returned.
	    	boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	    }
}
