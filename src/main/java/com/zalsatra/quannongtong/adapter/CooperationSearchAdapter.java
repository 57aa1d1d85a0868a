package com.zalsatra.quannongtong.adapter;

import android.content.Context;

import com.zalsatra.quannongtong.CooperationDetailActivity;
import com.zalsatra.quannongtong.bean.DetailBean;

import java.util.List;

/**
 * One button per cooperative found by a search; tapping it opens its detail page.
 */
public class CooperationSearchAdapter extends SecondAgencyAdapter {

    /**
     * Same rows as the agent search, but a tap opens CooperationDetailActivity with the row's id.
     */
    public CooperationSearchAdapter(Context ct, List<DetailBean> list) {
        super(ct, list, CooperationDetailActivity.class);
    }
}
