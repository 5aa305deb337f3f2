/*
 * Shows one points-exchange gift and lets the user redeem it. The gift object comes from the
 * intent's "goods" extra, and its id drives a detail request under code 1. That reply refills
 * goods, and showData renders the text plus a three-page image pager with dot cursors. The
 * exchange button opens a confirmation dialog; Yes posts a buy request under code 2, and a
 * successful reply shows a success dialog and subtracts the cost from the cached sign_integral
 * value. The button's clickable flag keeps one exchange pending at a time: it is cleared when the
 * dialog opens and restored on No and in each branch of the buy-reply handling.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.IntegralOrdersDetails;
import com.fenratro.quanwang.bean.IntegrationGoods;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.IntegralDialog;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商品详情
 * 
 */
public class IntegralGoodsDetailsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private Button btn_back_titlebartextbase; // 返回
	private TextView tv_title_titlebartextbase; // 标题

	private ViewPager vp_image; // 礼品图片
	private ImageView iv_cursor1, iv_cursor2, iv_cursor3; // 光标
	private TextView tv_goods_name; // 礼品名称
	private TextView tv_goods_integral; // 所需积分
	private TextView tv_goods_details; // 礼品详情
	private TextView tv_lq_details; // 礼品领取信息
	private Button btn_exchange_goods; // 立即兑换按钮

	/**
	 * Filled first from the intent, then overwritten field by field with the server's details; its
	 * getId() and getIntegration() values are what both requests send.
	 */
	private IntegrationGoods goods; // 积分商品实体bean

	private MAlertDialog dialog; // 立即兑换提示信息

	private RelativeLayout rl_bottom; // 底部布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_goods_details);
		initProcedure();
	}

	@Override
	public void init() {
		// Must run before getIntegralGoodsDetails, which reads goods.getId() for its request.
		goods = (IntegrationGoods) getIntent().getSerializableExtra("goods");
	}

	@Override
	public void initView() {
		btn_back_titlebartextbase = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title_titlebartextbase = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		vp_image = (ViewPager) findViewById(R.id.vp_image);
		iv_cursor1 = (ImageView) findViewById(R.id.iv_cursor1);
		iv_cursor2 = (ImageView) findViewById(R.id.iv_cursor2);
		iv_cursor3 = (ImageView) findViewById(R.id.iv_cursor3);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_integral = (TextView) findViewById(R.id.tv_goods_integral);
		tv_goods_details = (TextView) findViewById(R.id.tv_goods_details);
		btn_exchange_goods = (Button) findViewById(R.id.btn_exchange_goods);
		tv_title_titlebartextbase.setText("积分礼品");

		// The dot for the current page is the one set unselected and the others are set selected;
		// this matches page 0 at start, and onPageSelected follows the same pattern.
		iv_cursor1.setSelected(false);
		iv_cursor2.setSelected(true);
		iv_cursor3.setSelected(true);

		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		tv_lq_details = (TextView) findViewById(R.id.tv_lq_details);
		
		// 提示信息
		dialog = new MAlertDialog(context, (byte) 0);
		dialog.setYesListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Yes closes the prompt and starts the buy request; the exchange button stays
				// unclickable until that reply is handled.
				dialog.dialog.dismiss();
				buyIntegralGoods();
			}
		});
		
		dialog.setNoListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 dialog.dialog.dismiss();
				 // Cancelling re-enables the button that onClick disabled.
				 btn_exchange_goods.setClickable(true);
			}
		});
	}

	@Override
	public void initListener() {
		btn_back_titlebartextbase.setOnClickListener(this);
		tv_title_titlebartextbase.setOnClickListener(this);
		btn_exchange_goods.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		getIntegralGoodsDetails();
		vp_image.addOnPageChangeListener(this);
		Intent intent = getIntent();
		boolean isShow = true;
		// Defaults to true, so the bar is hidden only when a caller passes false, as the exchange
		// history screen does.
		isShow = intent.getBooleanExtra("isShow", isShow);
		if (!isShow) {
			rl_bottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		case R.id.btn_exchange_goods:
			// The prompt quotes the gift name and its point cost, both as last received in the
			// detail reply.
			dialog.setMessage("您是否确认兑换"+"\""+goods.getName()+"\"" +"，消耗"+ goods.getIntegration() + "积分");
			dialog.dialog.show();
			// Disabling here keeps a second tap from opening another prompt or buy while one is
			// pending.
			btn_exchange_goods.setClickable(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取礼品详情
	 */
	public void getIntegralGoodsDetails() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Sends the id from the intent; the reply's id later replaces it in goods.
		params.add(new RequestParameter("productid", goods.getId()));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/integration.do?method=Integrationproductxq", params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
	}

	/**
	 * 立即兑换
	 */
	public void buyIntegralGoods() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("productid", goods.getId()));
		// The cost goes out as the string received from the server, with a fixed count of one.
		params.add(new RequestParameter("productintegration", goods.getIntegration()));
		params.add(new RequestParameter("count", "1"));
		// Request code 2 routes the reply to the buy branch of onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/integration.do?method=Integrationproductbuy", params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 2);
	}

	@Override
	public void onCallBackFromThread(String result, int method) {
		super.onCallBackFromThread(result, method);
		switch (method) {
		case 1: // 获取积分商品详情
		{
			try {
				JSONObject jb = new JSONObject(result);
				// optInt gives 0 for a missing or non-numeric success field, so such replies are
				// also treated as connection failures.
				if (jb.optInt("success")== 0) {
					Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
				} else if (jb.optInt("status") == 1) {
					// 商品列表
					JSONArray array = jb.optJSONArray("integrationhistory");
					// Only the first array element is used; if it is null, no field changes and
					// nothing is rendered.
					JSONObject item =array.optJSONObject(0);
					if (item != null) {
						if (goods == null) {
							goods = new IntegrationGoods();
						}
						// The id is overwritten too, so the buy request uses the server's id.
						goods.setId(item.optString("id"));
						goods.setName(item.optString("name"));
						goods.setCount(item.optString("count"));
						goods.setIntegration(item.optString("integration"));
						goods.setImgurl(item.optString("imgurl"));
						goods.setImgurl1(item.optString("imgurl1"));
						goods.setImgurl2(item.optString("imgurl2"));
						goods.setCreatetime(item.optString("createtime"));
						goods.setProductxq(item.optString("productxq"));
						goods.setProductlqxq(item.optString("productlqxq"));
						goods.setStruts(item.optString("struts"));
						showData();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 2:  // 立即兑换积分商品
		{
			try {
				JSONObject jb = new JSONObject(result);
				if (jb.optInt("success")== 0) {
					Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
					btn_exchange_goods.setClickable(true);
					// This break leaves the switch at once, after the button has been re-enabled.
					break;
				} else if (jb.optInt("status") == 1) {
					IntegralOrdersDetails orderDetails = new IntegralOrdersDetails();
					JSONArray array = jb.optJSONArray("integrationhistory");
					JSONObject object = array.optJSONObject(0);
					orderDetails.setName(object.optString("name")); //接收者的名字
					orderDetails.setAddress(object.optString("address")); // 收货地址
					orderDetails.setAddsid(object.optString("addsid")); // 收货地址id
					orderDetails.setPhone(object.optString("phone")); // 手机号码
					IntegralDialog.Builder builder = new IntegralDialog.Builder(
							this);
					builder.text = goods.getName();
					LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final IntegralDialog integralDialog = new IntegralDialog(builder.context);
					View layout = inflater.inflate(R.layout.dialog_integral_layout, null);
					integralDialog.addContentView(layout, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					((TextView) layout.findViewById(R.id.tv_goods_name)).setText("您已成功获得\n" + builder.text);
					Button btnLook = (Button) layout.findViewById(R.id.btn_look);
					// 默认点击关闭弹框，设置了查看监听时以其为准
					btnLook.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							integralDialog.dismiss();
						}
					});
					// The look button closes the dialog unless the builder carries its own
					// listener, which then replaces the default one.
					if (builder.clickListener != null) {
						btnLook.setOnClickListener(builder.clickListener);
					}
					integralDialog.show(); // 获取成功弹框
					
					// The cached balance is reduced locally instead of being fetched again.
					// Example: a stored 500 and a cost of "120" leave 380.
					preferencesUtils.putInt("sign_integral",
							preferencesUtils.getInt("sign_integral") - Integer.parseInt(goods.getIntegration()));

				} else {
					// Any other status shows the server's own message for longer.
					Toast.makeText(this, jb.optString("message"), Toast.LENGTH_LONG)
							.show();
				}
				btn_exchange_goods.setClickable(true);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT)
						.show();
				btn_exchange_goods.setClickable(true);
			}
			break;
		}
		default:
			break;
		}
	
	}

	private void showData() {
		tv_goods_details.setText(goods.getProductxq());
		tv_goods_integral.setText(goods.getIntegration() + "积分");
		tv_goods_name.setText(goods.getName());
		tv_lq_details.setText(goods.getProductlqxq());
		
		// With only three pages, a limit of three on each side keeps every page attached once
		// created, so swiping back does not reload images.
		vp_image.setOffscreenPageLimit(3); // 如果是从网络上去取数据，当滑到下一页时，就会马上加载新的数据
		// A new adapter is set on every detail reply, so the pages always read the current goods
		// fields.
		vp_image.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// Always three pages, whether or not each image path is filled.
				return 3;
			}

			// PagerAdapter只缓存三张要显示的图片，如果滑动的图片超出了缓存的范围，就会调用这个方法，将图片销毁
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			// 当要显示的图片可以进行缓存的时候，会调用这个方法进行显示图片的初始化，我们将要显示的ImageView加入到ViewGroup中，然后作为返回值返回即可
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a fresh ImageView added to the container and returned as its own
				// key, which is why isViewFromObject compares by identity.
				ImageView iv = new ImageView(IntegralGoodsDetailsActivity.this);
				container.addView(iv);
				switch (position) {
				case 0: // 礼品主图
				{
					// The server gives a path that is appended to a fixed image host, and the
					// loading drawable shows until the image arrives.
					Glide.with(IntegralGoodsDetailsActivity.this)
							.load("http://images.example"+goods.getImgurl()).placeholder(R.drawable.loading)
							.a().into(iv);
				}
					break;
				case 1: {
					Glide.with(IntegralGoodsDetailsActivity.this)
							.load("http://images.example"+goods.getImgurl1()).placeholder(R.drawable.loading)
							.a().into(iv);
				}
					break;
				case 2: {
					Glide.with(IntegralGoodsDetailsActivity.this)
							.load("http://images.example"+goods.getImgurl2())
							.placeholder(R.drawable.loading).a().into(iv);
				}
					break;
				}
				return iv;
			}

			// 判断instantiateItem(ViewGroup container, int position)函数所返回来的Key与一个页面视图是否是 相同
			// 的，我们只需要判断如果是同一个Key，就表示这个图片不需要重新显示
			@Override
			public boolean isViewFromObject(View view, Object key) {
				return view == key;
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
		});

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int i) {
		// Only positions 0 to 2 occur, matching getCount.
		switch (i) {
		case 0:
			iv_cursor1.setSelected(false);
			iv_cursor2.setSelected(true);
			iv_cursor3.setSelected(true);
			break;
		case 1:
			iv_cursor1.setSelected(true);
			iv_cursor2.setSelected(false);
			iv_cursor3.setSelected(true);
			break;
		case 2:
			iv_cursor1.setSelected(true);
			iv_cursor2.setSelected(true);
			iv_cursor3.setSelected(false);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the confirmation prompt if it is still open when the screen goes away, then drops
		// the reference.
		dialog.dialog.dismiss();
		dialog = null;
	}
}
