/*
 * Shows, for the int "id" in its arguments, a picture carousel above a list, each filled by its
 * own asynchronous POST to the server at URL.Url. onCreateView finds the carousel and the list
 * view, then requests the pictures. onActivityCreated sets the host's back button and requests the
 * list, which is parsed into a ProducerBean for SecondProducerAdapter. Both callbacks use views
 * assigned in onCreateView, so that step must come first. Tapping a picture opens DetailActivity
 * with its id.
 */
package com.zalsatra.quannongtong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.adapter.SecondProducerAdapter;
import com.zalsatra.quannongtong.bean.ItemBean;
import com.zalsatra.quannongtong.bean.ProducerBean;
import com.zalsatra.quannongtong.util.CycleViewPager;
import com.zalsatra.quannongtong.util.CyclepictureMoblie;
import com.zalsatra.quannongtong.util.ViewFactory;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LatFrag extends Fragment {
	View view;
	int name;
	private ListView lv;
	private List<ItemBean> list;
	private CycleViewPager cycleViewPager;
	private List<ImageView> views;
	private List<CyclepictureMoblie.Cycle> infos;
	/**
	 * Opens DetailActivity only while the pager cycles and the tapped picture has a non-zero id;
	 * with a single picture cycling is turned off below, so taps then do nothing.
	 */
	private CycleViewPager.ImageCycleViewListener imageviewcycle = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(CyclepictureMoblie.Cycle info, int postion,
				View imageView) {
			if (cycleViewPager.isCycle() && info.getId() != 0) {
				postion = postion - 1;
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("id", info.getId());
				startActivity(intent);
			}
		}
	};

	/**
	 * Both requests read the bundle's int "id" with getInt, which yields 0 when the key is absent.
	 */
	public static LatFrag getInstance(Bundle bundle) {
		LatFrag latFragment = new LatFrag();
		latFragment.setArguments(bundle);
		return latFragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.second_angey, container, false);
		// The carousel lives in this fragment's child fragment manager, so it is looked up there
		// by id, not through the view tree.
		cycleViewPager = (CycleViewPager) getChildFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		lv = (ListView) view.findViewById(R.id.agencyfragment_lv);
		// Started only after cycleViewPager is assigned, because the response callback uses it.
		initCycle();
		return view;
	}

	private void initCycle() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = URL.Url + "/manufacturers/loadManufacturers.action?";
		RequestParams params = new RequestParams();
		params.put("id", getArguments().getInt("id"));
		client.post(url, params, new JsonHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Fresh lists on every success, so a repeated response replaces the pictures
				// instead of adding to them.
				views = new ArrayList<ImageView>();
				infos = new ArrayList<CyclepictureMoblie.Cycle>();
				Gson gson = new Gson();
				String mresponse = response.toString();
				Log.e("--------------", mresponse);
				CyclepictureMoblie cyclemob = new CyclepictureMoblie();
				cyclemob = gson.fromJson(mresponse, CyclepictureMoblie.class);
				if (cyclemob != null) {
					List<CyclepictureMoblie.Cycle> cyclelist = cyclemob
							.getPics();
					for (CyclepictureMoblie.Cycle cycle : cyclelist) {
						infos.add(cycle);
					}
					 // Skips building when the fragment is detached (getActivity is null) or there
					 // are no pictures, since infos.get(0) needs at least one. For pictures A, B,
					 // C the views become C, A, B, C, A: five views for three infos.
					 if (getActivity() !=
					 null && !infos.isEmpty()) {
					 // the last and the first picture are added again at the ends so the pager can wrap around
					 views.add(ViewFactory.getImageView(getActivity(),
					 infos.get(infos.size() - 1).getTitle_pic()));
					 for (int i = 0; i < infos.size(); i++) {
					 views.add(ViewFactory.getImageView(
					 getActivity(),
					 infos.get(i).getTitle_pic()));
					 }
					 views.add(ViewFactory.getImageView(getActivity(),
					 infos.get(0).getTitle_pic()));
					
					 // One picture still yields three views (A, A, A), but cycling and auto-scroll
					 // are off and setData1 is used instead of setData.
					 if (infos.size() == 1) {
					 cycleViewPager.setCycle(false);
					 cycleViewPager
					 .setData1(
					 views,
					 infos,
					 imageviewcycle);
					 cycleViewPager.setWheel(false);
					
					 } else {
					 cycleViewPager.setCycle(true);
					 cycleViewPager.setData(views,infos,imageviewcycle);
					 cycleViewPager.setWheel(true);
					 cycleViewPager.setTime(2000);
					 cycleViewPager.setIndicatorCenter();
					 }
					}
				}
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The cast assumes this fragment is hosted by MainActivity, whose static flag decides the
		// back button.
		if (MainActivity.backbutton) {
			((MainActivity) getActivity()).mim.setVisibility(View.VISIBLE);
		} else {
			((MainActivity) getActivity()).mim.setVisibility(View.INVISIBLE);
		}
		super.onActivityCreated(savedInstanceState);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = URL.Url + "/manufacturers/loadClassifys.action?";
		RequestParams params = new RequestParams();
		params.put("id", getArguments().getInt("id"));
		client.post(url, params, new JsonHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				String mresponse = response.toString();
				Gson gson = new Gson();
				ProducerBean listbean = new ProducerBean();
				// The adapter gets the whole bean; its manufacturers list is also kept in list.
				listbean = gson.fromJson(mresponse, ProducerBean.class);
				list = listbean.getManufacturers();
				lv.setAdapter(new SecondProducerAdapter(getActivity(), listbean));
			}
		});

	}
}
