/*
 * String-to-string parameter map that parses and prints the "k=v,k=v" form, with filtered puts and
 * lookups.
 */
package com.iflytek.params;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {
	public HashMap<String, String> params;

	public ParamMap() {
		params = new HashMap<String,String>();
	}
	
	public ParamMap(String s, String[][] map){
		this();
		load(s, map);
	}
	
	
	
	/**
	 * Replaces all contents. Pieces without "=", or starting with "=", are dropped; text after the
	 * first "=" is the value, so "a=b=c" gives a -> "b=c". Each row of m then moves its first
	 * key's value to the remaining keys: {"x","y","z"} turns x=1 into y=1 and z=1.
	 */
	public final void load(String s, String[][] m)
	{
		params.clear();
		if(!TextUtils.isEmpty(s))
		{
			String[] ss = s.split(",");
			for (String u : ss) 
			{
				int p = u.indexOf("=");
				if(p > 0 && p < u.length())
				{
					String k = u.substring(0, p);
					String v = u.substring(p + 1);
					params.put(k, v);
				}
			}
		}

		if(m != null)
		{
			// each row moves the value of its first key to the keys that follow it
			for(int i = 0; i < m.length; i++)
			{
				String[] l = m[i];
				if(params.containsKey(l[0]))
				{
					String val = params.get(l[0]);
					params.remove(l[0]);
					for(int j = 1; j < l.length; j++)
					{
						params.put(l[j], val);
					}
				}
			}
		}
	}
	
	public final void merge(ParamMap p) {
		if(p != null)
			params.putAll(p.params);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies through put, so entries with empty values are not copied.
		ParamMap m = new ParamMap();
		for (Map.Entry<String, String> e : params.entrySet()) {
			String k = e.getKey();
			String v = e.getValue();
			m.put(k, v, true);
		}
		return m;
	}
	
	@Override
	public String toString() {
		String s = "";
		HashMap<String, String> out = new HashMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Commas, newlines and spaces become "|", and values are cut to 124 characters, so "a
			// b,c" prints as "a|b|c". Entry order follows HashMap iteration, not insertion.
			String v = e.getValue().replaceAll("[,\n ]", "|");
			if(v.length() > 124) v = v.substring(0, 124);
			out.put(e.getKey(), v);
		}
		
		for (Map.Entry<String, String> e : out.entrySet()) 
			s += e.getKey() + "=" + e.getValue() + ",";
		if(s.endsWith(",")) 
			s = s.substring(0, s.length() - 1);
		
		return s;
	}
	
	/**
	 * Returns d when the key is absent, rejected by isValidKey, or not an integer.
	 */
	public final int getInt(String k, int d) {
		String v;
		if(ParamConfig.isValidKey(k) && params.containsKey(k)) {
			v = params.get(k);			
			try {
				d = Integer.parseInt(v);
			} catch (Exception e) {
			}
		}
		return d;
	}
	
	public final String get(String k) {
		if(ParamConfig.isValidKey(k) && params.containsKey(k)) 
			return params.get(k);
		else
			return null;
	}
	
	public final void put(String k, String v, boolean forceReplace) {
		// Empty keys or values are ignored, so put can never store or clear a value with "".
		if(TextUtils.isEmpty(k) || TextUtils.isEmpty(v))
			return;
		
		if(forceReplace || !params.containsKey(k)) 
			params.put(k, v);
	}
	
	public final boolean contains(String k) {
		// Unlike get, contains does not consult isValidKey.
		return params.containsKey(k);
	}
	
	// 匹配真 true, 1
	// 匹配假 false, 0	
	public final boolean getBoolean(String k, boolean d) {
		String v;
		
		if(ParamConfig.isValidKey(k) && params.containsKey(k)) {
			v = params.get(k);			
			if(v.equals("true") || v.equals("1")) 
				d = true;
			else if(v.equals("false") || v.equals("0")) 
				d = false;
		}
		
		return d;
	}
}
