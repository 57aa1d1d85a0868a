package com.zalsatra.quannongtong.adapter;

import android.content.Context;

import com.zalsatra.quannongtong.CooperationDetailActivity;
import com.zalsatra.quannongtong.bean.ItemBean;

import java.util.List;

/**
 * One button per cooperative; tapping it opens the cooperative's detail page.
 */
public class SecondCooperationAdapter extends SecondAgencyAdapter {

    /**
     * A tap opens CooperationDetailActivity with the row's id under "id".
     */
    public SecondCooperationAdapter(Context ct, List<ItemBean> list) {
        super(ct, list, CooperationDetailActivity.class);
    }
}
