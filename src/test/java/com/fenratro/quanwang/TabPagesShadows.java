package com.fenratro.quanwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own TabActivity and TabHost shadows only record tabs, and it cannot launch an embedded
 * activity through LocalActivityManager. These shadows let the real TabActivity and TabHost run and stand in
 * for the launch alone: the page activity is built with the tab activity as its parent, as the device does.
 */
public final class TabPagesShadows {
	private TabPagesShadows() {
	}

	/** The real TabActivity.getTabHost (the layout's tab host). */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/** The real TabHost. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** The real TabHost.TabSpec. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starts a page the way LocalActivityManager does, without a window of its own. */
	@Implements(LocalActivityManager.class)
	public static class EmbeddedPages {
		@RealObject
		private LocalActivityManager manager;
		private final Map<String, Activity> pages = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity page = pages.get(id);
			if (page == null) {
				Activity parent = ReflectionHelpers.getField(manager, "mParent");
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
				shadowOf(controller.get()).setParent(parent);
				controller.create().start().postCreate(null).resume();
				page = controller.get();
				pages.put(id, page);
			}
			return page.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return pages.get(id);
		}
	}
}
