/*
 * Android Handler subclass that only keeps a Context; it adds no message handling of its own.
 */
package com.zalsatra.quannongtong.util;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler{
    @SuppressWarnings("unused")
	Context context;
    public CycleViewPagerHandler(Context context){
    	this.context = context;
    }
}
