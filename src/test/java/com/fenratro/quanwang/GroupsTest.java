package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.activity.ContractsActivity;
import com.fenratro.quanwang.activity.GroupCreateActivity;
import com.fenratro.quanwang.activity.HXChatActivity;
import com.fenratro.quanwang.activity.MGroupsActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.fragment.ContactsFragment;
import com.fenratro.quanwang.fragment.MyGroupsFragment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GroupsTest extends AppTestBase {

	@Test
	public void aCreatedGroupShowsInMyGroupsAndOpensItsChat() throws Exception {
		TabHostActivity tabs = login();
		String name = "羽毛球" + (System.nanoTime() % 100000);
		Activity create = openCreate(tabs);
		pickPicture(create);
		type(create, R.id.groups_name_edit, name);
		type(create, R.id.groups_sign_edit, "周末一起打球");
		((CheckBox) create.findViewById(R.id.remember_checkbox)).setChecked(true);
		click(create, R.id.btn_msg_titlebartextbase);
		waitForToast("提交成功");
		assertTrue(create.isFinishing());

		MGroupsActivity groups = openMyGroups(tabs);
		MyGroupsFragment mine = fragment(groups, MyGroupsFragment.class);
		ListView list = (ListView) mine.getView().findViewById(android.R.id.list);
		waitFor(() -> list.getCount() == 3 && text(list, 2).startsWith(name));
		list.performItemClick(null, 2, 2);
		HXChatActivity chat = nextOf(HXChatActivity.class);
		send(chat, "大家好");
		ListView messages = find(chat.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
		assertEquals("我：大家好", messages.getItemAtPosition(messages.getCount() - 1));
	}

	@Test
	public void createRefusesAGroupWithoutAgreementOrName() throws Exception {
		Activity create = openCreate(login());
		click(create, R.id.btn_msg_titlebartextbase);
		assertEquals("请阅读并同意保密协议！", toast());
		((CheckBox) create.findViewById(R.id.remember_checkbox)).setChecked(true);
		click(create, R.id.btn_msg_titlebartextbase);
		assertEquals("请上传群图片", toast());
		pickPicture(create);
		type(create, R.id.groups_sign_edit, "周末一起打球");
		click(create, R.id.btn_msg_titlebartextbase);
		assertEquals("请填写群名称", toast());
		assertTrue(!create.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** 交流 → contacts' 我的群组 → the title bar's add button. */
	private Activity openCreate(TabHostActivity tabs) {
		MGroupsActivity groups = openMyGroups(tabs);
		click(groups, R.id.btn_img_2_titlebartextbase);
		return nextOf(GroupCreateActivity.class);
	}

	private MGroupsActivity openMyGroups(TabHostActivity tabs) {
		ContractsActivity contacts = (ContractsActivity) tab(tabs, 1);
		ListView list = (ListView) fragment(contacts, ContactsFragment.class).getView().findViewById(android.R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_mygroup).performClick();
		return nextOf(MGroupsActivity.class);
	}

	/** The group picture: gallery, crop (the test writes the cropped file), upload. */
	private void pickPicture(Activity create) throws Exception {
		click(create, R.id.groups_header);
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
		Bitmap picture = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitForToast("图片上传成功！");
	}

	private static String text(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) all(row, TextView.class).get(0)).getText().toString();
	}

	private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return cls.cast(f);
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** Types the text into the chat's box and taps 发送. */
	private void send(FragmentActivity chat, String text) {
		View root = chat.getSupportFragmentManager().getFragments().get(0).getView();
		find(root, EditText.class).setText(text);
		for (Button b : all(root, Button.class))
			if (b.getText().toString().equals("发送"))
				b.performClick();
		idle();
	}

	private static <T extends View> T find(View root, Class<T> cls) {
		List<T> found = all(root, cls);
		if (found.isEmpty())
			throw new AssertionError("no " + cls.getSimpleName());
		return found.get(0);
	}

	private static <T extends View> List<T> all(View root, Class<T> cls) {
		List<T> out = new ArrayList<>();
		if (cls.isInstance(root))
			out.add(cls.cast(root));
		if (root instanceof ViewGroup && !(root instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
		return out;
	}
}
