package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.BankCardBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows bank cards as full-width card images with a masked number. The constructor sizes every
 * image from the screen width at a fixed 540:251 ratio. getView picks a drawable by matching the
 * card's bank name exactly against a fixed set of names and falls back to the loading drawable.
 * The last four digits of the card number are shown after a masked prefix. Callers fill the public
 * bankCards list directly and then refresh the adapter.
 */
public class BankCardListAdapter extends BaseAdapter {

    private Context context;
    private ListView listView;
    public List<BankCardBean> bankCards;
    private final int itemViewType = 0;
    /**
     * Every card image is resized to the screen width in pixels.
     */
    private final int itemWidth;
    private final int itemHeight;

    public BankCardListAdapter(Context context, ListView listView){
        this.context = context;
        this.listView = listView;
        bankCards = new ArrayList<>();
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Keeps the 540:251 proportion with integer math. For a 1080 px wide screen the height is
        // 1080*251/540 = 502. For 720 px it is 180720/540 = 334, since the fraction is truncated.
        itemHeight = itemWidth * 251 / 540;
    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class Holder {
        ImageView cardImage;
        TextView cardNumberView;
        RelativeLayout itemLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder from a recycled view is used only if its tag passes the check below;
        // otherwise a new row is inflated and tagged.
        Holder holder = null;
        if(convertView != null){
            Object convertHolder = convertView.getTag();
            if(convertHolder != null && convertHolder instanceof PingLunAdapter.ViewHolder){
                holder = (Holder)convertView.getTag();
            }
        }
        if(holder == null){
            holder = new Holder();
            convertView = View.inflate(context, R.layout.bank_card_list_item, null);
            holder.cardImage = (ImageView) convertView.findViewById(R.id.iv_bank_card);
            holder.cardNumberView = (TextView) convertView.findViewById(R.id.tv_bank_card_number);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        }
        BankCardBean bankCardInfo = bankCards.get(position);
        // The string switch matches bank names character for character, so any other spelling
        // falls to the default case. A null bank name makes the switch throw a
        // NullPointerException.
        switch (bankCardInfo.getBankName()){
            case "建设银行":
                Picasso.with(context).load(R.drawable.yue_jianshe).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "农业银行":
                Picasso.with(context).load(R.drawable.yue_nongye).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "工商银行":
                Picasso.with(context).load(R.drawable.yue_gongshang).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "中国邮政储蓄":
                Picasso.with(context).load(R.drawable.yue_youzheng).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "中国银行":
                Picasso.with(context).load(R.drawable.yue_zhonguo).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "浦发银行":
                Picasso.with(context).load(R.drawable.yue_pufa).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "光大银行":
                Picasso.with(context).load(R.drawable.yue_guangda).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "广发银行":
                Picasso.with(context).load(R.drawable.yue_guangfa).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "华夏银行":
                Picasso.with(context).load(R.drawable.yue_huaxia).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "交通银行":
                Picasso.with(context).load(R.drawable.yue_jiaotong).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "民生银行":
                Picasso.with(context).load(R.drawable.yue_minsheng).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "平安银行":
                Picasso.with(context).load(R.drawable.yue_pingan).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "兴业银行":
                Picasso.with(context).load(R.drawable.yue_xingye).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "招商银行":
                Picasso.with(context).load(R.drawable.yue_zhaoshang).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            case "中信银行":
                Picasso.with(context).load(R.drawable.yue_zhongxin).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
            // Names not listed above show the loading drawable, at the same size as the other card
            // images.
            default:
                Picasso.with(context).load(R.drawable.loading).resize(itemWidth, itemHeight).into(holder.cardImage);
                break;
        }
        // The card number must have at least four characters, or substring throws. For example,
        // 6222021234567890 is shown as "**** **** **** 7890".
        String cardNumber = bankCardInfo.getBankCardNumber();
        holder.cardNumberView.setText("**** **** **** " + cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
        return convertView;
    }

}
