package com.zalsatra.quannongtong.adapter;

import android.content.Context;

import com.zalsatra.quannongtong.DetailActivity;
import com.zalsatra.quannongtong.bean.ProducerBean;

/**
 * One button per producer of listbean.getManufacturers(); tapping it opens the producer's
 * detail page.
 */
public class SecondProducerAdapter extends SecondAgencyAdapter {

    /**
     * The manufacturers list becomes the rows as it is. Each row opens DetailActivity with its id.
     */
    public SecondProducerAdapter(Context ct, ProducerBean listbean) {
        super(ct, listbean.getManufacturers(), DetailActivity.class);
    }
}
