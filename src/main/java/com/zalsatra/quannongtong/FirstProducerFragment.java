/*
 * Shows manufacturers by product kind: a RadioGroup of six buttons sets type to a value from 1 to
 * 6, and every change, like each onStart, reloads both a picture carousel and a list for that
 * type. initCycle posts type to the loadManufacturers endpoint, parses the pictures into
 * CyclepictureMoblie and hands ImageViews to the CycleViewPager child fragment. initList posts the
 * same type to loadClassifys and picks an adapter from the parsed ProducerBean. Both requests read
 * the shared type field when sent and run independently, so their answers may arrive in either
 * order.
 */
package com.zalsatra.quannongtong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.adapter.FirstProducerAdapter;
import com.zalsatra.quannongtong.adapter.SecondProducerAdapter;
import com.zalsatra.quannongtong.bean.ListItemBean;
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

public class FirstProducerFragment extends Fragment{
	
	private CycleViewPager cycleViewPager;
	private List<ImageView> views;
	private List<CyclepictureMoblie.Cycle> infos;
	private ListView mlistview;
	private List<ListItemBean> list;
	/**
	 * Sent as the "id" parameter of both requests; starts at 1 to match the first button and
	 * changes only through the RadioGroup listener.
	 */
	private int type = 1;//产品种类 
	private RadioGroup produce;
	private RadioButton produce_zz;
	private RadioButton produce_ny;
	private RadioButton produce_fl;
	private RadioButton produce_mm;
	private RadioButton produce_njj;
	private RadioButton produce_qx;
	
	/**
	 * Creates the fragment with b as its arguments.
	 */
	public static FirstProducerFragment getInstance(Bundle b) {
		FirstProducerFragment find = new FirstProducerFragment();
		find.setArguments(b);
		return find;
	}

	View view;
	
