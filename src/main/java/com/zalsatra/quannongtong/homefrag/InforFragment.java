/*
 * Fills a news-style screen from two independent server loads, each sent with the form parameter
 * isType set to "1": banner pictures for a CycleViewPager child fragment, and a list shown in a
 * ListView through NewsAdapter. onCreateView inflates the layout, finds the pager, then starts
 * both POST requests. Their replies arrive later on callbacks, are parsed with Gson, and are
 * applied only while the fragment still has an activity. The shared listener opens WebViewAty with
 * the clicked picture's id.
 */
package com.zalsatra.quannongtong.homefrag;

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
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.WebViewAty;
import com.zalsatra.quannongtong.adapter.NewsAdapter;
import com.zalsatra.quannongtong.bean.NewsBean;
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

public class InforFragment extends Fragment{
    View view;
	private CycleViewPager cycleViewPager;
	/**
	 * Image views handed to the pager, rebuilt on each successful picture reply and always two
	 * longer than infos.
	 */
	private List<ImageView> views;
	/**
	 * Picture records in the order the server returned them; the pager receives this list with the
	 * views.
	 */
	private List<CyclepictureMoblie.Cycle> infos;
	private ListView home_lv;
	private List<NewsBean.homeshow> homelist;
	private NewsAdapter newsadp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before initList, which looks up the ListView through this view field.
		view = inflater.inflate(R.layout.activity_news,container,false);
		// The pager is a child fragment, so it is found through the child fragment manager.
		cycleViewPager = (CycleViewPager) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		initCycle();
		initList();
		return view;
	}

	private void initCycle() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Both requests here use paths under the shared base URL and differ from the sibling
		// fragments only in the isType value.
		String url = URL.Url + "/homeShowAction/loadSaleinfosPic.action?";
		RequestParams params = new RequestParams();
		params.put("isType","1");
		// post returns at once; onSuccess runs later, after onCreateView has returned.
		client.post(url, params, new JsonHttpResponseHandler(){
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
				// New lists on each reply, so a repeated success replaces earlier data rather than
				// appending to it.
				views = new ArrayList<ImageView>();
				infos = new ArrayList<>();
				Gson gson = new Gson();
				//将JSONObject转成String类型
				String mresponse = response.toString();
				Log.e("--------------",mresponse);
				CyclepictureMoblie cyclemob = new CyclepictureMoblie();
				cyclemob = gson.fromJson(mresponse, CyclepictureMoblie.class);
				if (cyclemob != null) {
					List<CyclepictureMoblie.Cycle> cyclelist = cyclemob.getPics();
					for (CyclepictureMoblie.Cycle cycle : cyclelist) {
						infos.add(cycle);
					}
					// The reply can arrive after the fragment has left its activity; getActivity()
					// is then null and nothing is built. An empty picture list also stops here,
					// since get(0) below would throw.
					if (getActivity() != null && !infos.isEmpty()) {
						// 将最后一个ImageView添加进来
						views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getTitle_pic()));
						for (int i = 0; i < infos.size(); i++) {
							views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getTitle_pic()));
						}
						// 将第一个ImageView添加进来
						views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getTitle_pic()));
						// With one picture, looping and auto-scroll are off and setData1 is used;
						// views then holds three copies of that picture.
						if (infos.size() == 1) {
							cycleViewPager.setCycle(false);
							cycleViewPager.setData1(views, infos, imageviewcycle);
							cycleViewPager.setWheel(false);
						} else {
							cycleViewPager.setCycle(true);
							cycleViewPager.setData(views, infos, imageviewcycle);
							cycleViewPager.setWheel(true);// 设置轮播
							cycleViewPager.setTime(2000);// 设置轮播时间
							cycleViewPager.setIndicatorCenter();
						}
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	private void initList() {
		home_lv = (ListView) view.findViewById(R.id.home_lv);
		homelist = new ArrayList<>();
		AsyncHttpClient client = new AsyncHttpClient();
		//以post请求为例
		String url = URL.Url + "/homeShowAction/loadHomeShow.action?";
		RequestParams params = new RequestParams();
		params.put("isType","1");
		client.post(url, params, new JsonHttpResponseHandler(){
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
				//将JSONObject转成String类型
				String mresponse = response.toString();
				Gson gson = new Gson();
				NewsBean listbean = new NewsBean();
				listbean = gson.fromJson(mresponse,NewsBean.class);
				if (listbean != null) {
					List<NewsBean.homeshow> homelist = listbean.getHomeShow();
					if (getActivity() != null) {
						// The adapter wraps the parsed list directly and replaces any adapter set
						// before.
						newsadp = new NewsAdapter(getActivity(), homelist);
						home_lv.setAdapter(newsadp);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private CycleViewPager.ImageCycleViewListener imageviewcycle = new CycleViewPager.ImageCycleViewListener(){

		@Override
		public void onImageClick(CyclepictureMoblie.Cycle info,int postion, View imageView) {
			// A page opens only when the pager loops and the id is non-zero, so a single-picture
			// banner, set up with looping off, never opens WebViewAty.
			if (cycleViewPager.isCycle()&&info.getId()!=0) {
				postion = postion - 1;
				Intent intent = new Intent(getActivity(), WebViewAty.class);
				intent.putExtra("id",info.getId());
				startActivity(intent);

			}
		}
	};

}
