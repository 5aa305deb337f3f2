/*
 * Lists project names on top of YBaseAdapter. listState 3 is left to the base class's getView.
 * Otherwise each row is a course_skip_item whose single text view shows getProjectName. A row is
 * reused only when its convertView carries this adapter's ViewHolder.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.ProjectsInfo;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class ProjectAdapter extends YBaseAdapter {
    private Resources resources;
    public ProjectAdapter(Context context, ListView listView,
                         String state, ImageTagFactory factory,
                         ImageManager manager) {

        super(context, listView, state, factory, manager);
        resources = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (listState == 3) {
            view = super.getView(position, convertView, parent);
        } else {
            ViewHolder viewHolder;
            // A convertView tagged with anything other than this ViewHolder, such as a state-3
            // row, is not reused; a new row is inflated instead.
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = null;
            }
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.course_skip_item, null);
                viewHolder.courseText = (TextView)view.findViewById(R.id.course_table_item);
                view.setTag(viewHolder);
            } else {
                view = convertView;
            }
            // The cast requires every item held by the base class to be a ProjectsInfo.
            ProjectsInfo project = (ProjectsInfo)getItem(position);
            viewHolder.courseText.setText(project.getProjectName());
        }

        return view;
    }


    /**
     * Caches the single text view, so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder{
        TextView courseText;
    }
}
