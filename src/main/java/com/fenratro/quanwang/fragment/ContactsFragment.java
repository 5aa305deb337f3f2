/*
 * Contact list screen: a non-refreshable list of PersonalDetailInfo entries under a header with
 * my-groups, all-groups and blacklist buttons, plus a letter side bar that jumps the list to a
 * letter. Contacts arrive through setContractList, which appends to the list the adapter shares,
 * and onResume refreshes the adapter. Row taps go to the hosting ContractsActivity, captured in
 * onAttach, so item clicks are handled only when the fragment is attached to one.
 */
package com.fenratro.quanwang.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.ContractsActivity;
import com.fenratro.quanwang.activity.MGroupsActivity;
import com.fenratro.quanwang.adapter.ContactsFragmentListAdapter;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.widget.sortlistview.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chatuidemo.ui.BlacklistActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends MSWBaseFragment implements View.OnClickListener {
    private ContactsFragmentListAdapter adapter = null;
    /**
     * Shared with the adapter; setContractList appends to it and never clears it, so repeated
     * calls accumulate entries.
     */
    private List<PersonalDetailInfo> list = new ArrayList<PersonalDetailInfo>();
    private View view = null;
    private View headerView = null;
    private ImageView myGroup, allGroup, black;
    public TextView tv_empty;
    private SideBar sidebar;
    private TextView dialog;
    private ContractsActivity contractsActivity;
    private PullToRefreshListView contactsList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContractsActivity) {
            contractsActivity = (ContractsActivity) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contacts, null);
        // The header is added inside the refreshable ListView, so it scrolls together with the
        // contacts.
        headerView = inflater.inflate(R.layout.contacts_headerview_layout, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        myGroup = (ImageView) headerView.findViewById(R.id.iv_mygroup);
        allGroup = (ImageView) headerView.findViewById(R.id.iv_allgroup);
        black = (ImageView) headerView.findViewById(R.id.iv_black);
        myGroup.setOnClickListener(this);
        allGroup.setOnClickListener(this);
        black.setOnClickListener(this);
        tv_empty.setOnClickListener(this);
        contactsList = (PullToRefreshListView) view.findViewById(R.id.lv_contacts);
        ((ListView) contactsList.getRefreshableView()).addHeaderView(headerView);
        adapter = new ContactsFragmentListAdapter(getActivity(), list);
        contactsList.setAdapter(adapter);
        // DISABLED turns off both pull gestures, so the widget behaves as a plain list.
        contactsList.setMode(PullToRefreshBase.Mode.DISABLED);
        contactsList.setOnItemClickListener(contractsActivity);
        sidebar = (SideBar) view.findViewById(R.id.sidebar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                char letter = s.charAt(0);
                // -1 marks that no match was found, and in that case the selection is left
                // unchanged.
                int position = -1;
                // The scan starts at index 3 of adapter.filteredContacts, so the first three entries
                // are never matched; the first later match wins.
                for (int i = 3; i < adapter.getCount(); i++) {
                    // Compares the first character of the upper-cased sort letters with the
                    // touched letter, so a match needs s to be upper case.
                    if (adapter.filteredContacts.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                        position = i;
                        break;
                    }
                }
                if (position != -1)
                    ((ListView) contactsList.getRefreshableView()).setSelection(position);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the adapter on first use, so callers that come before onCreateView still get one
     * backed by the same list.
     */
    public ContactsFragmentListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ContactsFragmentListAdapter(getActivity(), list);
        }
        return adapter;
    }

    /**
     * Appends without notifying the adapter; the new rows appear after the next
     * notifyDataSetChanged, such as the one in onResume.
     */
    public void setContractList(List<PersonalDetailInfo> list) {
        ContactsFragment.this.list.addAll(list);
    }

    @Override
    public void onClick(View v) {
        // A click on tv_empty matches no case and does nothing.
        switch (v.getId()) {
            case R.id.iv_mygroup:
                // Both group buttons open MGroupsActivity and differ only in the name extra they
                // pass.
                Intent intentMyGroup = new Intent(getActivity(), MGroupsActivity.class);
                intentMyGroup.putExtra("name", "我的群组");
                startActivity(intentMyGroup);
                break;
            case R.id.iv_allgroup:
                Intent intentAllGroup = new Intent(getActivity(), MGroupsActivity.class);
                intentAllGroup.putExtra("name", "全部群组");
                startActivity(intentAllGroup);
                break;
            case R.id.iv_black:
                startActivity(new Intent(getActivity(), BlacklistActivity.class));    //跳转至黑名单
                break;

        }
    }
}
