/*
 * Holds one shared string constant, WWW_PATH, for the rest of the app.
 */
package com.drarolix.util;

/**
 * 预设置常用的值。
 */
public class PreContants {

	public static final String WWW_PATH="www_path3";

}
