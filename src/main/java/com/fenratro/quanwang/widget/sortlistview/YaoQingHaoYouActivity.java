/*
 * Shows the friends that can be invited to one event, sorted by the first letter of their name's
 * pinyin, and sends the chosen ones for that event. initValue requests the list with activeId. The
 * reply, tagged 1, is given sort letters, sorted and handed to FriendSortAdapter, which puts a
 * letter header on the first row of each letter. The side bar jumps to a letter's first row, and
 * the search box swaps the adapter's list for a filtered one. Row taps keep checkedIds in step
 * with each friend's flag, and the confirm button posts those ids; reply 2 closes the screen on
 * success.
 */
package com.fenratro.quanwang.widget.sortlistview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.yaoqingFriendListResponse;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.FFRefreshListView;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 邀请好友参加活动. Lists the user's friends sorted by pinyin with an A-Z index and a search box;
 * the checked friends are invited to the event given by "activeId".
 */
public class YaoQingHaoYouActivity extends BaseActivity {

    private FFRefreshListView sortListView;
    private TextView mTopTitle;
    private TextView mLeftBtn;
    private ClearEditText mClearEditText;
    /**
     * 右侧的 a-z 排序
     */
    private SideBar sideBar;
    /**
     * dialog is the letter popup the side bar shows while touched, and bg_gon is given to the list
     * as its tip view.
     */
    private TextView dialog, yes_btn, no_btn, bg_gon;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * The full sorted list from the last friend-list reply. Filtering reads it but never changes
     * it, and empty search text puts this same list back into the adapter.
     */
    private List<friendlistInfo> results = new ArrayList<friendlistInfo>();
    /**
     * Null until the friend list arrives, so the side bar and the search box do nothing before
     * then.
     */
    private FriendSortAdapter adapter;
    /** User ids of the checked friends. */
    private List<Integer> checkedIds = new ArrayList<Integer>();

