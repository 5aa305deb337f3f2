/*
 * Fills a ListView of legal advisers, each row showing a name, a specialty and an avatar. Callers
 * add entries to the public advices list and notify the adapter themselves. getView inflates a row
 * only when none is recycled and otherwise takes the ViewHolder from the tag. The avatar is loaded
 * through GlideUtils from the image host plus the adviser's path.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.LegalAdviceInfo;
import com.fenratro.quanwang.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class LegalAdviceAdapter extends BaseAdapter{
    private Context context;
    /**
     * A public list that starts empty. getCount and getView read it live.
     */
    public List<LegalAdviceInfo> advices;
    public LegalAdviceAdapter(Context context) {
        this.context = context;
        advices = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return advices.size();
    }

    @Override
    public Object getItem(int position) {
        return advices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A non-null convertView is assumed to carry the ViewHolder set here; a row whose tag is
        // something else would fail the cast.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.legal_advice_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(advices.get(position).getName());
        holder.goodAtText.setText(advices.get(position).getGoodat());
        // The avatar URL is the image host plus the adviser's avatar path, handed to GlideUtils
        // with 160 and 160 and the target view.
        GlideUtils.load(context,"http://images.example"+advices.get(position).getAvatar(),160,160,holder.avatarImage);
        return convertView;
    }

    /**
     * Child lookups happen once, in the constructor, so rebinding a recycled row costs no
     * findViewById calls.
     */
    public static class ViewHolder{
        public View itemView;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView goodAtText;
        public TextView detailText2;
        public TextView detailText3;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            avatarImage = (ImageView) itemView.findViewById(R.id.ivLawyerIcon);
            nameText = (TextView) itemView.findViewById(R.id.tvLawyerName);
            goodAtText = (TextView) itemView.findViewById(R.id.tvLawyerDetail1);
            detailText2 = (TextView) itemView.findViewById(R.id.tvLawyerDetail2);
            detailText3 = (TextView) itemView.findViewById(R.id.tvLawyerDetail3);
        }
    }
}
