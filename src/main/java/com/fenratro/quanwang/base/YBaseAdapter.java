/*
 * Abstract list adapter base that keeps the items plus a display state, and shows a single
 * full-height hint row when loading has finished and the list is empty. The prepend, append and
 * clear methods change items, mark loading done and call the overridden notifyDataSetChanged. That
 * method recomputes listState and emptyCount before the list redraws, so getCount and getView read
 * matching values. Subclasses supply the rows for filled lists; this class builds only the hint
 * row. Helpers load images with Picasso, reuse one toast and start activities.
 */
package com.fenratro.quanwang.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.util.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class YBaseAdapter extends BaseAdapter {
	protected ImageManager imageManager;
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Raw list, so elements of any type can be stored and callers cast what getItem returns.
	 */
	public List items = new ArrayList();
	protected String emptyHint = null;
	/**
	 * Static, so every adapter shares one Toast and a new message replaces the text of the shown
	 * one instead of queuing another.
	 */
	private static Toast toast = null;
	public boolean loading = true;
	public int emptyCount = 0;
	/**
	 * 1 while loading, 2 when items exist, 3 when loading is done and items is empty; emptyCount
	 * adds the extra hint row to getCount.
	 */
	public int listState = 1;
	protected ListView listView;
	protected PullToRefreshListView pullListView;
	public Boolean pageFlag;
	protected ImageTagFactory imageTagFactory;
	
		/**
		 * Holds the position passed to the latest getView call that built the hint row.
		 */
		private int position ;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
		
		
	protected YBaseAdapter adapter = this;
	/**
	 * Set to 1 by the first constructor; the other constructors leave it at 2.
	 */
	protected int mode = 2;
	
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so other
     * threads can send message 1 to redraw on that thread; other codes are ignored.
     */
    protected Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * Leaves the hint, image manager and tag factory null, and does not change the list selector.
	 */
	public YBaseAdapter(Context paramContext, ListView paramListView) {
		this.emptyHint = null;
		this.context = paramContext;
		this.listView = paramListView;
		this.imageManager = null;
		this.imageTagFactory = null;
		this.mode=1;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		this.loading = true;
	}

    public YBaseAdapter(Context paramContext, ListView paramListView,
    		ImageTagFactory paramImageTagFactory,ImageManager paramImageManager) {
        this.context = paramContext;
        this.listView = paramListView;
        this.imageManager = paramImageManager;
        this.imageTagFactory = paramImageTagFactory;
        // The ListView must not be null, since its selector is set here.
        this.listView.setSelector(paramContext.getResources().getDrawable(R.color.main_body_bg));
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.loading = true;
    }

	public YBaseAdapter(Context paramContext, ListView paramListView,
			String paramString, ImageTagFactory paramImageTagFactory,ImageManager paramImageManager) {
		this.emptyHint = paramString;
		this.context = paramContext;
		this.listView = paramListView;
		this.imageManager = paramImageManager;
		this.imageTagFactory = paramImageTagFactory;
		this.listView.setSelector(paramContext.getResources().getDrawable(R.color.main_body_bg));
		this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		this.loading = true;
	}
	
	/**
	 * The pull-to-refresh variant leaves listView null, so the hint row keeps the -1
	 * (MATCH_PARENT) height instead of the list's measured height.
	 */
	public YBaseAdapter(Context paramContext, PullToRefreshListView paramListView,
			String paramString, ImageTagFactory paramImageTagFactory,ImageManager paramImageManager) {
		this.emptyHint = paramString;
		this.context = paramContext;
		this.pullListView = paramListView;
		this.imageManager = paramImageManager;
		this.imageTagFactory = paramImageTagFactory;
		
		this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		this.loading = true;
	}

	
	
	

	/**
	 * Does nothing for a null view or an empty url. A url containing "http" (which also covers
	 * "https") is loaded by Picasso, with the loading drawable shown meanwhile. Any other text
	 * only sets default_img as the background.
	 */
	public final void loadImageInto(ImageView imageView, String url) 
	{
		if (imageView != null &&  StringUtil.isNotEmpty(url) )
		{
			if (url.contains("http"))
			{
				 Picasso.with(context).load(url).placeholder(R.drawable.loading).into(imageView);
			}else {
				imageView.setBackgroundResource(R.drawable.default_img);	
			}
		}
	}

	/**
	 * Inserts the batch at the head in its own order, then empties the caller's list. For example,
	 * items [c,d] plus [a,b] become [a,b,c,d], and the argument ends empty. A null list still ends
	 * loading and refreshes.
	 */
	public void prependItems(List paramList) {
		this.loading = false;
		if (paramList != null) {
			this.items.addAll(0, paramList);
			paramList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Stores pageFlag before the refresh, so it is already updated when the list redraws.
	 */
	public final void prependItemsAndFlag(List paramList, Boolean flag) {
		this.pageFlag = flag;
		this.loading = false;
		if (paramList != null) {
			this.items.addAll(0, paramList);
			paramList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Same insert as prependItems, but the caller's list is left untouched, so its elements are
	 * now shared with items.
	 */
	public final void prependItemsKeepSource(List paramList) {
		this.loading = false;
		if (paramList != null) {
			this.items.addAll(0, paramList);
		}
		notifyDataSetChanged();
	}

	/**
	 * An index at or past the end leaves items unchanged, and true is returned either way. There
	 * is no refresh, so the caller must call notifyDataSetChanged.
	 */
	public final boolean removeItem(int paramInt) {
		if ((this.items != null) && (this.items.size() > paramInt)) {
			this.items.remove(paramInt);
		}
		return true;
	}

	/**
	 * Adds the batch at the tail, then empties the caller's list.
	 */
	public final void appendItems(List paramList) {
		this.loading = false;
		if (paramList != null) {
			this.items.addAll(paramList);
			paramList.clear();
		}
		notifyDataSetChanged();
	}

	public final void clearItems() {
		
		// Ending loading means an empty list now moves to state 3 and can show the hint row,
		// instead of staying in the loading state.
		this.loading = false;
		this.items.clear();
		notifyDataSetChanged();
	}

	public final void showToast(String paramString) {
		// A null or empty message falls back to the fixed default text, both on first creation and
		// on reuse.
		if (toast == null) {
			toast = Toast.makeText(this.context.getApplicationContext(),
					StringUtil.isEmpty(paramString) ? "数据拉取失败，请重试"
							: paramString, Toast.LENGTH_SHORT);
		} else {
			toast.setText(StringUtil.isEmpty(paramString) ? "数据拉取失败，请重试"
					: paramString);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Returns null for any position outside items, including the hint row at index items.size().
	 */
	public Object getItem(int paramInt) {
		if ((paramInt >= 0) && (paramInt < this.items.size())) {
			return this.items.get(paramInt);
		} else {
			return null;
		}
	}

	public final int getDataSize() {
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * For example, with no items, loading done and a hint set, 0 + 1 gives one row, which is the
	 * hint.
	 */
	public int getCount() {
		return this.items.size() + this.emptyCount;
	}

	public long getItemId(int paramInt) {
		// Every row reports id 0.
		return 0L;
	}

	/**
	 * Trace: loading true gives 1 and no extra row. With loading false and 0 items, the result is
	 * 3, and emptyCount becomes 1 only when emptyHint is non-null. With 5 items, the result is 2
	 * and emptyCount becomes 0.
	 */
	public int updateListState() {
		if (this.loading) {
			this.listState = 1;
			this.emptyCount = 0;
			return this.listState;
		}
		if (this.items.size() == 0) {
			this.listState = 3;
			if (this.emptyHint != null) {
				this.emptyCount = 1;
			}
		} else {
			this.listState = 2;
			this.emptyCount = 0;
		}
		return this.listState;
	}

	public final void openActivity(Class<?> paramClass, Bundle paramBundle) {
		Intent localIntent = new Intent(this.context, paramClass);
		if (paramBundle != null) {
			localIntent.putExtras(paramBundle);
		}
		this.context.startActivity(localIntent);
	}

	public void notifyDataSetChanged() {
		// The state must be recomputed before observers are notified, or the list would read a
		// stale getCount.
		updateListState();
		super.notifyDataSetChanged();
	}

	/**
	 * Only in state 3 does this build a fresh hint row; the recycled view is not reused. The row
	 * is sized to the ListView's current height when one exists, and its text is formatted from
	 * emptyHint. In every other state it returns null, which ListView cannot display, so real rows
	 * must come from a subclass override.
	 */
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View localView = null;
		if (this.listState == 3) {
			localView = this.inflater.inflate(R.layout.list_is_null, null);
			AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(
					-1, -1);
			if (this.listView != null) {
				localLayoutParams.height = this.listView.getHeight();
			}
			localView.setLayoutParams(localLayoutParams);

			((TextView) localView.findViewById(R.id.null_text))
					.setText(this.context.getString(
							R.string.list_is_null_text, new Object[] { this.emptyHint}));

			localView.setTag(Integer.valueOf(3));
			
			this.setPosition(paramInt);
			
		}
		return localView;
	}
	
	
	
	
}
