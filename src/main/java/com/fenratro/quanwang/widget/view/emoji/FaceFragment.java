/*
 * Builds the emoji panel in code: a vertical LinearLayout holding a grid that fills the space
 * above a fixed delete key. The emoji list is read once in each onCreateView, and the adapter and
 * the click handler both index into that same list, so a grid position is an index into it. The
 * host activity is cast to the listener in onAttach, so a host without the interface fails there
 * with a ClassCastException.
 */
package com.fenratro.quanwang.widget.view.emoji;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Emoji panel: a 200dp high grid of every emoji of the table, seven to a row, with a delete key
 * below it. Taps go to the host activity, which must implement OnEmojiClickListener.
 */
public class FaceFragment extends Fragment {

	public interface OnEmojiClickListener {
		void onEmojiClick(Emoji emoji);

		void onEmojiDelete();
	}

	private OnEmojiClickListener listener;

	public static FaceFragment newInstance() {
		return new FaceFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set in onAttach, which runs before onCreateView, so the click handlers below always find
		// it set.
		listener = (OnEmojiClickListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final float density = getResources().getDisplayMetrics().density;
		final List<Emoji> emojis = EmojiUtil.getEmojiList();

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density)));

		GridView grid = new GridView(getActivity());
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return emojis.size();
			}

			@Override
			public Object getItem(int position) {
				return emojis.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is always an ImageView made below, so this cast holds. Only new
				// cells get padding, size and scale type; the image is set on every call.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(getActivity());
					int padding = (int) (6 * density);
					imageView.setPadding(padding, padding, padding, padding);
					imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, (int) (40 * density)));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				imageView.setImageResource(emojis.get(position).getImageUri());
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onEmojiClick(emojis.get(position));
			}
		});
		// Height 0 with weight 1 lets the grid take what the 200dp root leaves after the 36dp
		// delete key, 164dp. With 40dp rows, four rows (28 emoji) fit, and more rows scroll.
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		ImageView deleteView = new ImageView(getActivity());
		deleteView.setImageResource(android.R.drawable.ic_input_delete);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEmojiDelete();
			}
		});
		LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (36 * density));
		// On a child of a vertical LinearLayout, this gravity puts the key at the panel's right
		// edge.
		deleteParams.gravity = Gravity.RIGHT;
		root.addView(deleteView, deleteParams);
		return root;
	}
}
