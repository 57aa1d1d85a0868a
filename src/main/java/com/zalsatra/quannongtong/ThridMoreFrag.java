/*
 * Builds, for the int "id" in its arguments, a picture carousel and a list below it from two
 * asynchronous POSTs to URL.Url, one for pictures and one for categories. onCreateView assigns the
 * list view and carousel and starts the picture request; onActivityCreated sets the host's back
 * button, then starts the category request and hands the parsed ProducerBean to
 * SecondProducerAdapter. The callbacks write into those views, so onCreateView must run first. A
 * tapped picture opens DetailActivity with its id.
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

public class ThridMoreFrag extends Fragment {
	private ListView lv;
	View view;
	private List<ItemBean> list;
	private CycleViewPager cycleViewPager;
	private List<ImageView> views;
	private List<CyclepictureMoblie.Cycle> infos;
	/**
	 * Acts only while the pager cycles and the picture's id is non-zero, so a lone picture, which
	 * turns cycling off, ignores taps.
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
	 * The bundle must carry an int "id"; getInt returns 0 if it does not.
	 */
	public static ThridMoreFrag getInstance(Bundle bundle) {
		ThridMoreFrag thridFragment = new ThridMoreFrag();
		thridFragment.setArguments(bundle);
		return thridFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.second_angey, container, false);
		lv = (ListView) view.findViewById(R.id.agencyfragment_lv);
        // Looked up in the child fragment manager, where the carousel fragment lives, before
        // initCycle needs it.
        cycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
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
				// New lists each time, so a second response does not append to the first one's
				// pictures.
				views = new ArrayList<ImageView>();
				infos = new ArrayList<CyclepictureMoblie.Cycle>();
				Gson gson = new Gson();
				String mresponse = response.toString();
				Log.e("--------------", mresponse);
				CyclepictureMoblie cyclemob = new CyclepictureMoblie();
				cyclemob = gson.fromJson(mresponse, CyclepictureMoblie.class);
				if (cyclemob != null) {
					List<CyclepictureMoblie.Cycle> cyclelist = cyclemob.getPics();
					for (CyclepictureMoblie.Cycle cycle : cyclelist) {
						infos.add(cycle);
					}
					 // Needs an attached fragment and at least one picture for infos.get(0). With
					 // pictures A and B the views are B, A, B, A: four views for two infos.
					 if (getActivity() != null && !infos.isEmpty()) {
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

					 // A single picture still gives three views (A, A, A) but goes through
					 // setData1 with cycling and auto-scroll off.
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
					 cycleViewPager.setData(views, infos,imageviewcycle);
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
		// Back button visibility follows MainActivity.backbutton; the cast requires MainActivity
		// as host.
		if (MainActivity.backbutton) {
			((MainActivity) getActivity()).mim.setVisibility(View.VISIBLE);
		} else {
			((MainActivity) getActivity()).mim.setVisibility(View.INVISIBLE);
		}
		super.onActivityCreated(savedInstanceState);
		// Posted here, after onCreateView, so lv exists when the response arrives.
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
				// Gson maps the whole response to a ProducerBean; list keeps its manufacturers
				// while the adapter receives the bean.
				listbean = gson.fromJson(mresponse, ProducerBean.class);
				list = listbean.getManufacturers();
				lv.setAdapter(new SecondProducerAdapter(getActivity(), listbean));
			}
		});

	}

}
