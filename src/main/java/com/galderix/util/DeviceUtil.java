/*
 * Static helpers that report the OS version, network availability, the IMEI and the Wi-Fi MAC
 * address. Each lookup turns a missing context, service or exception into a fixed fallback value
 * instead of throwing.
 */
package com.galderix.util;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashSet;

public class DeviceUtil {
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static boolean isNetworkAvailable(Context context) {    
		// Returns false for a null context, for no active network, or when the lookup throws, for
		// example because a permission is missing.
		if(context != null) {
	        try{
	            ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	            NetworkInfo ni = mgr.getActiveNetworkInfo();  
	            return ni != null ? ni.isAvailable() : false;
	        }catch (Exception e)
	        {
	            return false;
	        }
        }
        
    	return false;
	}
	
	public static String getImei(Context context) {
		// This default is returned only when the lookup throws; if getDeviceId returns null, null
		// is returned instead.
		String ret = "000000000000";
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telephonyManager.getDeviceId();
			ret = imei;
		} catch (Exception e) {}

		return ret;
	}
	
	public static String getMacAddress(Context context) {
		// Returns an empty string when the context, the WifiManager or the WifiInfo is missing, or
		// when the lookup throws.
		String macAddr = "";
		if (context == null) {
			return macAddr;
		}

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return macAddr;
		}

		try {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo == null) {
				return macAddr;
			}

			macAddr = wifiInfo.getMacAddress();
		} catch (Exception e) {}

		return macAddr;
	}
		
	public static ArrayList entries = new ArrayList();
	
	private static final HashSet allowedSchemes = new HashSet();

	static {
		allowedSchemes.add("http");
		allowedSchemes.add("https");
		rectBuffer = new RectF();
		pathBuffer = new Path();
	}

	private static RectF rectBuffer;

	private static Path pathBuffer;
}
