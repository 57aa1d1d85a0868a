/*
 * Hosts four tabs chosen from a radio group, each shown by replacing the fragment in the content
 * container, and sends the back key, the action bar home item and the back image button into
 * mycallback. Navigation state sits in static fields that fragments can read: backlevel is the
 * depth within the current tab, back holds ids to return to, backbutton tells fragments whether to
 * show the back button, and issearch switches back handling to rebuilding the tab's first screen.
 * intfr records the current tab so mycallback knows which fragment type to create.
 */
package com.zalsatra.quannongtong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class MainActivity extends FragmentActivity {

	/**
	 * Depth below the tab's first screen; mycallback reads back[backlevel - 1], so with four slots
	 * it must stay between 0 and 4.
	 */
	public static int backlevel;
	private RadioGroup mrg;
	private RadioButton mrbHomepage, mrbagency, mrbproducer, mrbcooperation;
	private HomepageFragment mHomepageFragment;
	private RelativeLayout mrel;
	/**
	 * Current tab: 0 home, 1 producer, 2 agency, 3 cooperation; set by the tab listener and
	 * switched on in mycallback.
	 */
	private int intfr;
	private RelativeLayout mresearch;
	private Button mbutton;
	/**
	 * Arguments for each tab's first fragment; every tab switch except home puts id 0 into it.
	 */
	public Bundle bundle;
	public static int[] back = new int[4];
	public ImageButton mim;
	public ImageButton max;
	public static boolean backbutton;
	public static boolean issearch;
	/**
	 * Created once at the end of iniview and reused both by the producer tab and when backing out
	 * to its first level.
	 */
	FirstProducerFragment mProducerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		iniview();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks. Here we handle the go home button.
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			mycallback();
			handled = true;
			break;
		}

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	private void iniview() {
		System.out.println("mainActivity>>>");
		max = (ImageButton) findViewById(R.id.ibt_right);
		max.setVisibility(View.VISIBLE);
		max.setBackgroundResource(R.drawable.call);
		max.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(MainActivity.this, CallFrag.class);
				startActivity(in);
			};
		});
		mim = (ImageButton) findViewById(R.id.ibt_back);
		mim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mycallback();
			};
		});
		mrel = (RelativeLayout) findViewById(R.id.mainactivity_content);
		mrg = (RadioGroup) findViewById(R.id.mainactivity_rg);
		mrbHomepage = (RadioButton) findViewById(R.id.mainactivity_rb_homepage);
		mrbproducer = (RadioButton) findViewById(R.id.mainactivity_rb_producer);
		mrbagency = (RadioButton) findViewById(R.id.mainactivity_rb_agency);
		mrbcooperation = (RadioButton) findViewById(R.id.mainactivity_rb_cooperation);
		mHomepageFragment = new HomepageFragment();
		// Checking the home button before the listener is installed fires nothing, so the home
		// fragment is committed directly.
		mrbHomepage.setChecked(true);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.mainactivity_content, mHomepageFragment,"homepage")
				.commit();
		bundle = new Bundle();
		mrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {

				FirstAgencyFragment mAgencyFragment;
				FirstCooperationFragment mCooperationFragment;
				switch (checkedId) {
				case R.id.mainactivity_rb_homepage:
					Log.i("按钮", "加载");
					intfr = 0;
					backbutton = false;
					backlevel = 0;
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.mainactivity_content,
									mHomepageFragment,"homepage").commit();
					mim.setVisibility(View.INVISIBLE);
					break;
				// Uses mProducerFragment, assigned after the listener is installed; taps come
				// after iniview returns, so it is set by then.
				case R.id.mainactivity_rb_producer:
					intfr = 1;
					backbutton = false;
					// The tab restarts at its first level, with id 0 at the bottom of back.
					back[0] = 0;
					backlevel = 0;
					bundle.putInt("id", 0);
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.mainactivity_content,
									mProducerFragment,"agency").commit();
					break;
				case R.id.mainactivity_rb_agency:
					intfr = 2;
					backbutton = false;
					back[0] = 0;
					backlevel = 0;
					bundle.putInt("id", 0);
					mAgencyFragment = FirstAgencyFragment.getInstance(bundle);
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.mainactivity_content, mAgencyFragment,"agency")
							.commit();
					break;
				case R.id.mainactivity_rb_cooperation:
					intfr = 3;
					backbutton = false;
					back[0] = 0;
					backlevel = 0;
					bundle.putInt("id", 0);
					mCooperationFragment = FirstCooperationFragment
							.getInstance(bundle);
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.mainactivity_content,
									mCooperationFragment,"cooperation").commit();
					break;
				default:
					break;
				}

			}
		});
		mProducerFragment = FirstProducerFragment.getInstance(bundle);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("chufalefanhui01234>>>");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("chufalefanhui0123452>>>");
			mycallback();
		}
		// Back is consumed; other keys go on to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private void mycallback() {
		// In search mode the current tab's first fragment is rebuilt from the shared bundle and
		// depth is reset; on the home tab (intfr 0) nothing is replaced. issearch is not cleared
		// here.
		if (issearch) {
			Toast.makeText(this, "000", Toast.LENGTH_LONG).show();
			FirstProducerFragment mProducerFragment;
			FirstAgencyFragment mAgencyFragment;
			FirstCooperationFragment mCooperationFragment;
			backbutton = false;
			backlevel = 0;
			switch (intfr) {
			case 1:
				mProducerFragment = FirstProducerFragment
						.getInstance(bundle);
				System.out.println("返回键的方法触发了>>>");
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.mainactivity_content, mProducerFragment,"agency")
						.commit();
				break;
			case 2:
				mAgencyFragment = FirstAgencyFragment.getInstance(bundle);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.mainactivity_content, mAgencyFragment,"agency")
						.commit();
				break;
			case 3:
				mCooperationFragment = FirstCooperationFragment
						.getInstance(bundle);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.mainactivity_content,
								mCooperationFragment,"cooperation").commit();
				break;
			default:
				break;
			}
		} else {
			// Steps up one level: with backlevel 2 on the agency tab, a FirstAgencyFragment gets
			// id back[1] and backlevel drops to 1; the next back uses back[0], clears backbutton
			// so the restored screen hides the back button, and leaves backlevel at 0.
			if (backlevel > 0) {
				if (backlevel == 1) {
					backbutton = false;
				}
				// This local bundle shadows the field, so the shared tab bundle keeps its id.
				Bundle bundle = new Bundle();
				bundle.putInt("id", back[backlevel - 1]);
				switch (intfr) {
				// The producer tab restores the kept fragment at the first level, and the
				// sub-category list of the parent id below it.
				case 1:
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.mainactivity_content, backlevel == 1 ? mProducerFragment : ListFrag.getInstance(bundle)).commit();
					break;
				case 2:
					FirstAgencyFragment mAgencyFragment = FirstAgencyFragment
							.getInstance(bundle);
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.mainactivity_content,
									mAgencyFragment).commit();
					break;
				case 3:
					FirstCooperationFragment mCooperationFragment = FirstCooperationFragment
							.getInstance(bundle);
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.mainactivity_content,
									mCooperationFragment)
							.commit();
					break;
				default:
					break;
				}
				backlevel--;
			} else {
				// At depth 0 the home screen is launched instead of finishing, so the app moves to
				// the background and this activity stays.
				Intent setIntent = new Intent(Intent.ACTION_MAIN);
				setIntent.addCategory(Intent.CATEGORY_HOME);
				setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(setIntent);
			}
		}
	}

}
