package com.zalsatra.quannongtong.util;

/**
 * Base address every request path is built on; changing it redirects all server calls. The system
 * property march.url, when set, takes the place of the address below.
 */
public class URL {
	/*****
	 * 用外网
	 */
	public static final String Url=System.getProperty("march.url", "http://203.0.113.46:8080/march");
}
