/*
 * Gathers a device and network description into one static ParamMap that every caller receives.
 * The first call fills it from the package manager, display metrics, TelephonyManager, WifiManager
 * and the output of the getprop command, then sets ready. Later calls return the same object
 * untouched. System properties are merged last, so a mapped property overwrites an earlier value
 * under the same key. A failure anywhere leaves ready false, so the next call clears the map and
 * rebuilds it.
 */
package com.iflytek.msc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.iflytek.params.ParamMap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
	/**
	 * Each row pairs an output key with the system property name read from getprop; only
	 * properties present in that output produce a key.
	 */
	private static String[][] propMappings = new String[][] 
	{
		{"os.manufact"	,	"ro.product.manufacturer"	},
		{"os.model"		,	"ro.product.model"	    	},
		{"os.product"	,	"ro.product.name"	    	},
		{"os.version"	,	"ro.build.version.release"	},
		{"os.rom" 		,	"ro.product.version"	  	},
		{"os.cpu" 		,	"ro.product.cpu.abi"		},
		{"os.cpu2"		,	"ro.product.cpu.abi2" 		},
		{"os.processor" ,   "ro.product.processor"      },
		{"os.ram"		,	"ro.product.ram"	    	},
		{"os.display"	,	"ro.product.display_resolution"	},
		{"os.serialno"  ,   "ro.serialno"		        },
		{"os.imei" 		,	"ro.gsm.imei"	        	},

		{"net.type"	    ,	"gsm.network.type"	        },
		{"net.operator"	,	"gsm.operator.alpha"	    },
		{"net.simtype"	,	"gsm.sim.types"	            },
		{"net.roaming"  ,   "gsm.operator.isroaming"    },
		{"net.apn"	    ,	"ril.pdn.profile"	        },
		{"net.dns1"	    ,	"net.dns1"	    	        },
		{"net.dns2"	    ,	"net.dns2"	    	        },
		{"net.gprs"	    ,	"net.gprs.data.connected"	 },
		{"net.wifi"	    ,	"wlan.driver.status"	     }
	};
	
	/**
	 * Shared by all callers and returned directly, so a change made by one caller is seen by every
	 * later caller.
	 */
	private static ParamMap cache = new ParamMap();
	private static boolean ready = false;
	
	
	/**
	 * synchronized so two threads cannot clear and fill cache at the same time.
	 */
	public static synchronized ParamMap getDeviceInfo(Context context)
	{
	    if(ready){
	        return cache;
	    }
	    
	    try
        {
            long time = System.currentTimeMillis();
            
            // Clears whatever an earlier failed attempt left behind.
            cache.params.clear();
            cache.put("os.system", "Android", true);
            // AppInfoReader only runs when the SDK level is above 3.
            int version = Integer.parseInt(Build.VERSION.SDK);
            if (version > 3 )
            {
            	AppInfoReader.read(cache, context);
            	Logger.log("get app time = " + (System.currentTimeMillis() - time));
            }
            
            ParamMap r = cache;
            try
            {          
                // Version name and code are optional; a lookup failure only skips them.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                r.put("app.ver.name", info.versionName, true);
                r.put("app.ver.code", "" + info.versionCode, true);
            }
            catch (Exception ex)
            {
            }
	
            
            time = System.currentTimeMillis();
            // 屏幕信息
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            cache.put("os.resolution", metrics.widthPixels + "*" + metrics.heightPixels, true);
            Logger.log("get dms time = " + (System.currentTimeMillis() - time));
            
            time = System.currentTimeMillis();
            // IMEI IMSI
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // put ignores null or empty results, so an unavailable ID leaves no key at all.
            cache.put("os.imei", telManager.getDeviceId(), true);
            cache.put("os.imsi", telManager.getSubscriberId(), true);
            Logger.log("get dvc time = " + (System.currentTimeMillis() - time));
            
            time = System.currentTimeMillis();
            // MAC
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            cache.put("net.mac", wifiInfo.getMacAddress(), true);
            Logger.log("get mac time = " + (System.currentTimeMillis() - time));
            
            time = System.currentTimeMillis();
            ParamMap sysProps = readSystemProps(propMappings);
            // merge overwrites, so when "ro.gsm.imei" is reported it replaces the os.imei set from
            // TelephonyManager above.
            cache.merge(sysProps);
            Logger.log("get prop time = " + (System.currentTimeMillis() - time));
            
            ready = true;
        } catch (Exception e)
        {
            e.printStackTrace();
            Logger.log("Failed to get prop Info");
            // cache keeps whatever was added before the failure and is still returned below.
            ready = false;
        }
	    
	    return cache;
	}
	
	private static ParamMap readSystemProps(String[][] m)
	{
		ParamMap map = new ParamMap();
		Process p = null;
		InputStream f = null;
		try {
			// Runs the getprop command and reads all of its stdout into memory in 20 KB reads.
			p = Runtime.getRuntime().exec("getprop");  
	        f = p.getInputStream();
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        byte[] b = new byte[1024*20];
	        int length;
	        while ((length = f.read(b, 0, 1024*20)) != -1) {
	            out.write(b, 0, length);
	        }
	        String r = out.toString("utf-8");
	        
	        String[] lines = r.split("\n");
	        Map<String, String> props = new HashMap<String, String>();
	        
	        for(int i=0; i<lines.length; ++i)
	        {
	            // Each line has the form "[key]: [value]". Removing spaces and brackets, then
	            // splitting on ":", gives key and value, so "[ro.build.version.release]: [9]"
	            // becomes "ro.build.version.release" and "9". Spaces inside values are lost, and a
	            // value containing ":" keeps only its first segment. A line with an empty value
	            // splits to one element and is skipped.
	            String[] values = lines[i].replaceAll("[ \\u005B\\u005D]", "").split(":");
	            if(values != null && values.length >= 2)
	            {
	                props.put(values[0], values[1]);
	            }
	        }
	        
	        for(int i=0; i<m.length; ++i)
	        {
	            if(props.containsKey(m[i][1])){
	            	String str = (String)props.get(m[i][1]);
	                map.put(m[i][0], str, true);
	            }
	        }
	        
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			// The stream is closed and the process destroyed on every path, success or failure.
			if (f != null) {
				try {
					f.close();
				} catch (Exception e) {
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		
		return map;
	}
}
