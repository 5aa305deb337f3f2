/*
 * Classifies the current mobile data connection as an ApnType. The constructor reads the SIM
 * operator code once and picks a carrier from two of its digits. resolve() then reads the
 * preferred APN row from the telephony content provider through readResolverInfo(). It matches
 * that row's apn prefix, and for one carrier its user prefix, against the carrier's wap names. Any
 * failure or unrecognized carrier falls through to wifi.
 */
package com.iflytek.msc.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ApnResolver {

	/**
	 * Holds one preferred APN row; each field stays null or -1 when the cursor has no such column.
	 */
	public class ApnInfo {
		String name = null;
		String apn = null;
		int id = -1;
		String proxy = null;
		String port = null;
		String user = null;
		String password = null;
		
		private String reserved = null;
		
		public ApnInfo() {
		}
	}
	
	public enum ApnType {
		wifi,

		cmwap,
		ctwap,
		uniwap,

		cmnet,
		uninet,
		ctnet
	}
	
	private Context context = null;
	private TelephonyHelper.CarrierType carrier = TelephonyHelper.CarrierType.Unknown;
	private final static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	public ApnResolver(Context context) throws Exception {
		this.context = context;

		// getSimOperator returns a string of the form "46002", and substring(3, 5) takes
		// characters 3 and 4, giving "02". A null or shorter string leaves carrier at Unknown.
		String simOperator = new TelephonyHelper(this.context).telephonyManager.getSimOperator();
		String mnc = null;
		if(simOperator != null && simOperator.length() >= 5)
			mnc = simOperator.substring(3, 5);
		if(mnc != null) {
			if(mnc.equals("00") || mnc.equals("02")) 
				carrier = TelephonyHelper.CarrierType.China_Mobile;
			else if(mnc.equals("01")) 
				carrier = TelephonyHelper.CarrierType.China_Unicom;
			else if(mnc.equals("03") || mnc.equals("05")) 
				carrier = TelephonyHelper.CarrierType.China_Telecom;
		}
	}
	
	/**
	 * Returns null when the query throws, yields no cursor, or the cursor is empty; only the first
	 * row is read.
	 */
	private ApnInfo readResolverInfo() {
		ApnInfo apnInfo = null;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(preferApnUri, null, null, null, 
				null);
		}
		catch(Exception e) {
		}
		
		try {
		if(cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			int idIdx = cursor.getColumnIndex("_id");
			int nameIdx = cursor.getColumnIndex("name");
			int apnIdx = cursor.getColumnIndex("apn");
			int proxyIdx = cursor.getColumnIndex("proxy");
			int portIdx = cursor.getColumnIndex("port");
			int userIdx = cursor.getColumnIndex("user");
			int passwordIdx = cursor.getColumnIndex("password");
			
			apnInfo = new ApnInfo();
			if(idIdx != -1) apnInfo.id = cursor.getShort(idIdx);
			if(nameIdx != -1) apnInfo.name = cursor.getString(nameIdx);
			if(apnIdx != -1) apnInfo.apn = cursor.getString(apnIdx);
			if(proxyIdx != -1) apnInfo.proxy = cursor.getString(proxyIdx);
			if(portIdx != -1) apnInfo.port = cursor.getString(portIdx);
			if(userIdx != -1) apnInfo.user = cursor.getString(userIdx);
			if(passwordIdx != -1) apnInfo.password = cursor.getString(passwordIdx);
			
			cursor.close();
		}
		} finally {
			// The finally block closes the cursor on every path, including when a getter throws.
			// The isClosed check skips a second close after the normal path.
			if(cursor != null && !cursor.isClosed()) cursor.close();
		}
		
		return apnInfo;
	}
	
	public final ApnType resolve() throws Exception {
		/*
		 * 移动 China_Mobile cmwap cmnet 联通 China_Unicom uniwap uninet 电信
		 * China_Telecom ctwap ctnet
		 */

		try {
			ApnInfo apnInfo = readResolverInfo();
			if(apnInfo != null) {
				// A null apn becomes "" so the startsWith checks below cannot throw.
				String s1 = apnInfo.apn != null ? apnInfo.apn : "";
				String s2 = apnInfo.user;
				
				// Carrier Unknown matches no case and drops through to the final wifi return.
				switch (carrier) {
					case China_Mobile:
						if(s1.startsWith("cmwap"))
							return ApnType.cmwap;
						else
							return ApnType.cmnet;
		
					case China_Unicom:
						// For China_Unicom a "cmwap" prefix also counts as wap.
						if(s1.startsWith("uniwap") || s1.startsWith("3gwap") || s1.startsWith("cmwap"))
							return ApnType.uniwap;
						else
							return ApnType.uninet;
		
					case China_Telecom:
						// Only China_Telecom also checks the APN user field.
						if(s1.startsWith("ctwap") || (s2 != null && s2.startsWith("ctwap")))
							return ApnType.ctwap;
						else
							return ApnType.ctnet;
				}
			}
		} catch(Exception e){
			System.out.print("");
		}
		
		return ApnType.wifi;
	}
}
