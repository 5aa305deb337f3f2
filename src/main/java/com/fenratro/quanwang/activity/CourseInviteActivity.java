/*
 * Lets the user pick friends to invite to a course and submits the picks. onCreate reads the
 * course id and the list of people already signed up from the intent, then starts the friend-list
 * request (code 1). The reply is tagged with pinyin initials, sorted, stripped of signed-up people
 * and the logged-in user, and handed to CourseInviteAdapter together with intlist. The search box
 * refilters the adapter's list, and the side bar scrolls to a letter's first row. Confirm posts
 * the adapter's chosen items as one comma-joined string (code 2) and closes the screen on success.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.CourseInviteAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CourseSignPeopleInfo;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.yaoqingFriendListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.FFRefreshListView;
import com.fenratro.quanwang.widget.sortlistview.CharacterParser;
import com.fenratro.quanwang.widget.sortlistview.ClearEditText;
import com.fenratro.quanwang.widget.sortlistview.PinyinComparator;
import com.fenratro.quanwang.widget.sortlistview.SideBar;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.parser.ParseException;

public class CourseInviteActivity extends BaseActivity {

	// 联系人列表
	private FFRefreshListView sortListView;
	// 已加入
	private List<CourseSignPeopleInfo> alreadySignPeople;
	// 标题
	private TextView mTopTitle;
	private TextView mLeftBtn;
	// 输入框
	private ClearEditText mClearEditText;
	/**
	 * 右侧的 a-z 排序
	 */
	private SideBar sideBar;
	private TextView dialog, yes_btn, no_btn, title_bar_back, bg_gon;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full friend list from the last successful reply, already sorted and with excluded people
	 * removed; search filtering always starts from this list, not from what the adapter shows.
	 */
	private List<friendlistInfo> results = new ArrayList<friendlistInfo>();

	private PinyinComparator pinyinComparator;
	private CourseInviteAdapter adapter;

	private String activeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoqing_friends);
		activeId = getIntent().getStringExtra("courseId");
		// The extra must be a serializable List of CourseSignPeopleInfo or absent; a null list
		// just skips the signed-up exclusion in the reply handler.
		alreadySignPeople = (List<CourseSignPeopleInfo>) getIntent().getSerializableExtra("alreadySignPeople");
		// The request is only started here; its reply handler uses sortListView and
		// characterParser, which initViews assigns below.
		getfriendList();
		initViews();
	}

	/**
	 * Raw list handed to CourseInviteAdapter by reference when the adapter is built; getremove
	 * takes values out of it.
	 */
	public List intlist = new ArrayList();

	public List getIntlist() {
		return intlist;
	}

	/**
	 * The int is boxed to Integer for both contains and equals, so only Integer entries with the
	 * same value match.
	 */
	public void getremove(int id) {
		if (intlist.contains(id)) {
			for (int i = 0; i < intlist.size(); i++) {
				if (intlist.get(i).equals(id)) {
					intlist.remove(i);
				}
			}
		}

	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

	private void initViews() {
		mTopTitle = (TextView) findViewById(R.id.title_text);
		mTopTitle.setText("邀请好友");
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);

		yes_btn = (TextView) findViewById(R.id.yes_btn);
		no_btn = (TextView) findViewById(R.id.no_btn);
		title_bar_back = (TextView) findViewById(R.id.title_bar_back);
		bg_gon = (TextView) findViewById(R.id.bg_gon);

		sideBar.setTextView(dialog);

		mLeftBtn.setOnClickListener(this);
		yes_btn.setOnClickListener(this);
		no_btn.setOnClickListener(this);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Touches before the friend list arrives do nothing, because the adapter is
				// created only in the reply handler.
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no row has that letter, so touching a letter
				// with no names leaves the scroll where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (FFRefreshListView) findViewById(R.id.country_lvcountry);
		sortListView.setTipView(bg_gon);

		/* 根据输入框输入值的改变来过滤搜索 */
		mClearEditText = (ClearEditText) findViewById(R.id.search_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 为ListView填充数据
	 */
	private List<friendlistInfo> filledData(List<friendlistInfo> date) {
		// Mutates each bean in place and returns the same list; null passes through unchanged.
		if (date != null) {
			for (int i = 0; i < date.size(); i++) {

				String pinyin = characterParser.getPinyin(date.get(i).getUserName());
				// Only the first pinyin character picks the section: pinyin starting with zhang
				// gives Z, while a leading digit or symbol fails the A-Z test below and gives #.
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					date.get(i).setSortLetters(sortString.toUpperCase());
				} else {
					date.get(i).setSortLetters("#");
				}

			}

		}
		return date;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<friendlistInfo> filterDateList = new ArrayList<friendlistInfo>();

		// Empty text hands the results list itself to the adapter, so deleting the search text
		// restores every row.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = results;
		} else {
			filterDateList.clear();
			for (friendlistInfo sortModel : results) {
				String name = sortModel.getUserName();
				// A row matches when the raw name contains the text anywhere or its pinyin starts
				// with it, so typing li keeps a name whose pinyin is liming.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getPinyin(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(results, pinyinComparator);
		// The sort above reorders results, not the filtered list; with no adapter yet there is
		// nothing to update and the filter stops here.
		if (adapter == null) {
			return;
		}
		adapter.friends = filterDateList;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.no_btn:
			finish();
			break;
		case R.id.yes_btn:
			if (adapter != null) {
				// Each chosen entry is written with a trailing comma, so picks 12 and 15 are sent
				// as 12,15, in bInviteUserId; with nothing chosen no request goes out.
				ArrayList slist = (ArrayList) adapter.items;
				if (slist.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; slist.size() > i; i++) {
						sb.append(slist.get(i) + ",");
					}
					getsaveMyInviterFriend(sb.toString());
				}
			}
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		yaoqingFriendListResponse response;
		EmptyResponse rep;
		try {
			switch (requestCode) {
			case 1:
					response = new yaoqingFriendListResponse();
					response.parse(result);
					if (response.status == 1) {
						results = response.friends;
						List list = new ArrayList();
						if (results != null) {
							// 根据a-z进行排序源数据
							results = filledData(results);
							Collections.sort(results, pinyinComparator);
							// Collects rows to drop: a friend is dropped when its user name equals
							// that of any signed-up person or the name stored under
							// current_user_name, so matching is by name only.
							for(int i=0;results.size()>i;i++){
								if(alreadySignPeople!=null){
								if(alreadySignPeople.size()>0){
									for(int k=0;alreadySignPeople.size()>k;k++){
										if(results.get(i).getUserName().equals(alreadySignPeople.get(k).getUserName())){
											list.add(results.get(i));
									    }
								     }
								}
								}
								if(results.get(i).getUserName().equals(PreferenceUtils.getPrefString(context, "current_user_name", ""))){
									list.add(results.get(i));
								}
								
							}
							if(list!=null){
							    results.removeAll(list);
							    
							}
							// A new adapter is built for each successful reply and shares intlist
							// and the image loaders inherited from BaseActivity.
							adapter = new CourseInviteAdapter(this, results,intlist,imageTagFactory,imageManager);
							sortListView.setAdapter(adapter);
						}
					}
				break;
			case 2:
					rep = new EmptyResponse();
					rep.parse(result);
					if (rep.status == 1) {
						showToast("邀请成功！");
						finish();
					} else {
						showToast("邀请失败！");
					}
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparseable reply counts as a failed invite for code 2; for the friend list it is
			// only logged.
			if (requestCode == 2) {
				showToast("邀请失败！");
			}
		}
	}

	private void getsaveMyInviterFriend(String ids) {
		List<RequestParameter> mRequestParameterList = new ArrayList<RequestParameter>();
		mRequestParameterList.add(new RequestParameter("courseId", activeId));
		mRequestParameterList.add(new RequestParameter("bInviteUserId", ids));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/study.do?method=saveMyInviterCourse", mRequestParameterList, true,
				Constants.LOADING_MESSAGE, false, 10000, 10000, 2);
	}

	private void getfriendList() {
		List<RequestParameter> mRequestParameterList = new ArrayList<RequestParameter>();
		// The friend list is always requested with activeId 0 and request code 1, the case that
		// builds the adapter.
		mRequestParameterList.add(new RequestParameter("activeId", "0"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=friendList", mRequestParameterList, true,
				Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
	}

}
