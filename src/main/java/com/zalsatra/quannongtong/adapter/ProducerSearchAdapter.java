package com.zalsatra.quannongtong.adapter;

import android.content.Context;

import com.zalsatra.quannongtong.DetailActivity;
import com.zalsatra.quannongtong.bean.DetailBean;

import java.util.List;

/**
 * One button per producer found by a search; tapping it opens the producer's detail page.
 */
public class ProducerSearchAdapter extends SecondAgencyAdapter {

    /**
     * A tap opens DetailActivity, the producer page, with the tapped record's id.
     */
    public ProducerSearchAdapter(Context ct, List<DetailBean> list) {
        super(ct, list, DetailActivity.class);
    }
}
