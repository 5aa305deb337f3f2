/*
 * Drives the contacts, chat, friend search, blacklist, friend-deletion, profile-editing and
 * private-message screens through Robolectric, the way a user would. Most tests log in, take the
 * contacts tab (index 1) from the returned tab host, and wait until the contact list's adapter has
 * loaded before tapping rows. Screens opened by a tap are picked up with nextOf. Screens that
 * return results are started by hand from the recorded intent, and their result is fed back with
 * receiveResult. Some tests log in as a second account and then back again, to check what one
 * side's action does to the other side.
 */
package com.fenratro.quanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratro.quanwang.activity.ContractsActivity;
import com.fenratro.quanwang.activity.BlackListActivity;
import com.fenratro.quanwang.activity.HXChatActivity;
import com.fenratro.quanwang.activity.MineActivity;
import com.fenratro.quanwang.activity.MyFeedActivity;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.activity.PersonalDetailActivity;
import com.fenratro.quanwang.activity.PersonalMaterialEditActivity;
import com.fenratro.quanwang.activity.PrivateMsgActivity;
import com.fenratro.quanwang.activity.SearchFriendsActivity;
import com.fenratro.quanwang.activity.SearchResultActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.fragment.ContactsFragment;
import com.hyphenate.chatuidemo.ui.BlacklistActivity;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ChatTest extends AppTestBase {

	@Test
	public void contactsTabListsFriends() {
		// Index 1 of the tab host is the contacts page. It is cast to ContractsActivity so that
		// contactList can reach its ContactsFragment.
		ContractsActivity contacts = (ContractsActivity) tab(login(), 1);
		ListView list = contactList(contacts);
		// The adapter fills in later, so the test waits for all four entries. The two friends
		// checked below sit at positions 2 and 3 of those four.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("李娜", ((PersonalDetailInfo) list.getItemAtPosition(2)).getUserName());
		assertEquals("王强", ((PersonalDetailInfo) list.getItemAtPosition(3)).getUserName());
	}

	@Test
	public void chatSendsAndShowsAMessage() {
		ContractsActivity contacts = (ContractsActivity) tab(login(), 1);
		ListView list = contactList(contacts);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// A click with a null view at position 2 opens the chat with the friend shown at that
		// position.
		list.performItemClick(null, 2, 2);
		HXChatActivity chat = nextOf(HXChatActivity.class);
		// System.nanoTime makes the text unique. The last chat row and the conversation preview
		// can then only match this send, not a message left over from an earlier run.
		String text = "你好 " + System.nanoTime();
		send(chat, text);
		ListView messages = find(chat.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
		// The chat list's items are plain strings, and the sender's own lines carry the "我："
		// prefix.
		assertEquals("我：" + text, messages.getItemAtPosition(messages.getCount() - 1));
		chat.finish();
		// Finishing the chat does not bring the tab back to the foreground here. The test
		// therefore calls onResume on the conversation fragment itself so that it reloads its
		// rows.
		ConversationListFragment conversations = fragment(contacts, ConversationListFragment.class);
		conversations.onResume();
		ListView rows = find(conversations.getView(), ListView.class);
		// getView with a null convertView builds row 0 fresh from the adapter data, so the check
		// does not depend on the list having been laid out.
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals(text, ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
	}

	@Test
	public void searchFindsAClassmateToChatWith() {
		ContractsActivity contacts = (ContractsActivity) tab(login(), 1);
		click(contacts, R.id.ivToolBarRight);
		Activity search = nextOf(SearchFriendsActivity.class);
		// A one-character keyword is enough. The test expects exactly one matching person and no
		// others.
		type(search, R.id.search_key_word_edit, "赵");
		click(search, R.id.search_btn);
		Activity results = nextOf(SearchResultActivity.class);
		ListView list = results.findViewById(R.id.search_result_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("赵敏", ((TextView) row.findViewById(R.id.con_name)).getText().toString());
		// The tap goes to the row's ll_item view, not to the ListView, because the row handles its
		// own click.
		row.findViewById(R.id.ll_item).performClick();
		HXChatActivity chat = nextOf(HXChatActivity.class);
		// The chat is keyed by the userId extra, which must be the found person's id.
		assertEquals("13800000004", chat.getIntent().getStringExtra("userId"));
	}

	@Test
	public void searchMatchingNobodyIsRefused() {
		login();
		// The search screen is started directly rather than through the contacts toolbar.
		Activity search = start(new Intent(RuntimeEnvironment.getApplication(), SearchFriendsActivity.class));
		// Called before searching, so that the closing check of started activities concerns only
		// what the search button does.
		drainStarted();
		type(search, R.id.search_key_word_edit, "没有这个人");
		click(search, R.id.search_btn);
		waitForToast("没有符合条件的朋友");
		// A refused search starts no result screen. The toast is its only effect.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void personsCardOpensAChatAndTheirFeed() {
		ContractsActivity contacts = (ContractsActivity) tab(login(), 1);
		ListView list = contactList(contacts);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Tapping the avatar inside row 2 opens the person's card. Tapping the row itself would
		// open the chat instead.
		list.getAdapter().getView(2, null, list).findViewById(R.id.iv_user_icon).performClick();
		Activity card = nextOf(PeopleDetailActivity.class);
		waitFor(() -> text(card, R.id.tv_name_peopledetail).equals("李娜"));
		// The card stays the current activity after each tap, so both the send button and ll_more
		// are clicked on the same card.
		click(card, R.id.btn_send_peopledetail);
		assertEquals("13800000002", nextOf(HXChatActivity.class).getIntent().getStringExtra("userId"));
		click(card, R.id.ll_more);
		nextOf(MyFeedActivity.class);
	}

	@Test
	public void blacklistingAFriendHidesThemUntilTakenOff() {
		// Logs in as another account, whose contact list has three entries. Row 2 of that list is
		// the person who gets blacklisted.
		ContractsActivity contacts = (ContractsActivity) tab(login("13800000003", PASSWORD), 1);
		ListView list = contactList(contacts);
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.getAdapter().getView(2, null, list).findViewById(R.id.iv_user_icon).performClick();
		Activity card = nextOf(PeopleDetailActivity.class);
		waitFor(() -> text(card, R.id.tv_name_peopledetail).equals("张伟"));
		// The title bar button opens a popup menu. Its tv_5_pop_person entry adds the shown person
		// to the blacklist.
		click(card, R.id.btn_msg_titlebartextbase);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_5_pop_person).performClick();
		waitForToast("加入黑名单成功");
		card.finish();
		contacts.onResume(); // back on the tab, as when the card closes
		// Once blacklisted, the person leaves the contact list, and the count drops from 3 to 2.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// iv_black in row 1 opens BlacklistActivity. That class is distinct from the app's
		// BlackListActivity used in blackListTabsSwitch.
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_black).performClick();
		Activity blacklist = nextOf(BlacklistActivity.class);
		ListView names = find(blacklist.getWindow().getDecorView(), ListView.class);
		// The blacklist's items are bare user id strings.
		assertEquals("13800000001", names.getItemAtPosition(0));

		// a long press takes them off: back in the contacts, and their messages arrive again
		names.getOnItemLongClickListener().onItemLongClick(names, names.getAdapter().getView(0, null, names), 0, 0);
		// Item 0 of the alert dialog is the removal option. After it, the blacklist is empty.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, names.getCount());
		contacts.onResume();
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Switches to the default account to send a message to the account that did the
		// blacklisting. That account is the friend at row 3 of the default list, as in
		// contactsTabListsFriends.
		ContractsActivity his = (ContractsActivity) tab(login(), 1);
		ListView friends = contactList(his);
		waitFor(() -> friends.getAdapter().getCount() == 4);
		friends.performItemClick(null, 3, 3);
		send(nextOf(HXChatActivity.class), "还在吗？");
		// Logs back in as the first account. If the unblocking worked, the message shows as the
		// latest conversation preview.
		ContractsActivity mine = (ContractsActivity) tab(login("13800000003", PASSWORD), 1);
		ConversationListFragment conversations = fragment(mine, ConversationListFragment.class);
		conversations.onResume();
		ListView rows = find(conversations.getView(), ListView.class);
		assertEquals("还在吗？", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text2)).getText().toString());
	}

	@Test
	public void blackListTabsSwitch() {
		// The app's own blacklist screen has two tabs, each underlined by a view. The left
		// underline is shown first.
		Activity blacklist = start(new Intent(RuntimeEnvironment.getApplication(), BlackListActivity.class));
		assertEquals(View.VISIBLE, blacklist.findViewById(R.id.v_left_blacklist).getVisibility());
		// Tapping the right tab moves the visible underline to the right and hides the left one.
		click(blacklist, R.id.tv_right_blacklist);
		assertEquals(View.VISIBLE, blacklist.findViewById(R.id.v_right_blacklist).getVisibility());
		assertEquals(View.INVISIBLE, blacklist.findViewById(R.id.v_left_blacklist).getVisibility());
	}

	@Test
	public void deletingAFriendOnTheOlderCard() {
		login();
		// This older card takes the short id "3" as its userId extra, unlike the phone-style ids
		// passed to the chat and newer card screens.
		Activity card = start(new Intent(RuntimeEnvironment.getApplication(), PersonalDetailActivity.class)
				.putExtra("userId", "3"));
		waitFor(() -> text(card, R.id.personal_detail_real_name_txt).equals("王强"));
		assertEquals("删除", text(card, R.id.title_bar_right_btn));
		click(card, R.id.title_bar_right_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming the custom dialog sends the delete, and the card finishes once the success
		// toast shows.
		dialog.findViewById(R.id.custom_dialog_confirm).performClick();
		waitForToast("删除成功");
		assertTrue(card.isFinishing());
		ContractsActivity contacts = (ContractsActivity) tab(login(), 1);
		ListView list = contactList(contacts);
		// The deleted friend is gone: four entries become three for the same account.
		waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void myProfileSavesAFieldAndANewAvatar() throws Exception {
		// Tab index 3 of the tab host is the 我的 page.
		MineActivity mine = (MineActivity) tab(login(), 3);
		click(mine, R.id.ll_header_mine);
		PersonalMaterialEditActivity profile = nextOf(PersonalMaterialEditActivity.class);
		waitFor(() -> text(profile, R.id.tv_title_titlebartextbase).equals("张伟"));
		waitForLoaded(); // the server's details fill the form again when they come

		// the hobby, through the one-field editor
		click(profile, R.id.et_hobby_mydetails);
		// The hobby field is started for a result. Robolectric only records the intent, so the
		// test starts the editor itself and later hands its result code and intent back with
		// receiveResult.
		Intent editing = shadowOf(profile).getNextStartedActivityForResult().intent;
		Activity edit = start(editing);
		assertEquals("兴趣爱好", text(edit, R.id.tv_title_titlebartextbase));
		type(edit, R.id.et_editactivity, "围棋");
		// The back button ends the one-field editor with the typed text as its result.
		click(edit, R.id.btn_back_titlebartextbase);
		shadowOf(profile).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("围棋", text(profile, R.id.et_hobby_mydetails));

		// a new avatar from the gallery, cropped, then uploaded
		click(profile, R.id.iv_icon_mydetails);
		// The first dialog asks to go on, and the second one chooses between sources, here the
		// gallery.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selector).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery is answered with a media content Uri, which leads the profile to start the
		// crop.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The crop intent names its output file in the "output" extra. The test writes the cropped
		// picture there itself: a 340×340 red JPEG.
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		Bitmap red = Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
			red.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitForToast("图片上传成功");

		// Back offers to save
		click(profile, R.id.btn_back_titlebartextbase);
		// After a change, Back shows a save dialog. Confirming it saves and finishes the profile
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_dialog).performClick();
		waitForToast("修改成功");
		assertTrue(profile.isFinishing());

		mine.onResume(); // back on 我的
		ImageView head = mine.findViewById(R.id.ivUserHead);
		// JPEG compression shifts pixel values, so the check uses bounds instead of exact values.
		// Pure red, which is about 255 red and 0 green, lands above 200 red and below 60 green at
		// pixel (10, 10).
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& Color.red(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10)) > 200
				&& Color.green(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10)) < 60);
		// The card for userId "1" reads from the server, so the hobby shows there only if the save
		// reached it.
		Activity card = start(new Intent(RuntimeEnvironment.getApplication(), PeopleDetailActivity.class)
				.putExtra("userId", "1"));
		waitFor(() -> text(card, R.id.tv_hobby_peopledetail).equals("围棋"));
	}

	@Test
	public void privateMessagesPageShowsPendingRequests() {
		login();
		// The tab host builds its four tabs from class names passed as extras. Here tab 0 is
		// PrivateMsgActivity.
		TabHostActivity tabs = (TabHostActivity) start(new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)
				.putExtra("activity1", "PrivateMsgActivity").putExtra("activity2", "ContractsActivity")
				.putExtra("activity3", "NewsActivity").putExtra("activity4", "MineActivity"));
		PrivateMsgActivity page = (PrivateMsgActivity) tab(tabs, 0);
		// The red dot appears once pending requests have loaded.
		waitFor(() -> page.findViewById(R.id.hongdian_txt).getVisibility() == View.VISIBLE);
		click(page, R.id.identify_txt);
		ListView list = page.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 3); // two requests and the list's blank footer
		// The tab host's private-message dot is a static view, so the test reads it from the
		// class.
		assertEquals(View.VISIBLE, TabHostActivity.sixinhongdian_txt.getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李娜申请加入读书会群", ((TextView) row.findViewById(R.id.request_name)).getText().toString());
		assertEquals("赵敏请求加你为好友",
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.request_name)).getText().toString());
		// A pending request row offers the agree button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_agree).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	private ListView contactList(ContractsActivity contacts) {
		// The contacts tab hosts a ContactsFragment. Its list uses the platform id
		// android.R.id.list.
		ContactsFragment f = fragment(contacts, ContactsFragment.class);
		return (ListView) f.getView().findViewById(android.R.id.list);
	}

}
