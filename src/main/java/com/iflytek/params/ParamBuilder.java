/*
 * Builds the comma-separated parameter strings for login, dictation, upload and synthesis
 * sessions. Each builder adds values into the caller's ParamMap and returns ParamMap.toString().
 * put(..., false) keeps a value the caller already set, while put(..., true) always overwrites it.
 * Network type comes from getApnType, device fields from the shared DeviceInfo cache, and the
 * "dvc" and "usr" serial from getUserSerial.
 */
package com.iflytek.params;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.iflytek.Setting;
import com.iflytek.Version;
import com.iflytek.msc.task.SpeechHelper;
import com.iflytek.msc.util.ApnResolver;
import com.iflytek.msc.util.DeviceInfo;
import com.iflytek.msc.util.FileUtils;
import com.iflytek.msc.util.Logger;
import com.iflytek.msc.util.NetworkHelper;
import com.iflytek.resource.StringTables;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechSessionCache;
import com.iflytek.speech.SpeechSessionPool;
import com.iflytek.speech.SpeechSessionStore;
import com.iflytek.speech.SpeechUser;

public class ParamBuilder {
	/**
	 * The appid must come from exactly one source: with ParamConfig.appId empty, p must hold
	 * "appid", and with it set, p must not. Both or neither throw SpeechError(7, 30000), and a
	 * null ctx throws SpeechError(8, 30000). p is modified in place.
	 */
	public static String buildLoginParams(Context ctx, boolean hasLicense, ParamMap p) 
		throws SpeechError	{
		
	    String app_id = ParamConfig.appId;
	    if(TextUtils.isEmpty(app_id)) {
	    	if(!p.contains("appid")) 
	    		throw new SpeechError(7, 30000);
	    }
	    else {
	    	if(p.contains("appid")) 
	    		throw new SpeechError(7, 30000);
	    	else
	    		p.put("appid", app_id, true);
	    }
	
	    if(ctx != null) {
	    	p.put("wap_proxy", getApnType(ctx), false);
	    } else {
	    	throw new SpeechError(8, 30000);
	    }

	    p.put("timeout", "20000", false);
	    p.put("auth", "1",false);
	    p.put("msc.ver", Version.getVersion(), true);
	    
	    if(!TextUtils.isEmpty(StringTables.skin))
	    	p.put("msc.skin", StringTables.skin, true);
	    else
	    	p.put("msc.skin", "default", true);

	    ParamMap map = DeviceInfo.getDeviceInfo(ctx);
	    // The mac value may be null, in which case put adds nothing.
	    p.put("mac", map.get("net.mac"), true);

	    if(hasLicense)
	        p.put("usr", getUserSerial(ctx), false);
	    
	    p.put("dvc", getUserSerial(ctx), true);
	    // Merged last, so every device key overwrites any value the caller put under the same
	    // name.
	    p.merge(map);

	    if(p != null && Setting.logLevel != Setting.LOG_LEVEL.none) {
	    	String filename = Setting.logPath;
	    	if(TextUtils.isEmpty(filename)) filename = "/sdcard/msc/msc.log";
	    	int lvl = -1;
			    	
	    	// detail gives 0x1F, normal 0x0F and low 0x07; any other level that is not none leaves
	    	// lvl at -1.
	    	if(Setting.logLevel == Setting.LOG_LEVEL.detail) lvl = 0x1F;
		    else if(Setting.logLevel == Setting.LOG_LEVEL.normal) lvl = 0x0F;
		    else if(Setting.logLevel == Setting.LOG_LEVEL.low) lvl = 0x07;

	    	FileUtils.ensureDir(filename);
		    p.put("log", filename, true);
		    p.put("lvl", String.valueOf(lvl), true);
	    } 

	    return p.toString();
	}
	
