/*
 * Holds fixed platform and app tag strings and reads a named online config parameter through the
 * Umeng MobclickAgent SDK.
 */
package com.galderix.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class ConfigUtil {
	public static String platform = "android";
	public static String appTag = "remenbizhi";
	
	public static String getConfigParam(Context context, String key) {
		return MobclickAgent.getConfigParams(context, key);
	}
	
}
