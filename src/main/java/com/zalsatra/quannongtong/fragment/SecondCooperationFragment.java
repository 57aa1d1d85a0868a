/*
 * Shows the cooperation partners of one area as a picture carousel above a list, both filled by
 * POSTing the fragment's "id" argument to the cooperations endpoints. onCreate copies the id,
 * onCreateView inflates the layout, finds the carousel child fragment and sends the picture
 * request, and onActivityCreated finds the list and sends the list request. The two requests are
 * independent, so their answers can arrive in either order, and each fills only its own view.
 * Tapping a looping carousel picture opens the cooperation detail screen with that picture's id.
 * Instances are meant to come from getInstance so that the "id" argument is present.
 */
package com.zalsatra.quannongtong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalsatra.quannongtong.CooperationDetailActivity;
import com.zalsatra.quannongtong.R;
import com.zalsatra.quannongtong.adapter.SecondCooperationAdapter;
import com.zalsatra.quannongtong.bean.CooperationBean;
import com.zalsatra.quannongtong.bean.ItemBean;
import com.zalsatra.quannongtong.util.CycleViewPager;
import com.zalsatra.quannongtong.util.CyclepictureMoblie;
import com.zalsatra.quannongtong.util.ViewFactory;
import com.zalsatra.quannongtong.util.URL;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 合作伙伴二级fragment
 */
public class SecondCooperationFragment extends Fragment {
    /**
     * Partner list; found in onActivityCreated and given an adapter only when the answer holds at
     * least one entry.
     */
    private ListView mlistview;
    View view;
    /**
     * Carousel child fragment from the layout, looked up through the child fragment manager after
     * inflation.
     */
    private CycleViewPager cycleViewPager;
    /**
     * Image views for the carousel, rebuilt on each successful picture answer; when filled it has
     * two more entries than infos.
     */
    private List<ImageView> views;
    /**
     * Area id copied from the "id" argument in onCreate.
     */
    private int id;
    /**
     * Picture entries from the last successful answer, kept in server order and passed to the
     * carousel alongside views.
     */
    private List<CyclepictureMoblie.Cycle> infos;

    /**
     * Partners from the last parsed list answer.
     */
    private List<ItemBean> list;


    /**
     * Sets the bundle as the arguments; without an int "id" in it, getInt returns 0 and both
     * requests ask for id 0.
     */
    public static SecondCooperationFragment getInstance(Bundle bundle) {
        SecondCooperationFragment secondFragment = new SecondCooperationFragment();
        secondFragment.setArguments(bundle);
        return secondFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view is built, so the id is known before either request goes out.
        id = getArguments().getInt("id");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the second_angey layout, which holds the carousel fragment and the list view
        // agencyfragment_lv.
        view = inflater.inflate(R.layout.second_angey, container, false);

        cycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);

        // Sends the request only; the carousel is filled once the answer comes back.
        initCycle();
        return view;
    }

    //初始化图片轮播器
    private void initCycle() {

        AsyncHttpClient client = new AsyncHttpClient();//联网入口
        // The id travels as a POST form parameter, not in this query string.
        String url = URL.Url + "/cooperations/loadCooperationsPics.action?";//请求的URL
        RequestParams params = new RequestParams();
        params.put("id", getArguments().getInt("id"));

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // New lists on every answer, so earlier pictures are not carried over.
                views = new ArrayList<>();
                infos = new ArrayList<>();
                Gson gson = new Gson();


                String mresponse = response.toString();
                Log.e("--------------", mresponse);
                CyclepictureMoblie cyclemob = new CyclepictureMoblie();
                cyclemob = gson.fromJson(mresponse, CyclepictureMoblie.class);
                // Gson returns null for an empty body; a body without pics gives an empty list.
                if (cyclemob != null) {
                    List<CyclepictureMoblie.Cycle> cyclelist = cyclemob.getPics();
                    for (CyclepictureMoblie.Cycle cycle : cyclelist) {
                        infos.add(cycle);
                    }
                    // A detached fragment has no activity to build image views with, and an empty
                    // list has no first or last entry to wrap, so both cases show nothing.
                    if (getActivity() != null && !infos.isEmpty()) {
                        // 首尾各多加一张，用于循环滚动
                        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getTitle_pic()));
                        // Example: pictures A and B give views B, A, B, A, four views for two
                        // entries, with the real pictures at positions 1 and 2.
                        for (int i = 0; i < infos.size(); i++) {
                            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getTitle_pic()));
                        }
                        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getTitle_pic()));
                        // One picture disables looping and auto-scrolling and uses setData1, while
                        // views still contains it three times.
                        if (infos.size() == 1) {
                            cycleViewPager.setCycle(false);
                            cycleViewPager.setData1(views, infos, imageviewcycle);
                            cycleViewPager.setWheel(false);

                        } else {
                            // Two or more pictures loop and auto-scroll, with 2000 passed to
                            // setTime and the indicator centred.
                            cycleViewPager.setCycle(true);
                            cycleViewPager.setData(views, infos, imageviewcycle);
                            cycleViewPager.setWheel(true);
                            cycleViewPager.setTime(2000);
                            cycleViewPager.setIndicatorCenter();
                        }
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

    /**
     * Click handler handed to the carousel through both setData and setData1.
     */
    private CycleViewPager.ImageCycleViewListener imageviewcycle = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(CyclepictureMoblie.Cycle cycle, int postion, View imageView) {
            // Looping is switched on only for two or more pictures in initCycle, so a single
            // picture ignores clicks.
            if (cycleViewPager.isCycle()) {
                final int id = cycle.getId();
                // Id 0, also what Gson leaves when the answer omits the field, opens nothing.
                if (id != 0) {
                    postion = postion - 1;
                    Intent intent = new Intent(getActivity(), CooperationDetailActivity.class);//页面跳转
                    // The detail screen gets the picture's own id under the "id" key.
                    intent.putExtra("id", cycle.getId());
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already returned here, so getView gives the inflated layout to search.
        mlistview = (ListView) getView().findViewById(R.id.agencyfragment_lv);
        super.onActivityCreated(savedInstanceState);
        AsyncHttpClient client = new AsyncHttpClient();
        String url = URL.Url + "/cooperations/list.action?";//请求的URL
        RequestParams paracs = new RequestParams();
        paracs.put("id", getArguments().getInt("id"));


        client.post(url, paracs, new AsyncHttpResponseHandler() {//联网
            @Override
            public void onStart() {
                super.onStart();
            }

            // On failure the list keeps no adapter and no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The bytes are decoded with the platform's default charset.
                String mresponse = new String(responseBody);
                Gson gson = new Gson();
                CooperationBean listbean = new CooperationBean();
                listbean = gson.fromJson(mresponse, CooperationBean.class);

                // An empty body parses to null, and a fragment that was left before the answer
                // has no activity for the adapter or the toast.
                if (listbean == null || getActivity() == null) {
                    return;
                }
                list = listbean.getCooperationses();

                // Entries fill the ListView; an empty list leaves it untouched and shows a short
                // toast instead.
                if(!list.isEmpty()){
                    mlistview.setAdapter(new SecondCooperationAdapter(getActivity(),list));
                }
                else{
                    Toast.makeText(getActivity(), "该地区暂无代理商，请查看其它地区", Toast.LENGTH_SHORT).show();

                }




            }
        });
    }
}
