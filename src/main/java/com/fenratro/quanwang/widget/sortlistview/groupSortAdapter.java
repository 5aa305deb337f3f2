/*
 * Draws the pinyin-sorted friend rows for YaoQingHaoYouGroupActivity and also serves as its
 * SectionIndexer. A row shows a letter header when it is the first row whose sort letter matches
 * its own. Tapping a row flips the friend's checked flag, adds or removes its id in the activity's
 * intlist and calls checkListener so the activity can refresh its count. Binding a row also brings
 * intlist in line with that row's checked flag.
 */
package com.fenratro.quanwang.widget.sortlistview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class groupSortAdapter extends BaseAdapter implements SectionIndexer {
    private YaoQingHaoYouGroupActivity activity;

    static class ViewHolder {
        TextView title;
        CheckBox checkBox;
        TextView catalog;
        TextView number;
        TextView company;
        TextView job;
        CircleImageView photo;//头像
        LinearLayout allLayout;//总体LinearLayout
        LinearLayout sectionLayout;//出现字母LinearLayout
    }

    public interface OnCheckChanged {
        public void OnCheckChanged();
    }

    List<friendlistInfo> list = null;
    /**
     * Set by the activity after the adapter is attached. The row click toggles the selection only
     * when this is set.
     */
    OnCheckChanged checkListener;

    /**
     * Cleared the first time row 0 is bound as a section head, so the contact-count label appears
     * on that bind only. Later binds leave it hidden by the reset at the start of getView.
     */
    private Boolean firstItemFlag = true;//用于判断第一项元素是不是首字母
    /**
     * The same list object as the activity's intlist.
     */
    public List checkedList;
    protected ImageTagFactory imageTagFactory;
    protected ImageManager imageManager;
    /**
     * Avatar edge length in pixels: 50dp converted for the screen density. Picasso resizes and
     * center-crops images to it.
     */
    private int imageSize;


    public groupSortAdapter(YaoQingHaoYouGroupActivity mActivity, List<friendlistInfo> list, List checkedList, ImageTagFactory imageTagFactory, ImageManager imageManager) {
        this.activity = mActivity;
        this.list = list;
        this.imageManager = imageManager;
        this.imageTagFactory = imageTagFactory;
        this.checkedList = checkedList;
        imageSize = BitmapUtils.dpToPx(activity, 50);
    }


    public int getCount() {
        int count = 0;
        if (list.size() == 0) {
            count = 0;
        } else {
            count = list.size();
        }
        return count;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Child views are looked up once per inflated row and cached in the view tag. Recycled rows
     * reuse them.
     */
    public View getView(int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_list_friends, null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.CheckBox);
            viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            viewHolder.number = (TextView) view.findViewById(R.id.number);
            viewHolder.company = (TextView) view.findViewById(R.id.gongsi);
            viewHolder.job = (TextView) view.findViewById(R.id.job);
            viewHolder.photo = (CircleImageView) view.findViewById(R.id.cover_user_photo);
            viewHolder.allLayout = (LinearLayout) view.findViewById(R.id.allLinearLayout);
            viewHolder.sectionLayout = (LinearLayout) view.findViewById(R.id.LinearLayout);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Reset on every bind because recycled views keep the visibility they had before.
        viewHolder.number.setVisibility(View.INVISIBLE);
        final friendlistInfo info = list.get(position);
        final int finalPosition = position;
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(finalPosition);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (finalPosition == getPositionForSection(section)) {
            viewHolder.sectionLayout.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(info.getSortLetters());

            if (finalPosition == 0 && firstItemFlag) {//如果是第一项元素且字母判断
                viewHolder.number.setVisibility(View.VISIBLE);
                firstItemFlag = false;
            }

        } else {
            viewHolder.sectionLayout.setVisibility(View.GONE);
        }

        Picasso.with(activity).load("http://oss.example" + info.getUsericon())
                .placeholder(R.drawable.loading)
                .resize(imageSize, imageSize)
                .centerCrop()
                .into(viewHolder.photo);

        viewHolder.title.setText(info.getUserName());
        viewHolder.job.setText(info.getPosition());
        viewHolder.company.setText(info.getCompanyName());
        viewHolder.number.setText(list.size() + "联系人");
        // The check box is display only. Its state is drawn by its background drawable, and clicks
        // go to the whole row layout.
        viewHolder.checkBox.setChecked(false);
        viewHolder.checkBox.setClickable(false);
        // Brings intlist in line with the bound row's flag: a checked row adds its id, and an
        // unchecked row removes it through getremove.
        if (info.isChecked()) {

            viewHolder.checkBox.setBackgroundResource(R.drawable.btn_dot_pressed);
            activity.intlist.add(info.getId());

        } else {
            viewHolder.checkBox.setBackgroundResource(R.drawable.btn_dot_normal);
            activity.getremove(info.getId());
        }

        // A new listener is set on each bind, capturing that bind's info and viewHolder, so a
        // recycled view acts on the friend it currently shows.
        viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null) {
                    if (!info.isChecked()) {
                        viewHolder.checkBox.setBackgroundResource(R.drawable.btn_dot_pressed);
                        activity.intlist.add(info.getId());
                        info.setChecked(true);
                    } else {
                        viewHolder.checkBox.setBackgroundResource(R.drawable.btn_dot_normal);
                        activity.getremove(info.getId());
                        info.setChecked(false);
                    }
                }
                checkListener.OnCheckChanged();
            }
        });


        return view;

    }



    /**
     * Returns the char code of the row's sort letter; for example, Z gives 90 and # gives 35.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }


    /**
     * Linear scan for the first row whose upper-cased sort letter has the given code. Returns -1
     * when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * No section labels are supplied. Lookups go through the two methods above.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

}
