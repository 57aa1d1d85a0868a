/*
 * Builds the home page: a RadioGroup of three buttons swaps InforFragment, NewsFragment or
 * ShowFragment into the main_fl container through the child fragment manager, with InforFragment
 * shown first. onCreateView sets up the shared ImageLoader, keeps the activity in ct, lets
 * initView create the three children and wire the buttons, then commits the first child. The same
 * three instances serve every switch, and each replace takes out whichever child currently fills
 * main_fl.
 */
package com.zalsatra.quannongtong;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalsatra.quannongtong.adapter.NewsAdapter;
import com.zalsatra.quannongtong.bean.NewsBean;
import com.zalsatra.quannongtong.homefrag.InforFragment;
import com.zalsatra.quannongtong.homefrag.NewsFragment;
import com.zalsatra.quannongtong.homefrag.ShowFragment;
import com.zalsatra.quannongtong.util.CycleViewPager;
import com.zalsatra.quannongtong.util.CyclepictureMoblie;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 首页Froment
 * 
 */
public class HomepageFragment extends Fragment {

	/**
	 * ImageLoader.getInstance() returns the library's single shared loader.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	View view;
	private WebSettings settings;
	private String url;
	private RadioGroup home;
	private RadioButton home_zixun;
	private RadioButton home_news;
	private RadioButton home_show;
	private LinearLayout home_ll;
	private ListView home_lv;// ListView控件

	private List<ImageView> views;


	private List<CyclepictureMoblie.Cycle> infos;
	private List<NewsBean.homeshow> homelist;
	private NewsAdapter newsadp;
	private CycleViewPager cycleViewPager;

	private Context ct;
	FrameLayout main_fl;
	InforFragment infor;
	NewsFragment news;
	ShowFragment show;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_homepagefragment, container,
				false);

		// Sets up the shared loader with the library's default configuration for this activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		ct = getActivity();
		initView();// 进行数据初始化
		// Must follow initView, because infor is only created there.
		getChildFragmentManager().beginTransaction().replace(R.id.main_fl, infor).commit();
		return view;
	}

	private void initView() {	
		// Created once per view creation and kept in fields, so switching buttons reuses these
		// instances instead of making new ones.
		news = new NewsFragment();
		show = new ShowFragment();
		infor = new InforFragment();
		
		home = (RadioGroup) view.findViewById(R.id.home_rg);
		home_zixun = (RadioButton) view.findViewById(R.id.home_zixun);
		home_news = (RadioButton) view.findViewById(R.id.home_news);
		home_show = (RadioButton) view.findViewById(R.id.home_show);
		home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each checked button replaces the child in main_fl with its matching fragment;
				// the default branch ignores any other id.
				switch (checkedId) {
				case R.id.home_zixun:
					getChildFragmentManager().beginTransaction().replace(R.id.main_fl, infor).commit();
					break;
				case R.id.home_news:
					getChildFragmentManager().beginTransaction().replace(R.id.main_fl, news).commit();
					break;
				case R.id.home_show:
					getChildFragmentManager().beginTransaction().replace(R.id.main_fl, show).commit();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		url = "http://203.0.113.10:8080/march/index.action";
	}

}
