/*
 * Shows the user-agreement screen and, when the agreement area is tapped, posts a confirmation
 * request with no parameters. The reply comes back through onCallBackFromThread. A status of 1
 * marks the cached PersonalDetailInfo as agreed and saves it back under "user_info". It then
 * closes this screen and opens TabHostActivity, describing its four tabs through intent extras.
 * Any other status, or an exception while handling the reply, shows a failure toast; an empty
 * reply is ignored.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class ProtocalActivity1 extends BaseActivity {

	TextView mTitle;
	TextView mLeft;
	/**
	 * The tappable area that sends the confirmation; it is found in initView and gets its listener
	 * there.
	 */
	private LinearLayout LinearLayout_agreement;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.protocol_layout1);
        initProcedure();
    }

    @Override
    public void init() {
    	
    }

    @Override
    public void initView() {
    	mTitle = (TextView) findViewById(R.id.title_text);
    	LinearLayout_agreement=(LinearLayout) findViewById(R.id.LinearLayout_agreement);
        mTitle.setText("用户协议");
        
        mLeft = (TextView) findViewById(R.id.title_bar_back);
        mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        LinearLayout_agreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmProtocol();
			}
		});
        // Created here only if it is still null, because the success path in onCallBackFromThread
        // both reads and saves the cached user through it.
        if( preferencesUtils == null )
        	preferencesUtils = new PreferencesUtils( context );
    }

    @Override
    public void initListener() {
        
    }

    @Override
    public void initValue() {
        
    }
	
	/**
	 * 确认协议
	 */
	public void confirmProtocol(){
		// The request carries no form parameters; the list is empty but still passed.
		List<RequestParameter> paras = new ArrayList<RequestParameter>();

		// The final argument 1 is the request key that the case 1 branch of onCallBackFromThread
		// handles.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=confirmProtocol", paras, true,
				Constants.LOADING_TEXT, true, 10000,
				10000, 1);
	}
	
	@Override
	public void onCallBackFromThread(String result, int requestKey) {
		super.onCallBackFromThread(result, requestKey);
		try {
			// An empty reply returns without a toast, so the user stays on this screen and can tap
			// again.
			if (TextUtils.isEmpty(result))
				return;
			switch (requestKey) {
			
			case 1:
				EmptyResponse res = new EmptyResponse();
				res.parse(result);
				// Only status 1 counts as confirmed; every other value goes to the failure toast.
				if (res.status == 1) {
					
					PersonalDetailInfo user_info = (PersonalDetailInfo) preferencesUtils
							.readObject("user_info");
					// If no user is cached, the flag cannot be stored, but navigation to the tab
					// host still happens.
					if (user_info != null) {

						user_info.setAgreement(1);
						preferencesUtils.saveObject("user_info", user_info);
					}
					// Finishing before the tab host starts means Back from the tabs will not
					// return to this agreement screen.
					finish();
					Intent i1 = new Intent(ProtocalActivity1.this,
							TabHostActivity.class);

					// Extras numbered 1 to 4 describe one tab each: its class name, its label
					// text, and its pressed and normal icons.
					i1.putExtra("activity1", "SearchActivity");
					i1.putExtra("activity2", "TeGongActivity");
					i1.putExtra("activity3", "ShoppingActivity");
					i1.putExtra("activity4", "MyMeumActivity");

					i1.putExtra("text1", getResources().getString(R.string.search_txt));
					i1.putExtra("text2", getResources().getString(R.string.tegong_txt));
					i1.putExtra("text3", getResources().getString(R.string.shopping_txt));
					i1.putExtra("text4", getResources().getString(R.string.my_meum_txt));
					
					i1.putExtra("pressed1",R.drawable.pressed_sousuo);
					i1.putExtra("pressed2", R.drawable.pressed_tegong);
					i1.putExtra("pressed3", R.drawable.pressed_guowoce);
					i1.putExtra("pressed4",R.drawable.pressed_wode);
					i1.putExtra("which", 1);
					i1.putExtra("normal1", R.drawable.normal_sousuo);
					i1.putExtra("normal2", R.drawable.normal_tegong);
					i1.putExtra("normal3", R.drawable.normal_guowoce);
					i1.putExtra("normal4", R.drawable.normal_wode);
					startActivity(i1);
				} else {
					showToast("确认失败！");
				}
				break;
				
				
			}
		} catch (Exception e) {
			// Parse or preference errors end here and show the same toast as a non-1 status.
			e.printStackTrace();
			showToast("确认失败！");
		}
	}
}
