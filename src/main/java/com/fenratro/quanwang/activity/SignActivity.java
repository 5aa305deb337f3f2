/*
 * Drives a daily check-in screen. It asks the server for the current time (request code 333), then
 * for this month's sign-in history (33), and finally posts either a daily sign-in (code 1) or a
 * chest claim (8, 18 or 28). For each request the points value doubles as the request code. Each
 * reply arrives in onCallBackFromThread, which updates the shared counters count, countinformation
 * and thechest. It also refreshes the calendar and labels and writes sign_status and sign_integral
 * to preferences. A timer subscription keeps shaking the first chest that is earned but unclaimed
 * until onDestroy unsubscribes it.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.ToastUtils;
import com.fenratro.quanwang.widget.view.SignCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 签到页
 */
public class SignActivity extends BaseActivity {
	private Button btn_back, btn_msg, btn_sign;
	private TextView tv_title, tv_thisday, tv_allpoints, tv_already_get18,
			tv_get18, tv_get_detail18, tv_get28, tv_already_get28,
			tv_get_detail28, tv_rule, tv_get8, tv_get_detail8,
			tv_already_get8, tv_pointsdetail;
	private SignCalendar calendar;
	private String date, rawText, month;
	private ImageView iv_gift8, iv_gift18, iv_gift28;
	private LinearLayout rl_8, rl_18, rl_28;
	/**
	 * count is the total points shown after "总积分"; countinformation is this month's sign-in count,
	 * and it gates each chest at the 8, 18 and 28 thresholds.
	 */
	private int count, countinformation;
	/**
	 * Claim flags for the 8-, 18- and 28-sign-in chests, in that order; "1" means claimed. Before
	 * the server replies all three read as unclaimed, and indexes 0 to 2 are always read, so the
	 * server's comma list must have three parts.
	 */
	private String[] thechest = { "0", "0", "0" };
	/**
	 * Accumulates the dates marked as signed; filled from the history reply and extended by one
	 * entry on each successful sign-in.
	 */
	private List<String> dateList;
	private Animation anim;
	/**
	 * Held so onDestroy can stop the shake timer; otherwise ticks would keep animating views after
	 * the screen is gone.
	 */
	private Subscription subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initProcedure();
	}

	@Override
	public void init() {
		// 设置标题栏
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		btn_msg = (Button) findViewById(R.id.btn_msg_titlebartextbase);
		tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		btn_msg = (Button) findViewById(R.id.btn_msg_titlebartextbase);
		tv_title.setText("签到");
		btn_msg.setText("积分商城");

		// date starts as the device's local day in yyyy-MM-dd; the server time reply later
		// overwrites it.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM");
		Date now = new Date(System.currentTimeMillis());
		date = ft.format(now).toString();
		ft1.format(now).toString();
		dateList = new ArrayList<String>();

	}

	@Override
	public void initView() {
		btn_sign = (Button) findViewById(R.id.btn_sign);
		tv_thisday = (TextView) findViewById(R.id.tv_now_day);
		tv_allpoints = (TextView) findViewById(R.id.tv_all_points);
		tv_pointsdetail = (TextView) findViewById(R.id.tv_points_detail);
		calendar = (SignCalendar) findViewById(R.id.sc_main);

		// 8
		tv_get8 = (TextView) findViewById(R.id.tv_get8);
		tv_already_get8 = (TextView) findViewById(R.id.tv_already_get8);
		tv_get_detail8 = (TextView) findViewById(R.id.tv_get_detail8);
		iv_gift8 = (ImageView) findViewById(R.id.iv_gift8);
		rl_8 = (LinearLayout) findViewById(R.id.rl_8day);

		// 18
		tv_get18 = (TextView) findViewById(R.id.tv_get18);
		tv_already_get18 = (TextView) findViewById(R.id.tv_already_get18);
		tv_get_detail18 = (TextView) findViewById(R.id.tv_get_detail18);
		iv_gift18 = (ImageView) findViewById(R.id.iv_gift18);
		rl_18 = (LinearLayout) findViewById(R.id.rl_18day);

		// 28
		tv_get28 = (TextView) findViewById(R.id.tv_get28);
		tv_already_get28 = (TextView) findViewById(R.id.tv_already_get28);
		tv_get_detail28 = (TextView) findViewById(R.id.tv_get_detail28);
		iv_gift28 = (ImageView) findViewById(R.id.iv_gift28);
		rl_28 = (LinearLayout) findViewById(R.id.rl_28day);

		tv_rule = (TextView) findViewById(R.id.tv_rule);
	}

	@Override
	public void initListener() {
		btn_sign.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_msg.setOnClickListener(this);
		rl_8.setOnClickListener(this);
		rl_18.setOnClickListener(this);
		rl_28.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		getDate();
		SimpleDateFormat ft1 = new SimpleDateFormat("yyyy年MM月dd日");
		Date now = new Date(System.currentTimeMillis());
		tv_thisday.setText(ft1.format(now));
		// Uses the cached flag only until the history reply (code 33) rewrites it from the
		// server's list of signed days.
		if (preferencesUtils.getInt("sign_status") == 1) {
			btn_sign.setText("已签到");
		} else {
			btn_sign.setText("签到");
		}

		// Reads tv_rule's own text and rewraps it so lines after a wrapped "1." line are indented;
		// tv_rule must already be set by initView.
		tv_rule.setText(autoSplitText(tv_rule, "1."));

		// 创建动画，这里是设置了补间动画就是抖动
		anim = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
		// Every tick re-runs the check below on the main thread, so the shake restarts as long as
		// a chest is earned and unclaimed.
		subscription = Observable
				.interval(TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Object>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Object o) {
						// 执行动画 如果达到获取宝箱的总数则提示用户领取
						if (countinformation >= 8 && thechest[0].equals("0")) {
							iv_gift8.startAnimation(anim);
						} else if (countinformation >= 18
								&& thechest[1].equals("0")) {
							iv_gift18.startAnimation(anim);
						} else if (countinformation >= 28
								&& thechest[2].equals("0")) {
							iv_gift28.startAnimation(anim);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		case R.id.btn_msg_titlebartextbase:// 积分商城
			startActivity(new Intent(SignActivity.this,
					MyIntegralActivity.class));
			break;
		case R.id.btn_sign:// 签到
			// The flag blocks a second request on the same day without contacting the server.
			if (preferencesUtils.getInt("sign_status") == 1) {
				ToastUtils.show(this, "您今天已经签到了");
			} else {
				sign(1);
			}
			break;
		case R.id.rl_8day:
			if (countinformation >= 8) {
				if (thechest[0].equals("0")) {
					sign(8);
					// Disabled before the reply so repeated taps cannot post the same claim twice;
					// case 8 in the callback enables it again if the claim fails.
					rl_8.setClickable(false);
				} else {
					ToastUtils.show(this, "您已经领取了该宝箱");
				}
			} else {
				ToastUtils.show(this, "您没有签到8次哦");
			}
			break;
		case R.id.rl_18day:
			if (countinformation >= 18) {
				if (thechest[1].equals("0")) {
					sign(18);
					rl_18.setClickable(false);
				} else {
					ToastUtils.show(this, "您已经领取了该宝箱");
				}
			} else {
				ToastUtils.show(this, "您没有签到18次哦");
			}
			break;
		case R.id.rl_28day:
			if (countinformation >= 28) {
				if (thechest[2].equals("0")) {
					sign(28);
					rl_28.setClickable(false);
				} else {
					ToastUtils.show(this, "您已经领取了该宝箱");
				}
			} else {
				ToastUtils.show(this, "您没有签到28次哦");
			}
			break;

		default:
			break;
		}
	}

	// 签到操作
	private void sign(int integral) {
		// integral is both the points parameter sent to the server and the request code, so the
		// callback routes the reply by value: 1 for a daily sign-in, 8, 18 or 28 for a chest.
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("integration", String
				.valueOf(integral)));

		startHttpRequst("POST", "http://203.0.113.10:8080/app/integration.do?method=Integration", parameters, false,
				Constants.LOADING_MESSAGE, false, 10000, 10000, integral);
	}

	// 获取签到日期的集合
	private void getSignDate() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// month is set from the server time reply, so this call is made only after that reply
		// (case 333) has been handled.
		parameters.add(new RequestParameter("signmonth", month));

		startHttpRequst("POST", "http://203.0.113.10:8080/app/integration.do?method=IntegrationSigninformation", parameters, false,
				Constants.LOADING_MESSAGE, false, 10000, 10000, 33);
	}

	// 获取时间
	private void getDate() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();

		startHttpRequst("POST", "http://203.0.113.10:8080/app/integration.do?method=date", parameters, false,
				Constants.LOADING_MESSAGE, false, 10000, 10000, 333);
	}

	@Override
	public void onCallBackFromThread(String resText, int requestCode) {
		super.onCallBackFromThread(resText, requestCode);

		int status = 0;
		switch (requestCode) {
		case 33:// 获取签到日期的集合
			try {
				JSONObject obj = new JSONObject(resText);
				status = obj.optInt("status");
				if (status == 1) {
					JSONArray jsonArray = obj
							.optJSONArray("integrationhistory");

					// These server values replace any local increments made before this reply.
					countinformation = obj.optInt("countinformation");
					count = obj.optInt("count");
					String result = obj.optString("thechest");
					thechest = result.split(",");
					// date.substring(0, 8) is the "yyyy-MM-" prefix. Each createtime is appended
					// to it, so createtime must be just the two-digit day for the contains check
					// below to match today.
					String day = date.substring(0, 8);
					List<String> lists = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						lists.add(day
								+ jsonArray.optJSONObject(i).optString(
										"createtime"));
					}
					// Today's presence in the server history decides the button text and the
					// cached sign_status, overriding the value set in initValue.
					if (lists.contains(date)) {
						btn_sign.setText("已签到");
						preferencesUtils.putInt("sign_status", 1);
					} else {
						preferencesUtils.putInt("sign_status", 0);
						btn_sign.setText("签到");
					}
					// An empty history leaves dateList unchanged, but markDates still receives the
					// empty list.
					if (lists.size() > 0) {
						dateList.clear();
						dateList.addAll(lists);
					}
					calendar.markDates(lists);
					tv_allpoints.setText("总积分："
							+ count);
					// The month's points are one per sign-in plus each claimed chest's bonus. For
					// example, 10 sign-ins with flags "1,0,0" give 10 + 8 = 18.
					String points = "本月您已签到"
							+ countinformation
							+ "次，共获得"
							+ (countinformation + Integer
									.parseInt(thechest[0])
									* 8
									+ Integer.parseInt(thechest[1]) * 18 + Integer
										.parseInt(thechest[2]) * 28) + "积分";
					tv_pointsdetail.setText(points);
					// Claimed chests are greyed out and show the claimed label; unclaimed ones
					// keep their layout from the XML.
					if ("1".equals(thechest[0])) {
						rl_8.setBackgroundResource(R.drawable.shape_gray_btn);
						tv_get8.setVisibility(View.GONE);
						tv_get_detail8.setVisibility(View.GONE);
						tv_already_get8.setVisibility(View.VISIBLE);
						iv_gift8.setImageResource(R.drawable.qd_gifts);
					}
					if ("1".equals(thechest[1])) {
						rl_18.setBackgroundResource(R.drawable.shape_gray_btn);
						tv_get18.setVisibility(View.GONE);
						tv_get_detail18.setVisibility(View.GONE);
						tv_already_get18.setVisibility(View.VISIBLE);
						iv_gift18.setImageResource(R.drawable.qd_gifts);
					}
					if ("1".equals(thechest[2])) {
						rl_28.setBackgroundResource(R.drawable.shape_gray_btn);
						tv_get28.setVisibility(View.GONE);
						tv_get_detail28.setVisibility(View.GONE);
						tv_already_get28.setVisibility(View.VISIBLE);
						iv_gift28.setImageResource(R.drawable.qd_gifts);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 333:
			try {
				JSONObject obj = new JSONObject(resText);
				// Shadows the field; the field is assigned through this.date below.
				String date = obj.optString("currentTime");
				if (!TextUtils.isEmpty(date)) {
					// currentTime must start with yyyy-MM-dd. The first 10 characters become the
					// day, and the first 8 ("yyyy-MM-") become the month sent with the history
					// request.
					this.date = date.substring(0, 10);
					this.month = date.substring(0, 8);
					// Turns "yyyy-MM-dd" into "yyyy年MM月dd日" by replacing the first two dashes in
					// order.
					String day = this.date
							.replaceFirst("-", "年").replaceFirst("-", "月")
							+ "日";
					tv_thisday.setText(day);
					SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
					calendar.setThisday(f.parse(this.date));
				}
				// Runs even when currentTime is empty, so the history is then requested with the
				// month left unset. A parse failure on the line above skips this call.
				getSignDate();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			break;
		case 1:// 签到
			try {
				JSONObject obj = new JSONObject(resText);
				status = obj.optInt("status");
				if (status == 1) {
					// Only today is passed to markDates, so earlier marks stay as they are.
					List<String> lists = new ArrayList<String>();
					lists.add(date);
					dateList.add(date);
					calendar.markDates(lists);
					// A daily sign-in adds one point locally, matching the one point per sign-in
					// used in the month formula.
					count ++ ;
					countinformation ++ ;
					tv_allpoints.setText("总积分："
							+ (count));
					String points = "本月您已签到"
							+ countinformation
							+ "次，共获得"
							+ (countinformation + Integer
									.parseInt(thechest[0])
									* 8
									+ Integer.parseInt(thechest[1]) * 18 + Integer
										.parseInt(thechest[2]) * 28) + "积分";
					tv_pointsdetail.setText(points);
					btn_sign.setText("已签到");
					ToastUtils.show(this, "签到成功");
					preferencesUtils.putInt("sign_status", 1);
					preferencesUtils.putInt("sign_integral", count);
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				JSONObject obj = new JSONObject(resText);
				status = obj.optInt("status");
				if (status == 1) {
					// The flag is set before the formula is recomputed, so the 8 bonus is included
					// in the displayed monthly total.
					thechest[0] = "1";
					count += 8;
					tv_allpoints.setText("总积分："
							+ (count));
					String points = "本月您已签到"
							+ countinformation
							+ "次，共获得"
							+ (countinformation + Integer
									.parseInt(thechest[0])
									* 8
									+ Integer.parseInt(thechest[1]) * 18 + Integer
										.parseInt(thechest[2]) * 28) + "积分";
					tv_pointsdetail.setText(points);

					rl_8.setBackgroundResource(R.drawable.shape_gray_btn);
					tv_get8.setVisibility(View.GONE);
					tv_get_detail8.setVisibility(View.GONE);
					tv_already_get8.setVisibility(View.VISIBLE);
					iv_gift8.setImageResource(R.drawable.qd_gifts);
					preferencesUtils.putInt("sign_integral", count);
					ToastUtils.show(this, "成功获得8积分");
				} else {
					// A non-success status enables the chest again so the user can retry; the
					// catch block below does the same for an unparsable reply.
					rl_8.setClickable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				rl_8.setClickable(true);
			}
			break;
		case 18:
			try {
				JSONObject obj = new JSONObject(resText);
				status = obj.optInt("status");
				if (status == 1) {
					thechest[1] = "1";
					count += 18;
					tv_allpoints.setText("总积分："
							+ (count));
					String points = "本月您已签到"
							+ countinformation
							+ "次，共获得"
							+ (countinformation + Integer
									.parseInt(thechest[0])
									* 8
									+ Integer.parseInt(thechest[1]) * 18 + Integer
										.parseInt(thechest[2]) * 28) + "积分";
					tv_pointsdetail.setText(points);
					rl_18.setBackgroundResource(R.drawable.shape_gray_btn);
					tv_get18.setVisibility(View.GONE);
					tv_get_detail18.setVisibility(View.GONE);
					tv_already_get18.setVisibility(View.VISIBLE);
					iv_gift18.setImageResource(R.drawable.qd_gifts);
					preferencesUtils.putInt("sign_integral", count);
					ToastUtils.show(this, "成功获得18积分");
				} else {
					rl_18.setClickable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				rl_18.setClickable(true);
			}
			break;
		case 28:
			try {
				JSONObject obj = new JSONObject(resText);
				status = obj.optInt("status");
				if (status == 1) {
					thechest[2] = "1";
					count += 28;
					tv_allpoints.setText("总积分："
							+ count);
					String points = "本月您已签到"
							+ countinformation
							+ "次，共获得"
							+ (countinformation + Integer
									.parseInt(thechest[0])
									* 8
									+ Integer.parseInt(thechest[1]) * 18 + Integer
										.parseInt(thechest[2]) * 28) + "积分";
					tv_pointsdetail.setText(points);
					rl_28.setBackgroundResource(R.drawable.shape_gray_btn);
					tv_get28.setVisibility(View.GONE);
					tv_get_detail28.setVisibility(View.GONE);
					tv_already_get28.setVisibility(View.VISIBLE);
					iv_gift28.setImageResource(R.drawable.qd_gifts);
					preferencesUtils.putInt("sign_integral", count);
					ToastUtils.show(this, "成功获得28积分");
				} else {
					rl_28.setClickable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				rl_28.setClickable(true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the total saved by the last successful sign-in or claim. This runs before any
		// server reply, which then replaces it in case 33.
		count = preferencesUtils.getInt("sign_integral");
		tv_allpoints.setText("总积分：" + count);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the calendar's mark maps and this screen's lists on destroy.
		calendar.markedDayIcons.clear();
		calendar.dayBgColorMap.clear();
		thechest = null;
		dateList.clear();
		// Stops the interval, so no further onNext calls reach the destroyed views.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}

	}

	/**
	 * 
	 * @param mTextView 要显示文字的控件
	 * @param firstLineStartContent 整段文字的第一行起始符号，例如段首的“1.”
	 * @return 处理后准备显示的文字
	 */
	private String autoSplitText(final TextView mTextView, final String firstLineStartContent) {
		String rawText = mTextView.getText().toString(); //原始文本
		Paint tvPaint = mTextView.getPaint(); //paint，包含字体等信息
		// The available width is the screen width less 50dp and the view's horizontal padding. It
		// does not use the view's measured width, so it works before layout.
		float tvWidth = getResources().getDisplayMetrics().widthPixels - BitmapUtils.dpToPx(this, 50f) - mTextView.getPaddingLeft() - mTextView.getPaddingRight(); //控件可用宽度

		//计算与首行起始符号等宽的空格串
		String firstLineStartContentSpace = "";
		float fristLineStartContentSpaceWidth = 0f;
		if (!TextUtils.isEmpty(firstLineStartContent)) {
			float oneLineStartContentWidth = tvPaint.measureText(firstLineStartContent);
			//对于过长的首位符号，不做空格处理
			if (oneLineStartContentWidth < tvWidth) {
				// Adds spaces until their width reaches the prefix width, so the indent is at
				// least as wide as the prefix, for example "1.". A prefix as wide as the line gets
				// no indent.
				while (fristLineStartContentSpaceWidth < oneLineStartContentWidth) {
					firstLineStartContentSpace += " ";
					fristLineStartContentSpaceWidth = tvPaint.measureText(firstLineStartContentSpace);
				}
			}
		}

		//将原始文本按行拆分
		String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");

		StringBuilder sbNewText = new StringBuilder();
		for (String rawTextLine : rawTextLines) {
			if (tvPaint.measureText(rawTextLine) <= tvWidth) {
				//如果整行宽度在控件可用宽度之内，就不处理了
				sbNewText.append(rawTextLine);
			} else {
				//如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
				float lineWidth = 0f;
				for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
					char ch = rawTextLine.charAt(cnt);
					//续行前补上与首行起始符号等宽的空格
					if (lineWidth < 0.1f && cnt != 0) {
						sbNewText.append(firstLineStartContentSpace);
						lineWidth += fristLineStartContentSpaceWidth;
					}
					lineWidth += tvPaint.measureText(String.valueOf(ch));
					if (lineWidth <= tvWidth) {
						sbNewText.append(ch);
					} else {
						// On overflow, a break is written and cnt is stepped back, so the same
						// character is measured again at the start of the next line after the
						// indent.
						sbNewText.append("\n");
						lineWidth = 0f;
						--cnt;
					}
				}
			}
			// Each source line ends with a newline, including the last one; that final newline is
			// removed below.
			sbNewText.append("\n");
		}

		// 原文不以换行结尾时，去掉末尾多余的换行
		if (!rawText.endsWith("\n")) {
			sbNewText.deleteCharAt(sbNewText.length() - 1);
		}
		return sbNewText.toString();
	}
}
