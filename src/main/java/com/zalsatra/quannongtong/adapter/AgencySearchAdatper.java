package com.zalsatra.quannongtong.adapter;

import android.content.Context;

import com.zalsatra.quannongtong.AgencyDetailActivity;
import com.zalsatra.quannongtong.bean.DetailBean;

import java.util.List;

/**
 * One button per agent found by a search; tapping it opens the agent's detail page.
 */
public class AgencySearchAdatper extends SecondAgencyAdapter {

    /**
     * Rows are full DetailBean records, but only their name and id are used.
     */
    public AgencySearchAdatper(Context ct, List<DetailBean> list) {
        super(ct, list, AgencyDetailActivity.class);
    }
}
