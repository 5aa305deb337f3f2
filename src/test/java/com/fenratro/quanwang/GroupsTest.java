/*
 * Exercises groups end to end: creating one, the rules the create screen enforces, join requests,
 * detail settings, inviting, removing and leaving members, the groups tab and an older member
 * screen. Group state is checked in the chat SDK through EMClient, and most tests create their own
 * group with a name that has a time-based suffix. A test switches account by calling login() again
 * partway through, so one test can act as the owner, the invitee and the owner once more. A
 * group's chat is reached through contacts tab 1, the my-groups row and row 2 of its list.
 * openDetail() starts the detail screen from the intent recorded for a result. drainStarted() is
 * called before a click whose new screen nextOf() must pick up.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratro.quanwang.activity.AllGroupPeopleActivity;
import com.fenratro.quanwang.activity.ContractsActivity;
import com.fenratro.quanwang.activity.EditGroupActivity;
import com.fenratro.quanwang.activity.GroupCreateActivity;
import com.fenratro.quanwang.activity.GroupDetialActivity;
import com.fenratro.quanwang.activity.GroupMessageActivity;
import com.fenratro.quanwang.activity.GroupsActivity;
import com.fenratro.quanwang.activity.GroupsSearchActivity;
import com.fenratro.quanwang.activity.JionActivity;
import com.fenratro.quanwang.activity.HXChatActivity;
import com.fenratro.quanwang.activity.MGroupsActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.activity.detilgroupActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.fragment.AllGroupsFragment;
import com.fenratro.quanwang.fragment.ContactsFragment;
import com.fenratro.quanwang.fragment.MyGroupsFragment;
import com.fenratro.quanwang.widget.sortlistview.YaoQingHaoYouGroupActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GroupsTest extends AppTestBase {

	@Test
	public void aCreatedGroupShowsInMyGroupsAndOpensItsChat() throws Exception {
		TabHostActivity tabs = login();
		String name = createGroup(tabs);
		HXChatActivity chat = openGroupChat(tabs, name);
		send(chat, "大家好");
		// The chat's message list is the ListView inside the first fragment's view; its items are
		// compared as strings made of the sender label and the text.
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
		// With the picture and signature in place, only the missing name is left to report.
		pickPicture(create);
		type(create, R.id.groups_sign_edit, "周末一起打球");
		click(create, R.id.btn_msg_titlebartextbase);
		assertEquals("请填写群名称", toast());
		assertTrue(!create.isFinishing());
	}

	@Test
	public void joiningMakesARequestThatTheOwnerAgreesTo() {
		login("13800000004", PASSWORD);
		// The search screen takes its query from the "goodsName" extra.
		Activity search = start(new Intent(RuntimeEnvironment.getApplication(), GroupsSearchActivity.class)
				.putExtra("goodsName", "读书会"));
		ListView found = search.findViewById(R.id.ListView);
		// The adapter count and its data size both being 1 mean one group matched the query.
		waitFor(() -> found.getAdapter().getCount() == 1 && ((YBaseAdapter) found.getAdapter()).getDataSize() == 1);
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("群名称：读书会", ((TextView) row.findViewById(R.id.group_name)).getText().toString());
		// Cleared so that nextOf() takes the join screen opened by the click below.
		drainStarted();
		row.findViewById(R.id.LinearLayout_group).performClick();
		Activity join = nextOf(JionActivity.class);
		assertEquals("创始人：张伟", text(join, R.id.chuangshiren_tv));
		// An empty request message is refused before anything is sent.
		click(join, R.id.submit_button);
		assertEquals("请输入您的请求信息", toast());
		type(join, R.id.release_help_content, "我也想参加读书会");
		click(join, R.id.submit_button);
		waitForToast("提交成功，请等待群主确认！");

		// Now the owner's account, which is given the requests screen.
		login(USER, PASSWORD);
		Activity requests = start(new Intent(RuntimeEnvironment.getApplication(), GroupMessageActivity.class));
		ListView list = requests.findViewById(R.id.listview);
		// Three requests are listed, and the one just made is at row 0.
		waitFor(() -> ((YBaseAdapter) list.getAdapter()).getDataSize() == 3);
		View request = list.getAdapter().getView(0, null, list);
		assertEquals("赵敏申请加入读书会群", ((TextView) request.findViewById(R.id.request_name)).getText().toString());
		request.findViewById(R.id.btn_agree).performClick();
		waitForToast("提交成功");
		// Agreeing turns that row's state button into the passed text.
		waitFor(() -> requests.getString(R.string.passed_txt).equals(((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.btn_state)).getText().toString()));

		// the joiner is now a member
		login("13800000004", PASSWORD);
		Activity again = start(new Intent(RuntimeEnvironment.getApplication(), GroupsSearchActivity.class)
				.putExtra("goodsName", "读书会"));
		ListView list2 = again.findViewById(R.id.ListView);
		waitFor(() -> ((YBaseAdapter) list2.getAdapter()).getDataSize() == 1);
		list2.getAdapter().getView(0, null, list2).findViewById(R.id.LinearLayout_group).performClick();
		// Tapping the same group again is refused with the already-a-member toast.
		waitForToast("您已加入了此群！");
	}

	@Test
	public void groupDetailMutesClearsRenamesAndDissolves() throws Exception {
		TabHostActivity tabs = login();
		String name = createGroup(tabs);
		HXChatActivity chat = openGroupChat(tabs, name);
		send(chat, "第一条");
		GroupDetialActivity detail = openDetail(chat);
		// The title is the group name followed by its member count, which starts with 1 for a new
		// group.
		waitFor(() -> text(detail, R.id.tv_title_titlebartextbase).startsWith(name + "(1"));
		String groupId = detail.getIntent().getStringExtra("groupId");

		// The toggle blocks the group's messages, as the SDK then reports.
		click(detail, R.id.tb_groupdetail);
		waitFor(() -> EMClient.getInstance().groupManager().getGroup(groupId).isMsgBlocked());

		click(detail, R.id.tv_clear_groupdetail);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat)
				.getAllMessages().size());

		waitFor(() -> kept("groupsdata", "hxId", groupId)); // 群管理 fills its form from the groups kept on the phone
		// Cleared so that nextOf() takes the edit screen.
		drainStarted();
		click(detail, R.id.tv_edit_group_groupdetail);
		Activity edit = nextOf(EditGroupActivity.class);
		assertEquals(name, text(edit, R.id.groups_name_edit));
		type(edit, R.id.groups_name_edit, name + "新");
		click(edit, R.id.btn_msg_titlebartextbase);
		waitForToast("修改成功！");

		// Menu item tv_1 asks for the group to be dissolved; confirming ends the screen with code
		// 1 and the SDK no longer has the group.
		click(detail, R.id.btn_msg_titlebartextbase);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_1_pop_group).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		waitForToast("解散成功");
		assertEquals(1, shadowOf(detail).getResultCode());
		assertNull(EMClient.getInstance().groupManager().getGroup(groupId));
	}

	@Test
	public void theOwnerInvitesAFriendWhoThenHasTheGroup() throws Exception {
		TabHostActivity tabs = login();
		String name = createGroup(tabs);
		inviteLiNa(openDetail(openGroupChat(tabs, name)));

		// The invited account logs in, and openGroupChat()'s wait for the name at row 2 is the
		// check that she has the group.
		TabHostActivity hers = login("13800000002", PASSWORD);
		openGroupChat(hers, name);
	}

	@Test
	public void aMemberLeavesTheGroupButTheOwnerCannot() throws Exception {
		TabHostActivity tabs = login();
		String name = createGroup(tabs);
		// The owner is tried first, because the owner is refused and stays in the group.
		GroupDetialActivity owners = openDetail(openGroupChat(tabs, name));
		leave(owners);
		assertEquals("您是群主不能退出群！", toast());
		inviteLiNa(owners);

		HXChatActivity chat = openGroupChat(login("13800000002", PASSWORD), name);
		GroupDetialActivity detail = openDetail(chat);
		String groupId = detail.getIntent().getStringExtra("groupId");
		// The invitee's leave needs a confirmation, after which the screen ends with code 1 and
		// the group is gone from her SDK client.
		leave(detail);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		waitForToast("退出成功");
		assertEquals(1, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
		assertNull(EMClient.getInstance().groupManager().getGroup(groupId));

		// the owner sees the notice, and she is no longer among the members
		drainStarted();
		HXChatActivity his = openGroupChat(login(), name);
		ListView messages = find(his.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
		// The owner's last message is the exit notice, prefixed with the leaving account.
		assertEquals("13800000002：李娜 退出了群聊", messages.getItemAtPosition(messages.getCount() - 1));
		GroupDetialActivity again = openDetail(his);
		// The member count is back to 1.
		waitFor(() -> text(again, R.id.tv_title_titlebartextbase).startsWith(name + "(1"));
	}

	@Test
	public void groupsTabPageShowsMyGroupsAndAllGroups() {
		login();
		// The four extras name the tab activities, so tab 0 is GroupsActivity.
		TabHostActivity tabs = (TabHostActivity) start(new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)
				.putExtra("activity1", "GroupsActivity").putExtra("activity2", "ContractsActivity")
				.putExtra("activity3", "NewsActivity").putExtra("activity4", "MineActivity"));
		GroupsActivity page = (GroupsActivity) tab(tabs, 0);
		// The my-groups fragment comes up first; clicking all_groups_txt switches to all groups.
		fragment(page, MyGroupsFragment.class);
		click(page, R.id.all_groups_txt);
		AllGroupsFragment all = fragment(page, AllGroupsFragment.class);
		ListView list = (ListView) all.getView().findViewById(android.R.id.list);
		waitFor(() -> list.getCount() >= 3);
		// Row 1 of all groups is the seeded reading group.
		assertEquals("读书会", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.group_name)).getText().toString());
		// without a network a pull sends nothing, so it ends at once, with no loading dialog left up
		shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ViewGroup pull = all.getView().findViewById(R.id.fflistview);
		drag(pull, 100, 500);
		// The pull view's first child is no longer shown once the pull has ended.
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void allMembersListsTheGroupAndOpensTheFriendPicker() throws Exception {
		TabHostActivity tabs = login();
		String name = createGroup(tabs);
		GroupDetialActivity detail = openDetail(openGroupChat(tabs, name));
		GridView grid = detail.findViewById(R.id.gv_groupdetail);
		drainStarted();
		// The grid's last cell opens the full member list.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Activity members = nextOf(AllGroupPeopleActivity.class);
		ListView list = members.findViewById(R.id.gv_allpeople);
		// The only member passed on is the owner's own account.
		assertEquals("13800000001", members.getIntent().getStringArrayListExtra("groupUserList").get(0));
		list.performItemClick(null, 1, 1); // the add row after the one member
		Activity invite = nextOf(YaoQingHaoYouGroupActivity.class);
		ListView friends = invite.findViewById(R.id.country_lvcountry);
		waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 3); // 李娜, 王强, footer
	}

	@Test
	public void theOwnersDeletePickerListsMembersAndRemovesTheCheckedOne() throws Exception {
		TabHostActivity tabs = login();
		String name = createGroup(tabs);
		inviteLiNa(openDetail(openGroupChat(tabs, name)));
		GroupDetialActivity detail = openDetail(openGroupChat(tabs, name));
		String groupId = detail.getIntent().getStringExtra("groupId");
		GridView grid = detail.findViewById(R.id.gv_groupdetail);
		drainStarted();
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Activity members = nextOf(AllGroupPeopleActivity.class);
		// Owner plus invitee make two members, so position 3 comes after both members and the add
		// row.
		assertEquals(2, members.getIntent().getStringArrayListExtra("groupUserList").size());
		((ListView) members.findViewById(R.id.gv_allpeople)).performItemClick(null, 3, 3); // the delete row
		Activity delete = nextOf(YaoQingHaoYouGroupActivity.class);
		ListView friends = delete.findViewById(R.id.country_lvcountry);
		waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2); // 李娜, footer
		checkFriend(delete, friends, "李娜");
		// Once the checked friend is removed, the SDK's member list no longer has her account.
		waitFor(() -> !EMClient.getInstance().groupManager().getGroup(groupId).getMembers().contains("13800000002"));
	}

	@Test
	public void theOlderMemberScreenListsMembersAndRenamesOne() {
		login("13800000003", PASSWORD); // 王强 owns 2016级同学群 (server id 1)
		Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), detilgroupActivity.class)
				.putExtra("groupUId", "1").putExtra("groupName", "2016级同学群").putExtra("groupmaster", true));
		GridView grid = screen.findViewById(R.id.gv_GridView);
		// The waited-for count is 4: three members and the add cell.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4); // three members and the add cell
		assertEquals("群组信息(3)", text(screen, R.id.title_text));
		// Member names come from each cell's PepoleName view.
		assertEquals("娜娜", memberName(grid, 2));

		grid.performItemClick(null, 1, 1); // 张伟
		Dialog remark = ShadowDialog.getLatestDialog();
		// Confirming with an empty remark is refused before anything is sent.
		remark.findViewById(R.id.custom_dialog_confirm).performClick();
		assertEquals("备注不能为空！", toast());
		((EditText) remark.findViewById(R.id.dialog_edit)).setText("班长");
		remark.findViewById(R.id.custom_dialog_confirm).performClick();
		waitForToast("修改成功！");
		// After the rename, member cell 1 shows the new remark.
		waitFor(() -> "班长".equals(memberName(grid, 1)));

		drainStarted();
		grid.performItemClick(null, 3, 3); // the add cell opens the friend picker
		Activity invite = nextOf(YaoQingHaoYouGroupActivity.class);
		ListView friends = invite.findViewById(R.id.country_lvcountry);
		waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 0);
	}

	// ---------------------------------------------------------------- helpers

	private static String memberName(GridView grid, int position) {
		// Builds a fresh cell for the position rather than reading an attached one.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.PepoleName)).getText().toString();
	}


	/** Creates a group through 我的群组's create screen and returns its name. */
	private String createGroup(TabHostActivity tabs) throws Exception {
		// nanoTime modulo 100000 gives a suffix of at most five digits, so groups made by earlier
		// tests or runs have different names.
		String name = "羽毛球" + (System.nanoTime() % 100000);
		Activity create = openCreate(tabs);
		pickPicture(create);
		type(create, R.id.groups_name_edit, name);
		type(create, R.id.groups_sign_edit, "周末一起打球");
		((CheckBox) create.findViewById(R.id.remember_checkbox)).setChecked(true);
		click(create, R.id.btn_msg_titlebartextbase);
		waitForToast("提交成功");
		assertTrue(create.isFinishing());
		return name;
	}

	/** The owner's 邀请好友 picks 李娜 and invites her. */
	private void inviteLiNa(GroupDetialActivity detail) {
		waitFor(() -> kept("contractsdata", "userName", "李娜")); // her chat account comes from the contacts kept on the phone
		// Cleared so that nextOf() takes the friend picker.
		drainStarted();
		click(detail, R.id.tv_inv_friend);
		Activity invite = nextOf(YaoQingHaoYouGroupActivity.class);
		ListView friends = invite.findViewById(R.id.country_lvcountry);
		waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 0);
		checkFriend(invite, friends, "李娜");
		waitForToast("邀请成功！");
	}

	/** Checks the named friend in the picker and taps its right button. */
	private void checkFriend(Activity picker, ListView friends, String name) {
		int row = -1;
		// Scans every row's title view, and if the name shows more than once the last matching row
		// is used.
		for (int i = 0; i < friends.getAdapter().getCount(); i++) {
			TextView title = friends.getAdapter().getView(i, null, friends).findViewById(R.id.title);
			if (title != null && title.getText().toString().equals(name))
				row = i;
		}
		friends.getAdapter().getView(row, null, friends).findViewById(R.id.allLinearLayout).performClick();
		// Tapping the row selects it, and the counter confirms one person is picked before tv_inv
		// submits.
		assertEquals("已选择1人", text(picker, R.id.tv_count));
		click(picker, R.id.tv_inv);
	}

	/** The title bar's menu → 退出群组. */
	private void leave(GroupDetialActivity detail) {
		click(detail, R.id.btn_msg_titlebartextbase);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_3_pop_group).performClick();
	}

	/** 我的群组 lists the group; a tap opens its chat. */
	private HXChatActivity openGroupChat(TabHostActivity tabs, String name) {
		MGroupsActivity groups = openMyGroups(tabs);
		MyGroupsFragment mine = fragment(groups, MyGroupsFragment.class);
		ListView list = (ListView) mine.getView().findViewById(android.R.id.list);
		// The group being looked for is expected at position 2, and the wait holds until that
		// row's first text starts with the name.
		waitFor(() -> list.getCount() >= 3 && text(list, 2).startsWith(name));
		list.performItemClick(null, 2, 2);
		return nextOf(HXChatActivity.class);
	}

	/** The chat's 群详情 button. */
	private GroupDetialActivity openDetail(HXChatActivity chat) {
		// Every button in the chat fragment labelled 群详情 is clicked, and the intent recorded for a
		// result is started directly.
		for (Button b : all(chat.getSupportFragmentManager().getFragments().get(0).getView(), Button.class))
			if (b.getText().toString().equals("群详情"))
				b.performClick();
		return (GroupDetialActivity) start(shadowOf(chat).getNextStartedActivityForResult().intent);
	}

	/** 交流 → contacts' 我的群组 → the title bar's add button. */
	private Activity openCreate(TabHostActivity tabs) {
		MGroupsActivity groups = openMyGroups(tabs);
		click(groups, R.id.btn_img_2_titlebartextbase);
		return nextOf(GroupCreateActivity.class);
	}

	private MGroupsActivity openMyGroups(TabHostActivity tabs) {
		// Contacts are tab 1, and row 1 of their list carries the my-groups button.
		ContractsActivity contacts = (ContractsActivity) tab(tabs, 1);
		ListView list = (ListView) fragment(contacts, ContactsFragment.class).getView().findViewById(android.R.id.list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_mygroup).performClick();
		return nextOf(MGroupsActivity.class);
	}

	/** The group picture: gallery, crop (the test writes the cropped file), upload. */
	private void pickPicture(Activity create) throws Exception {
		// The picture dialog's gallery choice starts a pick, whose result is faked with a media
		// content Uri; that in turn starts a crop.
		click(create, R.id.groups_header);
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
		// The crop output path comes from the crop intent's "output" extra; a 720x400 blue bitmap
		// is written there as a JPEG at quality 90 before OK is returned.
		Bitmap picture = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitForToast("图片上传成功！");
	}

	private static String text(ListView list, int position) {
		// Builds a fresh row for the position and returns the text of its first TextView.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) all(row, TextView.class).get(0)).getText().toString();
	}

}
