package com.zalsatra.quannongtong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
