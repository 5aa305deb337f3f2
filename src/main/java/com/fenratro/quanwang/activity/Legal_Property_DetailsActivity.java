/*
 * Shows a detail card for one person passed in as a serialized LegalAdviceInfo under the "legal"
 * extra, filling labelled text views and an avatar, and offers a consult button that asks for
 * confirmation before dialing that person's phone. onCreate reads the extra and then calls
 * initProcedure; init must bind the views before initView and initListener use them.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.LegalAdviceAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.LegalAdviceInfo;
import com.fenratro.quanwang.bean.PropertyServiceInfo;
import com.fenratro.quanwang.utils.GlideUtils;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;

public class Legal_Property_DetailsActivity extends BaseActivity {
	private ImageView ivToolBarRight,ivToolBarIcon, ivPersonIcon;
	private TextView tvToolBarTitle,tvPersonName,tvPersonGoodat,tvPersonTel,tvPersonEmail,tvPersonWorkUnit,tvPersonCredentials,tvPersonAddress;
	private Button btnConsult;
	private Intent intent;
	private LegalAdviceAdapter adapter;
	private int x;
	private LegalAdviceInfo info1;
	private PropertyServiceInfo info2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawyer_details);
		intent=getIntent();
			// Is null if the extra is missing, and initView dereferences it whenever the intent
			// flags equal 1, so callers must pass "legal" together with flag 1.
			info1=(LegalAdviceInfo)intent.getSerializableExtra("legal");
			// The launch flags act as a display mode here; initView reads the same value again
			// from the intent.
			x=this.getIntent().getFlags();
		initProcedure();
	}

	@Override
	public void init() {
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
		ivPersonIcon= (ImageView) findViewById(R.id.ivPersonIcon);
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
		tvPersonName=(TextView) findViewById(R.id.tvPersonName);
		tvPersonGoodat=(TextView)findViewById(R.id.tvPersonGoodat);
		tvPersonTel=(TextView)findViewById(R.id.tvPersonTel);
		tvPersonEmail=(TextView)findViewById(R.id.tvPersonEmail);
		tvPersonWorkUnit=(TextView)findViewById(R.id.tvPersonWorkUnit);
		tvPersonCredentials=(TextView)findViewById(R.id.tvPersonCredentials);
		tvPersonAddress=(TextView)findViewById(R.id.tvPersonAddress);
		btnConsult=(Button)findViewById(R.id.btnConsult);
		
	}

	@Override
	public void initView() {
		tvToolBarTitle.setText("");
		ivToolBarIcon.setImageResource(R.drawable.back_btn);
		
		// Only flag value 1 fills the card; any other value leaves the layout's default texts as
		// they are.
		if(intent.getFlags()==1){
			// Each view gets the value appended to its existing text, so a label "Tel:" with value
			// V becomes "Tel:V"; running this block twice would append the values a second time.
			tvPersonName.setText(tvPersonName.getText()+info1.getName());
			tvPersonGoodat.setText(tvPersonGoodat.getText()+info1.getGoodat());
			tvPersonTel.setText(tvPersonTel.getText()+info1.getTel());
			tvPersonEmail.setText(tvPersonEmail.getText()+info1.getEmail());
			tvPersonWorkUnit.setText(tvPersonWorkUnit.getText()+info1.getWork_Unit());
			tvPersonCredentials.setText(tvPersonCredentials.getText()+info1.getCredentials());
			tvPersonAddress.setText(tvPersonAddress.getText()+info1.getAddress());
			// The avatar path from the bean is appended to a fixed host and loaded at 145 by 145
			// into ivPersonIcon.
			GlideUtils.load(this,
					"http://files.example" + info1.getAvatar(),
					145, 145, ivPersonIcon);

		}

	}

	@Override
	public void initListener() {
		// The activity is the listener for both views, and onClick dispatches on the view id.
		ivToolBarIcon.setOnClickListener(this);
		btnConsult.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.ivToolBarIcon:
			finish();
			break;
		case R.id.btnConsult:
				final MAlertDialog alertDialog = new MAlertDialog(context);
				alertDialog.setMessage("");
			alertDialog.setYesListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials without further user input and needs the CALL_PHONE
						// permission at runtime.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL);
						phoneIntent.setData(Uri.parse("" + info1.getTel().trim()));
						startActivity(phoneIntent);
						alertDialog.dialog.dismiss();
					}
				});
			break;
		}
		
	}
	
}
