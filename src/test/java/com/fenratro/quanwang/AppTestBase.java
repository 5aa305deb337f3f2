package com.fenratro.quanwang;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;
import android.net.Uri;
import android.graphics.Color;
import android.database.MatrixCursor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.ContentValues;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.util.List;
import java.util.Arrays;
import java.util.ArrayList;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

import com.fenratro.quanwang.activity.DragViewActivity;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.net.DefaultThreadPool;

/**
 * Runs the app under Robolectric against the backend stand-in: each test gets a fresh server loaded from the
 * seed data, reached through the JVM's proxy setting, so the addresses the app names never leave this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { TabPagesShadows.RealTabActivity.class,
		TabPagesShadows.RealTabHost.class, TabPagesShadows.RealTabSpec.class, TabPagesShadows.EmbeddedPages.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected static final String USER = "13800000001";
	protected static final String PASSWORD = "123456";

	@Before
	public void startServer() throws Exception {
		int port = Server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	@After
	public void stopServer() {
		// the requests under way end against this test's server, so that none answers into the next test
		ThreadPoolExecutor requests = (ThreadPoolExecutor) DefaultThreadPool.getInstance().executor;
		waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
		Server.stop();
	}

	/** Starts the activity that the manifest names as the launcher. */
	protected Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("the manifest names no launcher", intent);
		return start(intent);
	}

	/** Builds and shows the activity that an intent names, by class or by action, as the system would. */
	protected Activity start(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertNotNull("no activity handles " + intent.getAction(), info);
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the app starts another activity, then starts it. */
	protected Activity next() {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(started[0]);
	}

	/** Lets go of the activities the app has started so far, so that next() waits for a new one. */
	protected void drainStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	/** Like next(), until an activity of the given class opens. */
	protected <T extends Activity> T nextOf(Class<T> cls) {
		for (int i = 0; i < 5; i++) {
			Activity a = next();
			if (cls.isInstance(a)) {
				return cls.cast(a);
			}
		}
		throw new AssertionError(cls.getSimpleName() + " did not open");
	}

	/** The splash ad that 首页 opens on its own timer right after the tabs start (see login()). */
	protected DragViewActivity splash;

	/**
	 * Logs in on the login screen as a person would, and returns the tabs that open, once 首页 has opened its
	 * splash ad over them.
	 */
	protected TabHostActivity login(String account, String password) {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		type(login, R.id.login_account_input_et, account);
		type(login, R.id.login_password_input_et, password);
		click(login, R.id.login_button);
		TabHostActivity tabs = nextOf(TabHostActivity.class);
		splash = nextOf(DragViewActivity.class);
		return tabs;
	}

	protected TabHostActivity login() {
		return login(USER, PASSWORD);
	}

	/** Taps the given tab (0 to 3) on the foot bar, and returns its page. */
	protected Activity tab(TabHostActivity tabs, int which) {
		click(tabs, new int[] { R.id.yi_management, R.id.er_management, R.id.san_management, R.id.si_management }[which]);
		return tabs.getLocalActivityManager().getActivity(tabs.getTabHost().getCurrentTabTag());
	}

	/** Runs the main looper (and its clock) until the condition holds; background threads get real time. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		RuntimeException last = null;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				// the screen is not built that far yet (a list without its adapter, a row not laid out)
				last = e;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out", last);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** Waits, as a person would before the next tap, until the loading dialog of the last request has closed. */
	protected void waitForLoaded() {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Whether the app's table of that name, in its database of the same name, holds a row with this value. */
	protected static boolean kept(String table, String column, String value) {
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(table).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
				Cursor row = db.query(table, null, column + "=?", new String[] { value }, null, null, null)) {
			return row.getCount() > 0;
		}
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
		v.performClick();
		idle();
	}

	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A finger drawn from one height to another over the view. */
	protected void drag(View v, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		// held still before it lifts, so the list does not fling
		for (int i = 11; i <= 14; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, 100, toY, 0));
		idle();
	}

	/** Saves what the activity's window shows as a PNG. */
	public static File screenshot(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Photos in the phone's gallery, as the media store lists them. */
	protected static List<File> galleryPhotos(String... names) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
		dir.mkdirs();
		List<File> files = new ArrayList<>();
		Gallery.rows.clear();
		for (String name : names) {
			File file = new File(dir, name);
			Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLUE);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			files.add(file);
			Gallery.rows.add(new Object[] { files.size(), 7, "Camera", file.getAbsolutePath(), System.currentTimeMillis(),
					System.currentTimeMillis() / 1000, 0, "image/png" });
		}
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		return files;
	}

	protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return cls.cast(f);
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** Types the text into the chat's box and taps 发送. */
	protected void send(FragmentActivity chat, String text) {
		View root = chat.getSupportFragmentManager().getFragments().get(0).getView();
		find(root, EditText.class).setText(text);
		for (Button b : all(root, Button.class))
			if (b.getText().toString().equals("发送"))
				b.performClick();
		idle();
	}

	protected static <T extends View> T find(View root, Class<T> cls) {
		List<T> found = all(root, cls);
		if (found.isEmpty())
			throw new AssertionError("no " + cls.getSimpleName());
		return found.get(0);
	}

	protected static <T extends View> List<T> all(View root, Class<T> cls) {
		List<T> out = new ArrayList<>();
		if (cls.isInstance(root))
			out.add(cls.cast(root));
		if (root instanceof ViewGroup && !(root instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
		return out;
	}

	/** The phone's media store, holding the photos of the gallery. */
	public static class Gallery extends ContentProvider {
		static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
				MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.MIME_TYPE };
		static final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			String[] columns = projection == null ? COLUMNS : projection;
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Object[] row : rows) {
				Object[] out = new Object[columns.length];
				for (int i = 0; i < columns.length; i++)
					out[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
				cursor.addRow(out);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
