/*
 * Shows one manufacturer record with the same layout and flow as the cooperation screen. onCreate
 * binds the views, then posts two asynchronous requests with the integer "id" extra (0 if absent)
 * to the manufacturer endpoints: one for carousel pictures and one for the detail. It wires the
 * click handlers at once. The detail reply fills the text views and the fields mweburl, maddress,
 * mqq and phone1; the handlers read those fields at click time and do nothing while they are
 * unset. The picture reply builds the padded image list and configures the CycleViewPager
 * fragment, looping and paging automatically only for two or more pictures.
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
import com.zalsatra.quannongtong.bean.DetailBean;
import com.zalsatra.quannongtong.bean.ProducerDetailBean;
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

public class DetailActivity extends ActionBarActivity {
	/**
	 * Carousel fragment from the layout, configured only when the picture reply succeeds.
	 */
	private CycleViewPager cycleViewPager;
	/**
	 * Carousel views, always two longer than infos because of the wrap padding.
	 */
	private List<ImageView> views;
	/**
	 * Picture records in server order, the source for views.
	 */
	private List<CyclepictureMoblie.Cycle> infos;

	private TextView name;
	private TextView monopoly;
	private TextView address;
	private TextView linkman;
	private TextView phone;
	private TextView telautogram;
	private TextView mobile;
	private TextView weburl;
	/**
	 * Set by the detail reply and opened by the link handler.
	 */
	private String mweburl;
	private String mtel;
	/**
	 * Displayed phone text, read back from the phone view; the call button dials it.
	 */
	private String phone1;
	private String maddress;
	private TextView clicks;
	private ImageButton mim;
	private Button mbt;
	private Button mtelbt;
	private Button mbtqq;
	private WPA mWPA = null;
	private Tencent mTencent;
	/**
	 * QQ number from the detail reply, the target of the chat button.
	 */
	private String mqq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_detail);
		// title背景颜色
		Drawable myDrawable = getResources().getDrawable(R.drawable.title);
		getSupportActionBar().setBackgroundDrawable(myDrawable);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mTencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
		// Needs mTencent's token, so it is built right after the Tencent instance.
		mWPA = new WPA(this, mTencent.getQQToken());
		// The carousel is a fragment, so it is looked up through the fragment manager.
		cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		name = (TextView) findViewById(R.id.name);
		monopoly = (TextView) findViewById(R.id.monopoly);
		address = (TextView) findViewById(R.id.address);
		linkman = (TextView) findViewById(R.id.linkman);
		phone = (TextView) findViewById(R.id.phone);
		telautogram = (TextView) findViewById(R.id.telautogram);
		mobile = (TextView) findViewById(R.id.mobile);
		weburl = (TextView) findViewById(R.id.url);
		clicks = (TextView) findViewById(R.id.clicks);
		mbt = (Button) findViewById(R.id.bt_map);
		mtelbt = (Button) findViewById(R.id.tel_bt);
		mbtqq = (Button) findViewById(R.id.bt_qq);
		mim = (ImageButton) findViewById(R.id.ibt_back);
		mim.setVisibility(View.VISIBLE);
		// The requests return later on their own, so the listeners from iniview are in place first
		// and must tolerate null fields.
		initCycle();
		inidate();
		iniview();
	}

	// 图片轮播
	private void initCycle() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = URL.Url + "/manufacturers/findManufacturersPics.action?";
		RequestParams params = new RequestParams();
		// Sends 0 when the "id" extra is missing.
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
				// Lists are recreated per success, so data from an earlier reply is dropped, not
				// merged.
				views = new ArrayList<ImageView>();
				infos = new ArrayList<CyclepictureMoblie.Cycle>();
				Gson gson = new Gson();
				String mresponse = response.toString();
				Log.e("--------------", mresponse);
				CyclepictureMoblie cyclepictureMoblie = new CyclepictureMoblie();
				cyclepictureMoblie = gson.fromJson(mresponse, CyclepictureMoblie.class);
				// A null parse result leaves the carousel unset.
				if (cyclepictureMoblie == null) {
					return;
				}
				List<CyclepictureMoblie.Cycle> cyclelist = cyclepictureMoblie.getPics();
				for (CyclepictureMoblie.Cycle cycle : cyclelist) {
					infos.add(cycle);
				}
				// No pictures means no views at all; the get(0) and get(size - 1) calls below need
				// at least one.
				if (infos.isEmpty()) {
					return;
				}
				// Pads the list for looping as last, all, first: pictures A,B give views B,A,B,A,
				// size + 2.
				views.add(ViewFactory.getImageView(DetailActivity.this, infos.get(infos.size() - 1).getTitle_pic()));
				for (int i = 0; i < infos.size(); i++) {
					views.add(ViewFactory.getImageView(DetailActivity.this, infos.get(i).getTitle_pic()));
				}
				views.add(ViewFactory.getImageView(DetailActivity.this, infos.get(0).getTitle_pic()));
				// A lone picture uses setData1 without looping or automatic paging, though views
				// still holds three entries for it.
				if (infos.size() == 1) {
					cycleViewPager.setCycle(false);
					cycleViewPager.setData1(views, infos, null);
					cycleViewPager.setWheel(false);
				} else {
					// Two or more pictures loop and page automatically with an interval of 2000
					// passed to setTime.
					cycleViewPager.setCycle(true);
					cycleViewPager.setData(views, infos, null);
					cycleViewPager.setWheel(true);
					cycleViewPager.setTime(2000);
					cycleViewPager.setIndicatorCenter();
				}
			}
		});
	}

	private void iniview() {
		mim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailActivity.this.finish();
			}
		});
		weburl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = mweburl;
				// An empty URL does nothing, nor does mweburl before the detail request succeeds.
				if (mweburl != null && !mweburl.isEmpty()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			}
		});
		mbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty maddress only logs and opens no map.
				if (maddress == null || "".equals(maddress)) {
					// Prefixing "" keeps the log call from receiving a null message.
					Log.e("--------address-------", "" + maddress);
				} else {
					Intent intent = new Intent(DetailActivity.this, MapActivity.class);
					intent.putExtra("address", maddress);
					Log.e("--------address-------", maddress);
					startActivity(intent);
				}
			}
		});
		mtelbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phone1 != null && !phone1.isEmpty()) {
					// ACTION_CALL dials without the dialer screen and needs the CALL_PHONE
					// permission on Android.
					Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone1));
					// 启动
					startActivity(phoneIntent);
				}
				// 用intent启动拨打电话

			}
		});
		mbtqq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty QQ value skips the chat, as does mqq before the detail response arrives.
				if (mqq != null && !mqq.isEmpty()) {

					mWPA.startWPAConversation(DetailActivity.this, mqq, "");

				}
			}
		});
	}

	/**
	 * Loads the manufacturer record for the same id; only the first entry of getManufacturers() is
	 * shown, and an empty list changes nothing.
	 */
	private void inidate() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = URL.Url + "/manufacturers/getone.action?";
		RequestParams params = new RequestParams();
		params.put("id", getIntent().getIntExtra("id", 0));
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Gson gson = new Gson();
				String mresponse = response.toString();
				ProducerDetailBean producerdetailbean = new ProducerDetailBean();
				producerdetailbean = gson.fromJson(mresponse, ProducerDetailBean.class);
				List<DetailBean> detailbean = producerdetailbean.getManufacturers();
				if (detailbean.size() >= 1) {
					// The click count follows the label 浏览：.
					clicks.setText("浏览：" + detailbean.get(0).getClicks());
					name.setText(detailbean.get(0).getName());
					monopoly.setText(detailbean.get(0).getMonopoly());
					address.setText(detailbean.get(0).getAddress());
					linkman.setText(detailbean.get(0).getLinkman());
					phone.setText(detailbean.get(0).getPhone());
					// Taken from the view rather than the bean, so a null phone becomes the empty
					// text the view shows, and the call button ignores it.
					phone1 = phone.getText().toString();

					telautogram.setText(detailbean.get(0).getFax());
					mobile.setText(detailbean.get(0).getMobilephone());
					weburl.setText(detailbean.get(0).getUrl());
					// The link, map and chat fields use the same getters as the displayed text, so
					// the buttons act on what the user sees.
					mweburl = detailbean.get(0).getUrl();
					mtel = detailbean.get(0).getMobilephone();
					maddress = detailbean.get(0).getAddress();
					mqq = detailbean.get(0).getQq();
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
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation is routed to back and reported as handled; other items return whatever the
		// superclass decides.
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
