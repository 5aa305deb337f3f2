/*
 * Shows the home-screen function entries: a name and an icon for each function. The constructor
 * copies the given list, so later changes to the caller's list do not reach the adapter. getView
 * ignores convertView and inflates a new row every time. It writes the child views into instance
 * fields and binds through them in the same call. The function code picks the placeholder icon
 * shown while Picasso loads the image.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.readInfo;
import com.fenratro.quanwang.bean.xuexiInfo;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends BaseAdapter {
	/**
	 * The adapter's own list, filled by copying in the constructor.
	 */
	private List<xuexiInfo> items = new ArrayList<>();
	private int layoutId;
    /**
     * These view fields are overwritten on every getView call and only refer to the row built by
     * the latest call.
     */
    private ImageView itemImage;
	private TextView indexText;
    private TextView modelNameText;
	private Context context;
	public readInfo reading;
	/**
	 * Computed once from 30dp, and used as both the width and height of every icon.
	 */
	private int imageSize ;

	public MainAdapter(Context context,List<xuexiInfo> arrayList) {
		super();
		this.context = context;
		// addAll copies the element references into the adapter's own list; a null arrayList
		// throws NullPointerException here.
		this.items.addAll(arrayList);
		this.layoutId = R.layout.index_item;
        imageSize = BitmapUtils.dpToPx(context,30);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, and convertView is never reused.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		itemImage = (ImageView)view. findViewById(R.id.index_item_img);
		indexText = (TextView)view.findViewById(R.id.index_img);
        modelNameText = (TextView) view.findViewById(R.id.tv_model_name);
        xuexiInfo info = (xuexiInfo) items.get(position);
        modelNameText.setText(info.getFuncName());
        // each function code has its own placeholder icon
        switch (info.getFuncCode()){
            case "1":
                // All six cases load the same URL form, host plus image path, resized to imageSize
                // square. Only the placeholder drawable differs.
                Picasso.with(context).load("http://images.example"+info.getImageUrl())
                        .resize(imageSize,imageSize)
                        .placeholder(R.drawable.home_ptfuic)
                        .into(itemImage);
                break;
            case "2":
                Picasso.with(context).load("http://images.example"+info.getImageUrl())
                        .resize(imageSize,imageSize)
                        .placeholder(R.drawable.home_yqbyic)
                        .into(itemImage);
                break;
            case "3":
                Picasso.with(context).load("http://images.example"+info.getImageUrl())
                        .resize(imageSize,imageSize)
                        .placeholder(R.drawable.home_xxtdic)
                        .into(itemImage);
                break;
            case "4":
                Picasso.with(context).load("http://images.example"+info.getImageUrl())
                        .resize(imageSize,imageSize)
                        .placeholder(R.drawable.home_hdzqic)
                        .into(itemImage);
                break;
            case "5":
                Picasso.with(context).load("http://images.example"+info.getImageUrl())
                        .resize(imageSize,imageSize)
                        .placeholder(R.drawable.home_qntgic)
                        .into(itemImage);
                break;
            case "6":
                Picasso.with(context).load("http://images.example"+info.getImageUrl())
                        .resize(imageSize,imageSize)
                        .placeholder(R.drawable.home_jrttic)
                        .into(itemImage);
                break;
        }
		return view;
	}
}
