/*
 * Handles JPush broadcasts in two steps: the JSON extra on every broadcast is parsed into static
 * fields according to its "type" value, and then the intent action decides what happens. A custom
 * message whose text is -100 is forwarded as the com.fenratro.quanwang.Dialog broadcast, which
 * loginService's receiver turns into the off-site-login dialog. A message of -777 opens the login
 * screen. When a notification is opened, the stored type picks the screen to launch (help detail,
 * activity invitation, a tab, or order details), and the fields are cleared afterwards.
 * printBundle only builds a log string of all extras.
 */
package com.fenratro.quanwang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fenratro.quanwang.activity.HelpDetailActivity;
import com.fenratro.quanwang.activity.InvitationActivity1;
import com.fenratro.quanwang.activity.LoginActivity;
import com.fenratro.quanwang.activity.MyOrderMessageActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.PreferencesUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * The parsed fields are static, so they outlive the receiver object; onReceive fills them from
	 * the extra before it dispatches on the action, so an opened notification reads values parsed
	 * from its own intent.
	 */
	private static String messageType;// 消息类型
	private static String activeId;// 活动id
	private static String zipCode,address,phone,customerName, createTime, orderCode, amount, status, expressInfo,orderId;
	private static String seekId;//求助消息ID
	/**
	 * True only for type "1004" payloads and false for other order payloads; it is sent to the
	 * order screen as ischeck.
	 */
	private static boolean isCheck=false;
	/**
	 * Created only when a seekhelp notification is opened, to read the stored user_info object.
	 */
	private PreferencesUtils preferences;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only the JPush custom extra key is parsed here; every other key is just logged by
		// printBundle.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.EXTRA")) {
                try {
					JSONParser jsonParser=new JSONParser();
					// The extra is a JSON object string whose "type" decides which other fields
					// are read. If "type" is missing, messageType becomes null and the equals call
					// throws, so the catch below resets messageType to null.
					JSONObject object=(JSONObject)jsonParser.parse(bundle.getString(key));
					messageType = (String) object.get("type");
					if(messageType.equals("seekhelp")){
						seekId = (String) object.get("seekId");
					}else if(messageType.equals("activeExmine")){
						activeId = (String) object.get("id");
					}else if(messageType.equals("1004")){
						// Type 1004 takes the order number from recordCode and the amount from
						// totalAmt, and reads no shipping fields.
						createTime = (String) object.get("createTime");
						orderCode = (String) object.get("recordCode");
						amount = (String) object.get("totalAmt");
						status = (String) object.get("status");
						// Express name and code are concatenated, e.g. name "X" and code "42" give
						// "X42"; a missing part appears as the text null.
						expressInfo=(String)object.get("expressName")+object.get("expressCode");//物流信息
						orderId = (String) object.get("id");
						isCheck=true;
					}else{
						// Any other type, including unreadComment, is read as an order payload
						// with shipping details; unreadComment's tab navigation later ignores
						// these fields.
						createTime = (String) object.get("createTime");
						orderCode = (String) object.get("orderCode");
						amount = (String) object.get("amt");
						status = (String) object.get("status");
						expressInfo=(String)object.get("expressName")+object.get("expressCode");//物流信息
						orderId = (String) object.get("id");
						zipCode = (String) object.get("zipCode");
						address = (String) object.get("address");
						phone = (String) object.get("phone");
						customerName = (String) object.get("customerName");
						isCheck=false;
					}
				} catch (Exception e) {
					// Any parse or cast failure nulls messageType, so opening this notification
					// launches nothing, because of the messageType != null check on the
					// opened-notification branch.
					e.printStackTrace();
					messageType = null;
				}
				Log.i("devuser", "MyReceiver   "
						+ bundle.getString(key));
			}

		}

		Log.i("devuser", "MyReceiver    " + printBundle(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED
				.equals(intent.getAction())) {
			// 消息中的状态码：-100 弹出异地登录对话框，-777 跳转登录页
			String msg =bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// Only numeric messages are matched; a non-numeric message makes parseInt throw
			// NumberFormatException, which is caught and printed, so nothing further is done.
			try {
			   if(  msg.equals(-100) || Integer.parseInt(msg)==-100){
				   	Intent openIntent=new Intent();
					// loginService's receiver registers this action; it pauses auto-login and
					// shows the off-site-login dialog.
					openIntent.setAction("com.fenratro.quanwang.Dialog");
					context.sendBroadcast(openIntent);
			   }else if(msg.equals(-777) || Integer.parseInt(msg)==-777){
				Intent activeIntent1=new Intent(context, LoginActivity.class);
				// The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required
				// to start one; SINGLE_TOP reuses a login screen that is already on top.
				activeIntent1.putExtra("flag1", true);
				activeIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(activeIntent1);
			   }
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && messageType != null) {
			// Reached only when the extra parsed above gave a usable type; otherwise tapping the
			// notification does nothing.
			if(messageType.equals("seekhelp")){//点击跳转到求助详情
				preferences=new PreferencesUtils(context, "config");
				PersonalDetailInfo personalDetailInfo=(PersonalDetailInfo) preferences.getObject("user_info");
				// Without a stored user_info object, no screen is opened for a help notification.
				if(personalDetailInfo!=null){
					Intent helpIntent = new Intent(context, HelpDetailActivity.class);
					HelpReplyInfo listInfo=new HelpReplyInfo();
					// The help item is built from the pushed seekId plus the logged-in user's icon
					// and name, with iscurruser "0"; isMyHelp is passed as true.
					listInfo.setIscurruser("0");
					listInfo.setId(seekId);
					listInfo.setUsericon(personalDetailInfo.getUsericon());
					listInfo.setUserName(personalDetailInfo.getUserName());
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("helpListInfo", listInfo);
					bundle2.putString("usericon", personalDetailInfo.getUsericon());
					bundle2.putBoolean("isMyHelp", true);
					helpIntent.putExtras(bundle2);
					helpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(helpIntent);
				}
			}else if(messageType.equals("activeExmine")){
				Intent activeIntent=new Intent(context,InvitationActivity1.class);
				// The pushed activity id goes to the invitation screen together with flag set to
				// true.
				activeIntent.putExtra("id", activeId);
				activeIntent.putExtra("flag", true);
				activeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activeIntent);
			}else if(messageType.equals("unreadComment")){// 未读评论，打开第三个标签页
				Intent chatIntent=new Intent(context, TabHostActivity.class);
				chatIntent.putExtra("which", 2);
				chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(chatIntent);
			}else{
				// Every other type, including 1004, opens the order screen with the fields parsed
				// from this intent's extra.
				Intent intent2 = new Intent(context,
						MyOrderMessageActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtra("date", createTime);
				intent2.putExtra("ischeck", isCheck);
				intent2.putExtra("type", status);
				intent2.putExtra("number", orderCode);
				intent2.putExtra("price", amount);
				// orderId is sent as an int extra only when present, e.g. "57" becomes 57;
				// otherwise the extra is left out.
				if (orderId != null) intent2.putExtra("orderId", Integer.parseInt(orderId));		
				intent2.putExtra("Express", expressInfo);
				intent2.putExtra("customerName",customerName);		
				intent2.putExtra("phone",phone);		
				intent2.putExtra("address",address);		
				intent2.putExtra("zipCode",zipCode);		
				context.startActivity(intent2);
			}
				// Clearing after each opened notification keeps one notification's values from
				// leaking into the next; a later open with no parsable extra then finds
				// messageType null and is skipped.
				zipCode=null;
				address=null;
				phone=null;
				customerName=null;
				createTime=null;
				expressInfo=null;
				orderCode=null;
				amount=null;
				orderId=null;
				messageType=null;
				seekId=null;
				activeId=null;

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);

		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each extra becomes a "key:..., value:..." line. The notification id is read as an int
		// and the connection flag as a boolean, because getString returns null for values that are
		// not strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getInt(key));
			} else if (key
					.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
                try {
					// A bad JSON string only prints a stack trace; the raw text is appended either
					// way.
					JSONParser jsonParser=new JSONParser();
					 jsonParser.parse(bundle.getString(key));
				} catch (Exception e) {
					e.printStackTrace();
				}
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getString(key));
			} else {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
