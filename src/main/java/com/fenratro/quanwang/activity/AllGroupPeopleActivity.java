/*
 * Lists every member of a group, passed as phone numbers in the "groupUserList" extra, along with
 * flags saying whether the viewer is the group master and is inside the group. Tapping a member
 * looks the phone up in the local "contractsdata" table and opens PeopleDetailActivity. When isIn
 * is set, the rows after the members open YaoQingHaoYouGroupActivity to add or remove members.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.fenratro.quanwang.widget.sortlistview.YaoQingHaoYouGroupActivity;

import java.util.ArrayList;

public class AllGroupPeopleActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private Button back;
	private TextView title;
	private ListView gv;
	private ArrayList<String> list;
	private String groupId;
	private AllListAdapter adapter;
	private boolean groupmaster;
	private boolean isGroup;
	private boolean isIn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_group_people);
		list=getIntent().getStringArrayListExtra("groupUserList");
		groupId=getIntent().getStringExtra("groupId");
		groupmaster =getIntent().getBooleanExtra("groupmaster", false);
		isGroup=getIntent().getBooleanExtra("isGroup", false);
		isIn=getIntent().getBooleanExtra("isIn", false);
		initProcedure();
	}

	@Override
	public void init() {
		title=(TextView) findViewById(R.id.tv_title_titlebartextbase);
		back=(Button) findViewById(R.id.btn_back_titlebartextbase);

	}

	@Override
	public void initView() {
        gv=(ListView) findViewById(R.id.gv_allpeople);
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		gv.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		title.setText("全部成员");

		// The adapter gets the membership flags, the group id and the stored account. The member
		// list is assigned after setAdapter, and a redraw is then forced.
		adapter = new AllListAdapter(context,isIn,groupmaster,groupId+"", preferencesUtils.getString("account", ""));
		gv.setAdapter(adapter);
		adapter.userList = list;
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转到用户详情
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// With n members, position n opens the invite screen in add mode for anyone, and for the
		// group master position n+1 opens it with "isAdd" false. Example: with 3 members, a master
		// tapping position 4 gets the non-add mode.
		if(isIn){//成员列表之后的添加成员、删除成员项
			if (groupmaster&&arg2 == list.size() + 1) {
				Intent i1=new Intent(context,YaoQingHaoYouGroupActivity.class);
				i1.putExtra("groupmaster", groupmaster);
				i1.putExtra("groupId", groupId);
				i1.putExtra("isAdd", false);
				i1.putStringArrayListExtra("GroupUser", list);
				startActivity(i1);
				return;
			}else if(arg2 == list.size()){
				Intent i1=new Intent(context,YaoQingHaoYouGroupActivity.class);
				i1.putExtra("groupmaster", groupmaster);
				i1.putExtra("groupId", groupId);
				i1.putExtra("isAdd", true);
				i1.putStringArrayListExtra("GroupUser", list);
				startActivity(i1);
				return;
			}
		}

        // Any other position is taken as a member's index into list.
        String phone = list.get(arg2);
        ContractsSQLiteOpenHelper dbHelper = new ContractsSQLiteOpenHelper(context, "contractsdata", '\0');
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Only the first matching row is used, with column 0 taken as the user id and column 1 as
        // the name.
        Cursor cs = db.query("contractsdata", null, "phone=?", new String[]{phone}, null, null, null);

        String userId = "";
        String username = "";
        if (cs.moveToNext()) {
            userId = cs.getString(0);
            username = cs.getString(1);

        }
        // The cursor and helper are closed on every tap, before any detail screen starts.
        cs.close();
        dbHelper.close();
        // True only when a user id was found, since "".endsWith(x) holds only for an empty x. A
        // phone missing from the local table opens nothing.
        if (!"".endsWith(userId)) {
            Intent intent = new Intent(this, PeopleDetailActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("groupId", groupId);
            intent.putExtra("userName", username);
            intent.putExtra("groupmaster", groupmaster);
            // isGroup is always sent as true here, whatever value was read from the intent in
            // onCreate.
            intent.putExtra("isGroup", true);
            startActivity(intent);
        }

	}

}
