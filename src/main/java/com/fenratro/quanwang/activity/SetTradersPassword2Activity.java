/*
 * Second of four steps in setting a trading password, as the "(2/4)" title shows: the user picks
 * three security questions from a string-array resource and types an answer to each. Each question
 * field carries a TextWatcher that clears it when its text equals one of the other two, so the
 * three questions stay distinct. The next button checks all six fields in order, then posts them
 * with the stored user id; a reply whose status is "1" opens step 3, and any other reply or
 * unreadable JSON shows a failure toast.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置问题/答案
 */
public class SetTradersPassword2Activity extends BaseActivity {
	private Button btn_back, btn_next;
	private TextView tv_title;
	private ImageView tv_1, tv_2, tv_3;
	private EditText et_1, et_2, et_3, et_a1, et_a2, et_a3;
	private LinearLayout ll_1, ll_2, ll_3;
	/**
	 * Question choices for the dropdowns; loaded after initProcedure, but read only in onClick, so
	 * it is set before any dropdown opens.
	 */
	private String[] checkQuestion = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_traders_password2);
		initProcedure();
		checkQuestion = getResources().getStringArray(R.array.check_question);
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		// The step marker "(2/4)" is appended to the title resource.
		tv_title.setText(getResources().getString(R.string.set_traders_password_text) + "(2/4" + ")");
	}

	@Override
	public void initView() {
		btn_next = (Button) findViewById(R.id.btn_next_set);
		tv_1 = (ImageView) findViewById(R.id.tv_1);
		tv_2 = (ImageView) findViewById(R.id.tv_2);
		tv_3 = (ImageView) findViewById(R.id.tv_3);
		et_1 = (EditText) findViewById(R.id.et_1);
		et_2 = (EditText) findViewById(R.id.et_2);
		et_3 = (EditText) findViewById(R.id.et_3);
		et_a1 = (EditText) findViewById(R.id.et_a1);
		et_a2 = (EditText) findViewById(R.id.et_a2);
		et_a3 = (EditText) findViewById(R.id.et_a3);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		et_1.setOnClickListener(this);
		et_2.setOnClickListener(this);
		et_3.setOnClickListener(this);
		et_1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: et_2 holds question A and the user picks A for et_1, so a toast appears
				// and et_1 is cleared. Clearing fires this watcher again with empty text, which
				// the non-empty check ignores, so the clearing cannot loop.
				if (!"".equals(s.toString()) && s.toString().equals(et_2.getText().toString())) {
					SetTradersPassword2Activity.this.showToast("您已经选择过此问题请选择其他问题！");
					et_1.setText("");

				} else if (!"".equals(s.toString()) && s.toString().equals(et_3.getText().toString())) {
					SetTradersPassword2Activity.this.showToast("您已经选择过此问题请选择其他问题！");
					et_1.setText("");

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the first field's rule: et_2 is cleared if it repeats the question in
				// et_1 or et_3.
				if (!"".equals(s.toString()) && s.toString().equals(et_1.getText().toString())) {
					SetTradersPassword2Activity.this.showToast("您已经选择过此问题请选择其他问题！");
					et_2.setText("");

				} else if (!"".equals(s.toString()) && s.toString().equals(et_3.getText().toString())) {
					SetTradersPassword2Activity.this.showToast("您已经选择过此问题请选择其他问题！");
					et_2.setText("");

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the same rule for et_3 against et_1 and et_2.
				if (!"".equals(s.toString()) && s.toString().equals(et_1.getText().toString())) {
					SetTradersPassword2Activity.this.showToast("您已经选择过此问题请选择其他问题！");
					et_3.setText("");

				} else if (!"".equals(s.toString()) && s.toString().equals(et_2.getText().toString())) {
					SetTradersPassword2Activity.this.showToast("您已经选择过此问题请选择其他问题！");
					et_3.setText("");

				}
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

	}

	@Override
	public void onClick(View v) {
		// A new SpinnerUnitil is created for every click, dropdown or not.
		SpinnerUnitil unitl = new SpinnerUnitil();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			this.finish();
			break;
		case R.id.btn_next_set:
			sendCheckQuestion();
			break;
		// The edit text and the icon beside it open the same dropdown, which writes the chosen
		// question into that row's edit text.
		case R.id.et_1:
			unitl.showDropDownForEdit(this, ll_1, checkQuestion, et_1);
			break;
		case R.id.tv_1:
			unitl.showDropDownForEdit(this, ll_1, checkQuestion, et_1);
			break;
		case R.id.et_2:
			unitl.showDropDownForEdit(this, ll_2, checkQuestion, et_2);
			break;
		case R.id.tv_2:
			unitl.showDropDownForEdit(this, ll_2, checkQuestion, et_2);
			break;
		case R.id.et_3:
			unitl.showDropDownForEdit(this, ll_3, checkQuestion, et_3);
			break;
		case R.id.tv_3:
			unitl.showDropDownForEdit(this, ll_3, checkQuestion, et_3);
			break;
		default:
			break;
		}

	}
	private void sendCheckQuestion() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The user id comes from preferences, or is an empty string if none is stored.
		params.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this, "userid", "")));
		// Fields are checked in order, questions first and then answers; the first empty one shows
		// a single toast and nothing is sent.
		if (et_1.getText().toString() == null || "".equals(et_1.getText().toString())) {
			showToast("问题必须选择3个！");
		} else if (et_2.getText().toString() == null || "".equals(et_2.getText().toString())) {
			showToast("问题必须选择3个！");
		} else if (et_3.getText().toString() == null || "".equals(et_3.getText().toString())) {
			showToast("问题必须选择3个！");
		} else if (et_a1.getText().toString() == null || "".equals(et_a1.getText().toString())) {
			showToast("请填写答案！");
		} else if (et_a2.getText().toString() == null || "".equals(et_a2.getText().toString())) {
			showToast("请填写答案！");
		} else if (et_a3.getText().toString() == null || "".equals(et_a3.getText().toString())) {
			showToast("请填写答案！");
		} else {
			params.add(new RequestParameter("questionOne", et_1.getText().toString()));
			params.add(new RequestParameter("answerOne", et_a1.getText().toString()));
			params.add(new RequestParameter("questionTwo", et_2.getText().toString()));
			params.add(new RequestParameter("answerTwo", et_a2.getText().toString()));
			params.add(new RequestParameter("questionThree", et_3.getText().toString()));
			params.add(new RequestParameter("answerThree", et_a3.getText().toString()));
			// The POST uses request code 1, but the callback does not check the code.
			String strUrl = "http://203.0.113.10:8080/app/balance.do?method=setQuestionAndAnswer";
			startHttpRequst("POST", strUrl, params, true, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
		}
	}

	@Override
	public void onCallBackFromThread(String data, int tag) {
		// Every callback is read as a JSON object with a status field; optString turns a numeric
		// status of 1 into "1", so either form counts as success.
		super.onCallBackFromThread(data, tag);
		try {
			JSONObject json = new JSONObject(data);
			if ("1".equals(json.optString("status"))) {
				launchActivity(SetTradersPassword3Activity.class);
			} else {
				showToast("请求失败，请重新设置！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("请求失败，请重新设置！");
		}
	}
}