    /**
     * Event id from the launching intent, sent with both requests. It is null when the intent has
     * no such extra.
     */
    private String activeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaoqing_friends);
        activeId = getIntent().getStringExtra("activeId");
        initProcedure();
    }

    @Override
    public void init() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void initView() {
        mTopTitle = (TextView) findViewById(R.id.title_text);
        mTopTitle.setText("邀请好友");
        mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        yes_btn = (TextView) findViewById(R.id.yes_btn);
        no_btn = (TextView) findViewById(R.id.no_btn);
        bg_gon = (TextView) findViewById(R.id.bg_gon);
        sortListView = (FFRefreshListView) findViewById(R.id.country_lvcountry);
        sortListView.setTipView(bg_gon);
        mClearEditText = (ClearEditText) findViewById(R.id.search_edit);
        // From here the side bar shows and hides this popup by itself.
        sideBar.setTextView(dialog);
    }

    @Override
    public void initListener() {
        mLeftBtn.setOnClickListener(this);
        yes_btn.setOnClickListener(this);
        no_btn.setOnClickListener(this);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The list is empty until the friend list has arrived.
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The section is the letter's char code: 'C' is 67 and '#' is 35. -1 means no
                // friend has that letter, and the list stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, clearing by the icon included, since setText("") also
                // notifies text watchers.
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

    @Override
    public void initValue() {
        getfriendList();
    }

    /**
     * 为ListView填充数据: the sort letter is the upper-cased first letter of the name's pinyin,
     * "#" when that is not A to Z.
     */
    private List<friendlistInfo> filledData(List<friendlistInfo> date) {
        // Sets the letter on the given objects in place and returns the same list. A name whose
        // pinyin begins "zh" gets "Z", and one that begins with a digit gets "#".
        for (friendlistInfo info : date) {
            // Only the first character is kept, upper-cased before the A-Z check.
            String sortString = characterParser.getPinyin(info.getUserName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                info.setSortLetters(sortString);
            } else {
                info.setSortLetters("#");
            }
        }
        return date;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView: a friend matches when the name contains the text or
     * its pinyin starts with it. Empty text shows everyone.
     */
    private void filterData(String filterStr) {
        // Typing before the friend list arrives changes nothing.
        if (adapter == null) {
            return;
        }
        List<friendlistInfo> filterDateList = new ArrayList<friendlistInfo>();
        if (TextUtils.isEmpty(filterStr)) {
            // No copy is made: the adapter gets the full list itself.
            filterDateList = results;
        } else {
            for (friendlistInfo sortModel : results) {
                String name = sortModel.getUserName();
                // Matches when the name contains the text anywhere or the pinyin starts with it.
                // "zh" keeps a pinyin beginning "zh", but not one with "zh" only later.
                if (name.indexOf(filterStr) != -1 || characterParser.getPinyin(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Headers, the count and section lookups all read adapter.friends, so after filtering they
        // follow the filtered rows. Checked flags live on the shared friend objects and survive
        // the swap.
        adapter.friends = filterDateList;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
            // Back and cancel both just close the screen without sending anything.
            case R.id.no_btn:
                finish();
                break;
            case R.id.yes_btn:
                // Nothing is sent until at least one friend is checked.
                if (checkedIds.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (Integer id : checkedIds) {
                        // Each id is followed by a comma, so ids 3 and 7 give "3,7,".
                        sb.append(id + ",");
                    }
                    getsaveMyInviterFriend(sb.toString());
                } else {
                    showToast("请先选择好友！");
                }
                break;
        }
    }

    @Override
    public void onCallBackFromThread(String result, int requestCode) {
        super.onCallBackFromThread(result, requestCode);
        try {
            switch (requestCode) {
                // 1: the friend list.
                case 1:
                    yaoqingFriendListResponse response = new yaoqingFriendListResponse();
                    response.parse(result);
                    // Any other status, or a reply without friends, leaves the list as it was.
                    if (response.status == 1 && response.friends != null) {
                        // 根据a-z进行排序源数据
                        results = filledData(response.friends);
                        // Friends with a letter come first in letter order, and "#" friends come
                        // last.
                        Collections.sort(results, pinyinComparator);
                        // A new adapter replaces any earlier one, and from now on the side bar and
                        // search box act on it.
                        adapter = new FriendSortAdapter(results);
                        sortListView.setAdapter(adapter);
                    }
                    break;
                // 2: the invitation.
                case 2:
                    EmptyResponse rep = new EmptyResponse();
                    rep.parse(result);
                    // Only status 1 counts as success and closes the screen. On failure the
                    // checked friends stay, so the user can send again.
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
            // A reply that cannot be parsed shows the failure message of the request it answered.
            showToast(requestCode == 2 ? "邀请失败！" : "加载失败！");
        }
    }

    /**
     * Invites the friends whose user ids are given, comma separated, to the event.
     */
    private void getsaveMyInviterFriend(String ids) {
        // Posts the ids as bInviteUserId together with the event id. The trailing 2 matches the
        // invitation case in onCallBackFromThread.
        List<RequestParameter> mRequestParameterList = new ArrayList<RequestParameter>();
        mRequestParameterList.add(new RequestParameter("activeId", activeId));
        mRequestParameterList.add(new RequestParameter("bInviteUserId", ids));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=saveMyInviterFriend", mRequestParameterList, true,
                Constants.LOADING_MESSAGE, false, 10000, 10000, 2);
    }

    private void getfriendList() {
        // Asks for the friends for this event. The trailing 1 matches the case that builds the
        // list.
        List<RequestParameter> mRequestParameterList = new ArrayList<RequestParameter>();
        mRequestParameterList.add(new RequestParameter("activeId", activeId));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/active.do?method=friendList", mRequestParameterList, true,
                Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
    }

    /**
     * Friend rows with a letter header on the first row of each sort letter. Tapping a row checks
     * or unchecks the friend.
     */
    private class FriendSortAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * Package-visible so filterData can swap it. Every row and section lookup reads whichever
         * list is set.
         */
        List<friendlistInfo> friends;
        private int avatarSize;

        FriendSortAdapter(List<friendlistInfo> friends) {
            this.friends = friends;
            // The avatar edge in pixels, converted from 50dp once per adapter.
            avatarSize = BitmapUtils.dpToPx(YaoQingHaoYouActivity.this, 50.0F);
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates a row and looks up its views once. A recycled row reuses the holder kept in
            // its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(YaoQingHaoYouActivity.this).inflate(R.layout.item_list_friends, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox);
                holder.sectionLetter = (TextView) convertView.findViewById(R.id.catalog);
                holder.countView = (TextView) convertView.findViewById(R.id.number);
                holder.companyView = (TextView) convertView.findViewById(R.id.gongsi);
                holder.jobView = (TextView) convertView.findViewById(R.id.job);
                holder.photo = (CircleImageView) convertView.findViewById(R.id.cover_user_photo);
                holder.allLayout = (LinearLayout) convertView.findViewById(R.id.allLinearLayout);
                holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final friendlistInfo info = friends.get(position);
            // The header and the total show on the first row of a letter only.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                // With rows A, A, B: row 1 has section 65, whose first row is 0, so its header
                // hides. Row 2 has 66, first found at row 2, so "B" shows.
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.sectionLetter.setText(info.getSortLetters());
            } else {
                holder.sectionLayout.setVisibility(View.GONE);
            }
            // Only the top row shows the total, and it counts the current list: 12 rows give
            // "12联系人". INVISIBLE keeps the space of the other rows' count.
            holder.countView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.countView.setText(friends.size() + "联系人");
            // The avatar loads from the friend's icon path, with a placeholder meanwhile, squared
            // to avatarSize and centre-cropped.
            Picasso.with(YaoQingHaoYouActivity.this).load("http://media.example" + info.getUsericon())
                    .placeholder(R.drawable.loading).resize(avatarSize, avatarSize).centerCrop().into(holder.photo);
            holder.titleView.setText(info.getUserName());
            holder.jobView.setText(info.getPosition());
            holder.companyView.setText(info.getCompanyName());
            // The box only shows the state through its background; the whole row takes the tap.
            holder.checkBox.setChecked(false);
            holder.checkBox.setClickable(false);
            holder.checkBox.setBackgroundResource(info.isChecked() ? R.drawable.btn_dot_pressed : R.drawable.btn_dot_normal);
            // A new listener is bound on each call, so a recycled row toggles the friend it now
            // shows.
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the friend object, so it survives scrolling and filtering.
                    // checkedIds follows it here.
                    info.setChecked(!info.isChecked());
                    if (info.isChecked()) {
                        checkedIds.add(info.getUserid());
                    } else {
                        // Integer.valueOf selects remove(Object), so the id itself is removed
                        // rather than the element at index userid.
                        checkedIds.remove(Integer.valueOf(info.getUserid()));
                    }
                    // Only this row's box is redrawn, without refreshing the list.
                    holder.checkBox.setBackgroundResource(info.isChecked() ? R.drawable.btn_dot_pressed : R.drawable.btn_dot_normal);
                }
            });
            return convertView;
        }

        /**
         * The char code of the row's sort letter, e.g. 66 for "B".
         */
        @Override
        public int getSectionForPosition(int position) {
            return friends.get(position).getSortLetters().charAt(0);
        }

        /**
         * The first row whose sort letter has the given char code, -1 when there is none.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                // A scan from the top. Because the rows keep their sorted order, the first match
                // is the letter's first row.
                if (friends.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            // Sections here are char codes, not indexes into an array, so no array is returned.
            return null;
        }
    }

    /**
     * The looked-up views of one row, kept in that row's tag.
     */
    static class ViewHolder {
        LinearLayout sectionLayout, allLayout;
        TextView sectionLetter;
        TextView countView;
        TextView titleView, companyView, jobView;
        CircleImageView photo;
        CheckBox checkBox;
    }
}
