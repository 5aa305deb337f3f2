package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.YiBaoMingInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds attendee records to rows showing a round avatar, name and mobile number, with a dial icon.
 * getView reuses the holder kept in the view tag, loads the avatar with Picasso from a fixed image
 * host plus the record's icon path, and fills the text fields. The dial icon sets up an
 * MAlertDialog whose yes button starts a direct call to the attendee's mobile number. The list is
 * held by reference, not copied, so the caller's changes are visible after notifyDataSetChanged.
 */
public class AttendPeopleAdapter extends BaseAdapter {

    private Context context;
    private List<YiBaoMingInfo> attendPeople = new ArrayList<>();
    private int itemLayoutId;

    protected ImageManager imageManager;
    protected ImageTagFactory imageTagFactory;


    public AttendPeopleAdapter(Context context,  List<YiBaoMingInfo> attendPeople, ImageTagFactory imageTagFactory, ImageManager imageManager) {
        this.context = context;
        this.attendPeople = attendPeople;
        itemLayoutId = R.layout.item_huodong_attend_people;
        this.imageManager = imageManager;
        this.imageTagFactory = imageTagFactory;
    }

    @Override
    public int getCount() {
        return attendPeople.size();
    }

    @Override
    public Object getItem(int position) {
        return attendPeople.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the four child views of a row so that recycled rows skip repeated findViewById calls.
     */
    public class ViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView phoneView;
        public ImageView dialView;
    }

    /**
     * A row is inflated only when convertView is null; otherwise the holder saved in its tag is
     * reused and refilled for this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.circleImageView1);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvAttendPeopleName);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tvAttendPeoplePhone);
            holder.dialView = (ImageView) convertView.findViewById(R.id.ivDial);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final YiBaoMingInfo info = attendPeople.get(position);
        // The avatar URL is the fixed host prefix joined to the record's icon path. The image is
        // resized to a 50 dp square and center-cropped, with the loading drawable shown until it
        // arrives.
        Picasso.with(context).
                load("http://quanwangkeji.oss-cn-hangzhou.aliyuncs.com" + info.getUsericon()).
                placeholder(R.drawable.loading).
                resize(BitmapUtils.dpToPx(context, 50.0F), BitmapUtils.dpToPx(context, 50.0F)).
                centerCrop().
                into(holder.avatarView);

        holder.nameView.setText(info.getUsername());
        holder.phoneView.setText(info.getMobile());
        holder.dialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final MAlertDialog dialog = new MAlertDialog(context);
                dialog.setMessage("拨打电话？");
                // The yes button builds a tel: URI from the mobile number and starts ACTION_CALL.
                // On Android that action places the call directly and needs the CALL_PHONE
                // permission.
                dialog.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri data = Uri.parse("tel:" + info.getMobile());
                        Intent intent = new Intent(Intent.ACTION_CALL, data);
                        context.startActivity(intent);

                        dialog.dialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }
}
