/*
 * Builds the rows of a list of friend and group requests. It extends YBaseAdapter, which supplies
 * items, inflater, context and listState. When listState is 3 the base class draws the row.
 * Otherwise a Hodler cached on the row's tag holds the child views, the request sentence comes
 * from the numeric type, and the action area comes from the numeric status. Agree and ignore taps
 * go to GroupMessageActivity.agreeIdentifyInfo with the item's type, id, row position and a result
 * code, so that activity owns the request. Tapping the avatar opens PeopleDetailActivity for the
 * requester.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.GroupMessageActivity;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.IdentifyInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

public class IdentifyAdapter extends YBaseAdapter {

    /**
     * Filled in the constructor, but getView reads drawables and strings through
     * context.getResources() instead.
     */
    private Resources resources;

    public IdentifyAdapter(Context context, ListView listview, String listState, ImageTagFactory imageTagFactory,ImageManager imageManager) {
        super(context, listview, listState, imageTagFactory,imageManager);
        resources = context.getResources();
        // getView, its click listeners and their GroupMessageActivity instanceof checks all read
        // this context.
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // In list state 3 the row comes entirely from the base class, and none of the binding
        // below runs.
        if(listState==3){
            convertView = super.getView(position, convertView, parent);
        }else{
            Hodler hodler = null;
            if(convertView!=null&&convertView.getTag()!=null){
                Object object = convertView.getTag();
                if(object instanceof PingLunAdapter.ViewHolder){
                    hodler = (Hodler) object;
                }
            }
            // When no holder was recovered, a fresh row is inflated and each child lookup is done
            // once here. setTag lets later calls for a recycled row skip findViewById.
            if(hodler==null){
                hodler = new Hodler();
                convertView = inflater.inflate(R.layout.item_list_msg_identify, null);
                hodler.avatarImage = (CircleImageView) convertView.findViewById(R.id.category_image);
                hodler.requestText = (TextView) convertView.findViewById(R.id.request_name);
                hodler.buttonLayout = (LinearLayout) convertView.findViewById(R.id.linear);
                hodler.contentText = (TextView) convertView.findViewById(R.id.identify_content);
                hodler.stateButton = (Button) convertView.findViewById(R.id.btn_state);
                hodler.agreeButton = (Button) convertView.findViewById(R.id.btn_agree);
                hodler.ignoreButton = (Button) convertView.findViewById(R.id.btn_ingore);
                convertView.setTag(hodler);
            }
            // Every entry in items must be an IdentifyInfo, or this cast throws
            // ClassCastException.
            final IdentifyInfo identifyInfo = (IdentifyInfo) items.get(position);

            // An avatar is requested only when the url is non-null. The relative path is appended
            // to the image host, then scaled to a 60dp square and center-cropped.
            if(identifyInfo.getUrl()!=null){
                Picasso.with(context)
                        .load("http://images.example"+identifyInfo.getUrl())
                        .placeholder(R.drawable.loading)
                        .resize(BitmapUtils.dpToPx(context, 60), BitmapUtils.dpToPx(context, 60))
                        .centerCrop().into(hodler.avatarImage);
            }

            // The type is parsed once and becomes -1 when absent. A non-numeric type string throws
            // NumberFormatException. For example "1" gives 1 and selects the join-application
            // sentence.
            int type = identifyInfo.getType()!=null ? Integer.parseInt(identifyInfo.getType()) : -1;
            if(identifyInfo.getType()!=null){
                // Type 0 reads "<requester> asks to add you as a friend". Type 1 reads
                // "<requester> applies to join the <responseName> group". Any other parsed value
                // reads "<requester> invites you to join the <responseName> group".
                if(type==0){
                    hodler.requestText.setText(identifyInfo.getRequestName()+"请求加你为好友");
                }else if(type==1){
                    hodler.requestText.setText(identifyInfo.getRequestName()+"申请加入"+identifyInfo.getResponseName()+"群");
                }else{
                    hodler.requestText.setText(identifyInfo.getRequestName()+"邀请你加入"+identifyInfo.getResponseName()+"群");
                }
            }
            // Only type 2 hides the extra-message line. Type -1 (no type) and every other value
            // show it, prefixed with "附加消息：" (extra message).
            if(type == 2){
                hodler.contentText.setVisibility(View.GONE);
            }else{
                hodler.contentText.setVisibility(View.VISIBLE);
                hodler.contentText.setText("附加消息："+identifyInfo.getAuthenticationInfo());
            }

            // The status picks the action area. With a null status, neither the buttons nor the
            // state label are touched for this row.
            if(identifyInfo.getStatus()!=null){
                int status = Integer.parseInt(identifyInfo.getStatus());
                if(status==0){
                    hodler.buttonLayout.setVisibility(View.VISIBLE);
                    hodler.stateButton.setVisibility(View.GONE);
                    // Both listeners capture the final item and position of this bind. Agree sends
                    // result code 1, and the call happens only when the hosting context is a
                    // GroupMessageActivity.
                    hodler.agreeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(context instanceof GroupMessageActivity){
                                ((GroupMessageActivity)context).agreeIdentifyInfo(identifyInfo.getType(),identifyInfo.getId(), position, 1);
                            }
                        }
                    });
                    // Ignore sends result code 3 with the same type, id and position.
                    hodler.ignoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(context instanceof GroupMessageActivity){
                                ((GroupMessageActivity)context).agreeIdentifyInfo(identifyInfo.getType(),identifyInfo.getId(), position, 3);
                            }
                        }
                    });

                }else if(status==1){
                    // Status 1 replaces the buttons with a state label that reads the passed
                    // string.
                    hodler.buttonLayout.setVisibility(View.GONE);
                    hodler.stateButton.setVisibility(View.VISIBLE);
                    hodler.stateButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_agreed));
                    hodler.stateButton.setText(context.getResources().getString(R.string.passed_txt));
                }else if(status==2){
                    // Status 2 shows the same label style with the refused string.
                    hodler.buttonLayout.setVisibility(View.GONE);
                    hodler.stateButton.setVisibility(View.VISIBLE);
                    hodler.stateButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_agreed));
                    hodler.stateButton.setText(context.getResources().getString(R.string.refused_txt));
                }else{
                    // Any status other than 0, 1 or 2 is shown as ignored, with the same
                    // btn_agreed background.
                    hodler.buttonLayout.setVisibility(View.GONE);
                    hodler.stateButton.setVisibility(View.VISIBLE);
                    hodler.stateButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_agreed));
                    hodler.stateButton.setText(context.getResources().getString(R.string.ingored_txt));
                }
            }

            // Opens the requester's profile, handing over the user id under the "userId" key in a
            // Bundle.
            hodler.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PeopleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", identifyInfo.getUserid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
        return convertView;
    }

    /**
     * Per-row cache of child views, stored in the row's tag.
     */
    class Hodler {
        CircleImageView avatarImage;
        TextView requestText;
        TextView contentText;
        LinearLayout buttonLayout;
        Button agreeButton;
        Button ignoreButton;
        Button stateButton;
    }
}
