package com.zalsatra.quannongtong.util;

/**
 * Base address every request path is built on; changing it redirects all server calls.
 */
public class URL {
	/*****
	 * 用外网
	 */
	public static final String Url="http://203.0.113.46:8080/march";
}
