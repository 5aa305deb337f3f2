package com.fenratro.quanwang.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
    
    /**
     * 存储数据类型为String的数据
     * @param context        上下文对象
     * @param preferenceType 存在的文件名
     * @param preferenceKey  key
     * @param str            类型为String的数据
     */
    public static void putString(Context context,String preferenceType,String preferenceKey,String str){
    	SharedPreferences.Editor sharedata = context.getSharedPreferences(preferenceType, Context.MODE_PRIVATE).edit();
    	sharedata.putString(preferenceKey,str);
    	sharedata.commit();
    }
    /**
     * 取得存储类型为String的数据
     * @param context        上下文对象
     * @param preferenceType 存在的文件名
     * @param preferenceKey  key
     */
    public static String getString(Context context,String preferenceType,String preferenceKey){
    	SharedPreferences sharedata = context.getSharedPreferences(preferenceType, Context.MODE_PRIVATE);
    	StringBuilder builder = new StringBuilder();
    	builder.append("preferenceType:").append(preferenceType).append("preferenceKey:").append(preferenceKey);
    	return sharedata.getString(preferenceKey, "");
    }
    /**
     * 清除存储类型为String的数据
     * @param context        上下文对象
     * @param preferenceType 存在的文件名
     * @param preferenceKey  key
     */
    public static void clearString(Context context,String preferenceType,String preferenceKey){
    	StringBuilder builder = new StringBuilder();
    	builder.append("preferenceType:").append(preferenceType).append("preferenceKey:").append(preferenceKey);
    	SharedPreferences.Editor sharedata = context.getSharedPreferences(preferenceType, Context.MODE_PRIVATE).edit();
    	sharedata.putString(preferenceKey,"");
    	sharedata.commit();
    }
    
}