	/**
	 * Returns the ApnType name. It is "wifi" whenever a connected wifi network exists, and "none"
	 * for a null context or any exception.
	 */
	private static String getApnType(Context context)  {
		String s = "";
		try {
			if(context != null) {
				NetworkHelper helper = new NetworkHelper(context);
				int t = -1;
				
				// The loop keeps the type of the latest connected network until wifi is seen; the
				// next connected entry after that breaks. So t ends as TYPE_WIFI whenever a
				// connected wifi exists, whatever its position in the array.
				NetworkInfo[] infos = helper.connectivityManager.getAllNetworkInfo();
				if(infos != null && infos.length > 0) 
					for(NetworkInfo i : infos) 
						if(i.isConnected()) {
							if(t == ConnectivityManager.TYPE_WIFI) 
								break;
							t = i.getType();
						}
				
				ApnResolver.ApnType apn;
				if(t == ConnectivityManager.TYPE_WIFI)
					apn = ApnResolver.ApnType.wifi;
				else			
					apn = new ApnResolver(context).resolve();
								
				s = apn.toString();
				Logger.log("getApnType = " + s);
			} else {
				s = "none";
			}
		} catch(Exception e) {
			s = "none";
		}
		
		return s;
	}

	
	public static String buildIatParams(Context ctx, String lang, ParamMap p, boolean isLong) {
		p.put("wap_proxy", getApnType(ctx), false);
		p.put("dvc", getUserSerial(ctx), true);
		ParamMap map = DeviceInfo.getDeviceInfo(ctx);
		p.put("mac", map.get("net.mac"), true);
		p.put("aue", "speex-wb", false);
		p.put("rst", "json", false);
		p.put("rse", "utf-8", false);
		p.put("tte", "gb2312", false);
		p.put("ssm", "1", false);
		
		// An empty lang or "asr" selects "asr" and adds no "ent". Otherwise ent is lang plus a
		// rate suffix: lang "x" at 16000 gives "x16k", and any rate other than 8000, 11000 or
		// 16000 gives a "22k" suffix.
		if(TextUtils.isEmpty(lang) || lang.equals("asr")) {
			p.put("sub", "asr", false);
		} else {
			p.put("sub", "iat", false);

			int r = SpeechConfig.getSampleRate();
			String s = "";
			if(r == 8000) s = "8k";
			else if(r == 11000) s = "11k";
			else if(r == 16000) s = "16k";
			else s = "22k";
			
		    p.put("ent", lang + s, false);
		}
		
		// The key itself contains "auf=audio/L16;rate", so toString emits
		// "auf=audio/L16;rate=16000" for a 16000 rate.
		p.put("auf=audio/L16;rate", "" + SpeechConfig.getSampleRate(), false);
		
		// Long sessions use larger vad_timeout, vad_speech_tail and eos values than short ones.
		if(isLong) {
			p.put("vad_timeout", "5000", false);
			p.put("vad_speech_tail", "1800", false);
			p.put("eos", "1800", false);
		} else {
			p.put("vad_timeout", "4000", false);
			p.put("vad_speech_tail", "700", false);
			p.put("eos", "700", false);				
		}
			
		return p.toString();
	}
	
	public static String buildUploadParams(Context ctx, ParamMap p) {
		p.put("wap_proxy", getApnType(ctx), false);
		p.put("dvc", getUserSerial(ctx), true);
		ParamMap map = DeviceInfo.getDeviceInfo(ctx);
		p.put("mac", map.get("net.mac"), true);
		p.put("ssm", "1", false);
		p.put("rst", "json", false);
		p.put("rse", "utf-8", false);
		p.put("tte", "utf-8", false);
		return p.toString();
	}
	

	public static String buildTtsParams(Context ctx, ParamMap p, String encoding)
	{
		p.put("wap_proxy", getApnType(ctx), false);
		p.put("dvc", getUserSerial(ctx), true);
		ParamMap map = DeviceInfo.getDeviceInfo(ctx);
		p.put("mac", map.get("net.mac"), true);
		p.put("aue", "speex-wb", false);
		p.put("ssm", "1", false);
		p.put("auf=audio/L16;rate", "" + SpeechConfig.getTtsSampleRate(), false);
		p.put("vcn", SpeechConfig.getVoiceName(), false);
		p.put("spd", SpeechConfig.getSpeed(), false);
		p.put("vol", SpeechConfig.getVolume(), false);
		p.put("pch", "" + SpeechConfig.getPitch(), false);
		p.put("bgs", SpeechConfig.getBackgroundSound(), false);
		// A null or empty encoding is ignored by put.
		p.put("tte", encoding, false);
		return p.toString();
	}
	
	/**
	 * The result has the form "os.imei=A&appid=B". Either part is left out when empty, giving ""
	 * when both are.
	 */
	public static String getIdentityParams(Context context) {
		String s = "";
		
		ParamMap map = DeviceInfo.getDeviceInfo(context);
		
		String imei = map.get("os.imei");
		if(!TextUtils.isEmpty(imei)) 
			s += "os.imei=" + imei;

		String appid;
		if(!TextUtils.isEmpty(ParamConfig.appId)) {
			appid = ParamConfig.appId;
		} else {
			// take the appid from the first active session found
			SpeechHelper ss = SpeechSessionCache.getInstance();
			if(ss == null)
				ss = SpeechSessionPool.getInstance();
			if(ss == null)
				ss = SpeechSessionStore.getInstance();
			if(ss == null)
				ss = SpeechUser.getInstance();

			if(ss != null)
				appid = ss.params.get("appid");
			else
				appid = "";
		}
		
		if(!TextUtils.isEmpty(appid)) {
			if(!TextUtils.isEmpty(s)) s += "&";
			s += "appid=" + appid;
		}
		
		return s;
	}
	
	/**
	 * Returns "imsi|imei". A missing value appears as the text "null" through string
	 * concatenation, and a null context returns "null".
	 */
	public static String getUserSerial(Context context) {
		String usr = "null";
		if(context != null) {
			ParamMap map = DeviceInfo.getDeviceInfo(context);
			usr = map.get("os.imsi") + "|" + map.get("os.imei");
		}
		
		return usr;
	}
	
	public static boolean isNetDisabled(ParamMap p) {
		// Only "false" or "0" disable the network; an absent or unrecognized value counts as
		// enabled.
		boolean b = p.getBoolean("net_enabled", true);
		return !b;
	}
	

	
}
