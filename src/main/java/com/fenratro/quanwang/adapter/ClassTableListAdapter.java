package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.ClassInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of classes, each row with a cover image, name, teacher, address and time line. Rows
 * are inflated once and then reused through the holder kept in the view tag. The cover image comes
 * from a fixed image host plus the class's image path. Only the first row shows the "new" badge.
 * Callers fill the public classList directly and then refresh the adapter.
 */
public class ClassTableListAdapter extends BaseAdapter {

    private Context context;
    public List<ClassInfo> classList;

    public ClassTableListAdapter(Context context){
        this.context = context;
        classList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's six child views in its tag so that recycled rows are refilled without
     * lookups.
     */
    static class ViewHolder {
        ImageView iconView;
        ImageView newIconView;
        TextView nameView;
        TextView teacherView;
        TextView addressView;
        TextView timeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_class_table, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon_class_item);
            holder.newIconView = (ImageView) convertView.findViewById(R.id.iv_newicon_class_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name_class_item);
            holder.teacherView = (TextView) convertView.findViewById(R.id.tv_teacher_class_item);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_adress_class_item);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_class_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassInfo classInfo = classList.get(position);
        // The cover is resized to 150 by 90 dp and center-cropped, with the loading drawable shown
        // until the image arrives.
        Picasso.with(context).load("http://quanwangkeji.oss-cn-hangzhou.aliyuncs.com" + classInfo.getImageUrl()).
                resize(BitmapUtils.dpToPx(context, 150.0F), BitmapUtils.dpToPx(context, 90.0F)).
                placeholder(R.drawable.loading).
                centerCrop().
                into(holder.iconView);
        holder.nameView.setText(classInfo.getName());
        holder.teacherView.setText(classInfo.getTeacherName());
        holder.addressView.setText(classInfo.getAddress());
        // Builds the time text as date, a space, then start~end. For example, date1 "Mon", start
        // "09:00" and end "10:30" give "Mon 09:00~10:30".
        StringBuffer timeBuff = new StringBuffer();
        timeBuff.append(classInfo.getDate1()).append(" ").append(classInfo.getStartTime1()).append("~").append(classInfo.getEndTime1());
        holder.timeView.setText(timeBuff);
        // The badge is shown for position 0 only. The else branch hides it again on rows recycled
        // from position 0.
        if(position == 0){
            holder.newIconView.setVisibility(View.VISIBLE);
        }else {
            holder.newIconView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
