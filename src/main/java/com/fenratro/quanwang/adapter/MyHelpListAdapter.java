/*
 * Shows the user's help requests as rows with the text and a date label of 今天 for today, 昨天 for
 * yesterday, or the day number plus the month. When listState is 3 the row is left entirely to
 * YBaseAdapter.getView; otherwise rows come from items in the base class. The date for today is
 * fixed when the adapter is constructed, so an adapter kept past midnight still compares against
 * the old day. createTime is expected in yyyy-MM-dd form, since it is compared by string equality
 * and split on "-".
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyHelpListAdapter extends YBaseAdapter{
     Context context9;
     String today;
    public MyHelpListAdapter(Context context,ListView pullToRefreshListView, String cachePath, ImageTagFactory imageTagFactory, ImageManager imageManager) {
		super(context, pullToRefreshListView, cachePath, imageTagFactory, imageManager);
		this.context9=context;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Formatted once here; every row compares its createTime to this string.
		today =format.format(new Date());
	}
    
    
    
       @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	   
		if (listState==3) {
			convertView = super.getView(position, convertView, parent);
			return convertView;
		}else { 
			Hodler hold=null;
			// A recycled view is reused only if its tag is a Hodler, because views from the base
			// class's getView may carry other tags.
			if(convertView!=null){
				Object tag = convertView.getTag();
				if(tag instanceof Hodler)
    		hold=(Hodler) tag;
			}
    	if (hold==null) {
    		hold=new Hodler();
    		convertView=inflater.inflate(R.layout.my_help_item, null);
    		hold.day=(TextView) convertView.findViewById(R.id.my_help_item_data);
    		hold.month=(TextView) convertView.findViewById(R.id.my_help_item_month);
    		hold.content=(TextView) convertView.findViewById(R.id.my_help_item_content);
    		convertView.setTag(hold);
		}
    	HelpReplyInfo info = (HelpReplyInfo) items.get(position);
    	hold.content.setText("求助内容："+info.getContents());
    	
    	if(today.equals(info.getCreateTime())){
    		hold.day.setText("今天");
    		hold.month.setText("");
    	}else {
    		int t = Integer.valueOf(today.substring(today.lastIndexOf("-")+1, today.length()));
    		int y = Integer.valueOf(info.getCreateTime().substring(info.getCreateTime().lastIndexOf("-")+1,today.length()));
    		String[] td = today.split("-");
    		String[] cd = info.getCreateTime().split("-");
    		// Day t - 1 can be 0; the lenient calendar rolls that to the last day of the previous
    		// month, and from January into December of the year before, so on the first of a month
    		// yesterday is still found.
    		Calendar prev = new GregorianCalendar(Integer.valueOf(td[0]), Integer.valueOf(td[1]) - 1, t - 1);
    		if(prev.get(Calendar.YEAR)==Integer.valueOf(cd[0]) && prev.get(Calendar.MONTH)+1==Integer.valueOf(cd[1]) && prev.get(Calendar.DAY_OF_MONTH)==y){
        		hold.day.setText("昨天");
        		hold.month.setText("");
    		}else {
    			// The third part is the day and the second the month, so createTime must split
    			// into at least three parts.
    			String [] times = info.getCreateTime().split("-");
    			hold.day.setText(times[2]);
    			hold.month.setText(times[1]+"月");
    		}
    		
    	}
    	
    
		return convertView;
	}}



	/**
	 * An inner, non-static class holding the three TextViews for one row.
	 */
	class Hodler{
    TextView month,day,content;

}
}