	/**
	 * 轮播图单击事件
	 */
	private CycleViewPager.ImageCycleViewListener imageviewcycle = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(CyclepictureMoblie.Cycle info, int postion,View imageView) {
			// Only acts when the pager is in cycle mode, which initCycle turns on when two or more
			// pictures arrive, and only for pictures whose id is not the 0 marker; that id opens
			// DetailActivity as the "id" extra.
			if (cycleViewPager.isCycle()) {
				if (info.getId() != 0) {// 0 是标志;
					postion = postion - 1;// 因为cycleViewPager实现了多出两张图片，我们每点次轮播就自动加1；
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("id", info.getId());
					// 传递参数;
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		System.out.println("yejianbaidjfid>>>00000");
		view = inflater
				.inflate(R.layout.layout_producerfragment, container, false);

		// The pager is a child fragment declared in the layout, so it is looked up through the
		// child fragment manager once the layout is inflated.
		cycleViewPager = (CycleViewPager) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		initView();
		return view;
	}
	
	@Override
	public void onStart() {
		// Both requests are sent again every time the fragment starts, so coming back to the
		// screen refreshes the carousel and list for the current type.
		super.onStart();
		initCycle();
		initList();
	}

	private void initView() {
		produce = (RadioGroup) view.findViewById(R.id.producer_rg);
		produce_zz = (RadioButton) view.findViewById(R.id.zhongzi);
		produce_ny = (RadioButton) view.findViewById(R.id.nongyao);
		produce_fl = (RadioButton) view.findViewById(R.id.feiliao);
		produce_mm = (RadioButton) view.findViewById(R.id.miaomu);
		produce_njj = (RadioButton) view.findViewById(R.id.nongjiju);
		produce_qx = (RadioButton) view.findViewById(R.id.qixie);
		
		produce.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button sets its own type and runs the same two reloads; for example,
				// checking feiliao sets type to 3, and both endpoints then receive id=3. Any other
				// id changes nothing.
				switch (checkedId) {
				case R.id.zhongzi:
					type = 1;
					initCycle();
					initList();
					break;
				case R.id.nongyao:
					type = 2;
					initCycle();
					initList();
					break;
				case R.id.feiliao:
					type = 3;
					initCycle();
					initList();
					break;
				case R.id.miaomu:
					type = 4;
					initCycle();
					initList();
					break;
				case R.id.nongjiju:
					type = 5;
					initCycle();
					initList();
					break;
				case R.id.qixie:
					type = 6;
					initCycle();
					initList();							
					break;
				}
			}
		});
	}
	
	private void initCycle(){
		// A new client is made per call, so a reload does not cancel a request still under way.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = URL.Url + "/manufacturers/loadManufacturers.action?";
		RequestParams params = new RequestParams();
		params.put("id", type);
		client.post(url, params,new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				//----------------轮播
				views = new ArrayList<>();
				// Both lists are rebuilt on every answer, so a reload replaces the earlier
				// pictures rather than adding to them.
				infos = new ArrayList<>();
			Gson gson = new Gson();
			String mresponse = response.toString();
			Log.e("--------------",mresponse);
			CyclepictureMoblie cyclemob = new CyclepictureMoblie();
			cyclemob = gson.fromJson(mresponse, CyclepictureMoblie.class);
			// Nothing is shown when parsing yields no object.
			if(cyclemob==null){
				return;
			}
			List<CyclepictureMoblie.Cycle> cyclelist = cyclemob.getPics(); 
			for(CyclepictureMoblie.Cycle cycle:cyclelist){
				infos.add(cycle);
			}
			// 没有图片时不设置轮播
			if (infos.isEmpty()) {
				return;
			}
			
			// An answer can arrive after the fragment has left its activity; with getActivity()
			// null, no ImageView can be built.
			if (getActivity() == null) {
				return;
			}
			// 将最后一个ImageView添加进来
			views.add(ViewFactory.getImageView(getActivity(),
					infos.get(infos.size() -1).getTitle_pic()));
			// views ends up as last picture, every picture in order, then first: for pictures A,
			// B, C it holds C, A, B, C, A, two more entries than infos.
			for (int i = 0; i < infos.size() ; i++) {
				views.add(ViewFactory.getImageView(getActivity(),
						infos.get(i).getTitle_pic()));
			}
			// 将第一个ImageView添加进来
			views.add(ViewFactory.getImageView(getActivity(),
					infos.get(0).getTitle_pic()));
			
			// One picture goes through setData1 with cycling and auto-scroll off, so
			// onImageClick's isCycle check ignores its clicks; two or more turn cycling on before
			// setData, then enable auto-scroll with a time of 2000 and center the indicator dots.
			if (infos.size() == 1) {
				cycleViewPager.setCycle(false);
				cycleViewPager.setData1(views, infos, imageviewcycle);
				cycleViewPager.setWheel(false);
			}
			// 设置循环，在调用setData方法前调用
			else {
				cycleViewPager.setCycle(true);
				// 在加载数据前设置是否循环
				cycleViewPager.setData(views, infos, imageviewcycle);
				// 设置轮播
				cycleViewPager.setWheel(true);
				// 设置轮播时间
				cycleViewPager.setTime(2000);
				// 设置圆点指示图标组居中显示
				cycleViewPager.setIndicatorCenter();
			}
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
	private void initList(){
		// Shows or hides the host's mim view from the static MainActivity.backbutton flag; the
		// cast requires a MainActivity host.
		if(MainActivity.backbutton){
			((MainActivity)getActivity()).mim.setVisibility(View.VISIBLE);
		}else{
			((MainActivity)getActivity()).mim.setVisibility(View.INVISIBLE);
		}
		// Looked up from the root stored in onCreateView on every reload.
		mlistview = (ListView) view.findViewById(R.id.producerfragment_lv);
		AsyncHttpClient client = new AsyncHttpClient();
		String url =URL.Url + "/manufacturers/loadClassifys.action?";
		RequestParams params = new RequestParams();
		params.put("id", type);
		client.post(url,params,new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			@SuppressLint("ShowToast")
			public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
				//解析
				String mresponse = response.toString();
				Gson gson = new Gson();
				ProducerBean listbean = new ProducerBean();
				// Gson fills ProducerBean from the JSON text; the bean made just before is
				// replaced by the parsed one.
				listbean = gson.fromJson(mresponse, ProducerBean.class);
				// A fragment that was left before the answer has no activity for the toast.
				if (getActivity() == null) {
					return;
				}
				// A non-empty list selects FirstProducerAdapter; otherwise a non-empty
				// manufacturers list selects SecondProducerAdapter. For example, an empty list
				// with four manufacturers shows the second adapter.
				if (listbean.getList().size()!=0) {
					mlistview.setAdapter(new FirstProducerAdapter(getActivity(), listbean));
				}else{
					if (listbean.getManufacturers().size()!=0) {
						mlistview.setAdapter(new SecondProducerAdapter(getActivity(), listbean));
					}else{
						// With both lists empty, the adapter is removed so rows from the previous
						// type disappear, and a short toast is shown.
						mlistview.setAdapter(null);
						Log.i("测试", "没有数据");
						Toast.makeText(getActivity(), "该种类还没有生产商，请查看其它种类",Toast.LENGTH_SHORT).show();
					}
				}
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
