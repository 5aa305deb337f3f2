/*
 * Shows the static terms-of-use and privacy-policy screen from protocol_layout. All setup happens
 * in initView, which sets the title and makes the back button close the activity.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

public class ProtocalActivity extends BaseActivity {
	TextView mTitle;
	Button btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_layout);
		initProcedure();
	}
	
	@Override
	public void init() {
	

	}
	
	@Override
	public void initView() {
	mTitle = (TextView)findViewById(R.id.tv_title_titlebarbase);		//设置标题文本
	btn_back = (Button)findViewById(R.id.btn_back_titlebarbase);
	mTitle.setText("使用条款和隐私政策");

	// This screen uses its own title-bar ids and an inline listener, not the activity's onClick.
	btn_back.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();            
        }
    });
	}
	@Override
	public void initListener() {

	}
	@Override
	public void initValue() {

	}
}
