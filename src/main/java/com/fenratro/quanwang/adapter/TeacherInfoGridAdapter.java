/*
 * Shows teachers in a grid with a 160 dp square portrait, a name and an introduction. Recycled
 * cells are reused through the holder kept in the view's tag. Callers fill the public teachers
 * list, and semicolons in each introduction become line breaks before display.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.TeacherInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfoGridAdapter extends BaseAdapter {
    private Context context;
    public List<TeacherInfo> teachers;
    public TeacherInfoGridAdapter(Context context){
        this.context =context;
        teachers = new ArrayList<TeacherInfo>();

    }
    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_grid_teacherinfo, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon_teacherinfo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_teacherinfo);
            holder.introduction = (TextView) convertView.findViewById(R.id.tv_introduction_teacherinfo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The same pixel size is used for width and height, so the center crop gives a square
        // portrait.
        int size = BitmapUtils.dpToPx(context, 160.0F);

        // The portrait URL is the image host prefix plus the teacher's relative path.
        TeacherInfo info = teachers.get(position);
        Picasso.with(context).load("http://img.example" + info.getHandUrl())
                .placeholder(R.drawable.loading)
                .resize(size, size)
                .centerCrop()
                .into(holder.icon);
        new StringBuilder("+").append(info.getHandUrl());
        holder.name.setText(info.getName());
        // 将简介中的分号替换为换行
        StringBuffer sb = new StringBuffer(info.getIntroduction());
        // Only the ASCII ';' is replaced, not the full-width '；'. For "Lecturer;PhD" the text
        // becomes two lines. setCharAt keeps the length, so the scan direction does not change the
        // result.
        for(int i=sb.length()-1;i>=0;i--){
            if (sb.charAt(i) == ';'){
                sb.setCharAt(i, '\n');
            }
        }

        holder.introduction.setText(sb);
        return convertView;
    }

    static class ViewHolder{
        ImageView icon;
        TextView name;
        TextView introduction;
    }
}
