/*
 * Lets a signed-in user view and set a withdrawal account, either an Alipay account or a bank
 * card. On creation the views are bound and getdata asks the server through a Volley queue which
 * account type is on file, then fills and shows the matching form. The selector buttons switch the
 * shared mode field between the two forms. A confirm button copies its form into the stored
 * fields; if no account is bound, setAccount posts them, otherwise a dialog offers to dial a phone
 * number instead. Both requests open MainActivity instead of sending when no user id is saved.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every button it wires up, and onClick dispatches on the view
 * id.
 */
public class BindingActivity extends Activity implements OnClickListener {

	// 服务器地址
	private final String APP = "http://api.service.example/";
	// 请求路径（数据接口-查询提现账号）
	private final String urls = "?action=app&do=account";
	// 请求路径（数据接口-设置提现账号）
	private final String url1 = "?action=app&do=toaccount";

	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	// 服务器返回的数据
	private String result = "";
	private RequestQueue mQueue;
	// 控件
	private ImageButton ibtn_back;// 返回
	private Button btn_ali;// 确认按钮
	private Button btn_card;// 确认按钮
	private ImageButton ibtn_ali;// 支付宝选择按钮
	private ImageButton ibtn_bank;// 银行卡收款按钮
	private EditText et_bank_account;// 银行账号
	private EditText et_holder;// 持有人姓名
	private EditText et_bank_name;// 开户行
	private EditText et_ali_account;// 输入支付宝账号
	private EditText et_ali_name;// 输入支付宝用户名
	private Map<String, Object> bindmap;
	private Toast mToast;
	private Dialog dialog=null;//弹出窗口
	/**
	 * Holds the account type as text, "1" for Alipay and "0" for bank card. It starts at "1" and
	 * is overwritten by the server's acctype and by the selector buttons. setAccount sends nothing
	 * for any other value.
	 */
	private String mode="1";// 账户类型 //acctype 提现帐号类型【0->银行卡;1->支付宝】
	/**
	 * Set true only when the query returns code 000 with acctype 0 or 1. While true, both confirm
	 * buttons open the phone dialog rather than posting.
	 */
	private boolean isbinding=false;//是否已绑定
	// 存储区
	private String ali_account = "";
	private String ali_name = "";
	private String bank = "";
	private String bank_account = "";
	private String holder = "";
	private LinearLayout ll_ali;// 支付宝布局
	private LinearLayout ll_card;// 银行卡布局
	private LinearLayout ll_none;// 没有网络布局
	private Button btn_none;// 获取数据的按钮
	private ToastUtils tu;
	private SharedPreferences shared;

	private MyApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setaccount);
		ActionBar actionBar=getActionBar();
		actionBar.hide();
		// initviews must run first, because getdata reads shared, mQueue, cityid and the views
		// that it sets up.
		initviews();
		getdata();
		
	}

	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		ll_none=(LinearLayout)findViewById(R.id.ll_none);
		btn_none=(Button) findViewById(R.id.btn_none);
		btn_none.setOnClickListener(this);
		ibtn_ali = (ImageButton) findViewById(R.id.ibtn_ali);
		ibtn_ali.setOnClickListener(this);
		ibtn_bank = (ImageButton) findViewById(R.id.ibtn_bank);
		ibtn_bank.setOnClickListener(this);
		btn_ali = (Button) findViewById(R.id.btn_ali);
		btn_ali.setOnClickListener(this);
		btn_card = (Button) findViewById(R.id.btn_card);
		btn_card.setOnClickListener(this);
		ll_ali=(LinearLayout)findViewById(R.id.ll_alipay);
		ll_card=(LinearLayout)findViewById(R.id.ll_card);
		et_ali_account = (EditText) findViewById(R.id.et_ali_account);
		et_ali_name = (EditText) findViewById(R.id.et_ali_name);
		et_bank_name = (EditText) findViewById(R.id.et_bank_name);
		et_bank_account = (EditText) findViewById(R.id.et_bank_account);
		et_holder = (EditText) findViewById(R.id.et_holder);
		shared=getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mQueue = Volley.newRequestQueue(this);
		app=(MyApp) getApplication();
		// The city id is read once here and reused by both the query and the update request.
		cityid=app.getCityid();
	}


	/**
	 * 检测绑定情况
	 */
	private void getdata() {
		userid=shared.getString(USERid, "");
		// With no saved user id, MainActivity is started with extra to=11 and no request is sent.
		// This activity itself stays open.
		if(TextUtils.isEmpty(userid)){
			Intent it=new Intent(this,MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			if(TextUtils.isEmpty(APP)){
				return;
			}
			if(TextUtils.isEmpty(urls)){
				return;
			}
			String url = APP+"?action=app&do=account&userid="+userid+"&cityid="+cityid+GetKey.getkey();
			tu=new ToastUtils(this);
			// The loading toast stays up until the response or error listener cancels it.
			tu.showToastAlong();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							try {
								JSONObject json = new JSONObject(result);
								String code = json.getString("code");
								// Code 000 means an account is on file, and acctype picks which
								// form to fill.
								if(code.equals("000")){
									JSONObject js=json.getJSONObject("data");
									mode=js.getString("acctype");//acctype 提现帐号类型【0->银行卡;1->支付宝】
									if(mode.equals("1")){
										ll_card.setVisibility(View.GONE);
										ll_ali.setVisibility(View.VISIBLE);
										ali_account=js.getString("account");
										ali_name=js.getString("user_name");
										// For a JSON null, org.json's getString returns the text
										// "null", so such values are cleared before they reach the
										// fields.
										if(ali_account.equals("null")){
											ali_account="";
										}
										if(ali_name.equals("null")){
											ali_name="";
										}
										et_ali_account.setText(ali_account);
										et_ali_name.setText(ali_name);
										isbinding=true;
										ibtn_ali.setImageResource(R.drawable.icon_select_on2);
										ibtn_bank.setImageResource(R.drawable.icon_select_off2);
										ll_none.setVisibility(View.GONE);
									}else if(mode.equals("0")){
										ll_ali.setVisibility(View.GONE);
										ll_card.setVisibility(View.VISIBLE);
										bank=js.getString("bank");
										bank_account=js.getString("account");
										holder=js.getString("user_name");
										if(bank.equals("null")){
											bank="";
										}
										if(bank_account.equals("null")){
											bank_account="";
										}
										if(holder.equals("null")){
											holder="";
										}
										et_bank_name.setText(bank);
										et_bank_account.setText(bank_account);
										et_holder.setText(holder);
										isbinding=true;
										ibtn_ali.setImageResource(R.drawable.icon_select_off2);
										ibtn_bank.setImageResource(R.drawable.icon_select_on2);
										ll_none.setVisibility(View.GONE);
									}else{
										mode="1";
										isbinding=false;
										ll_card.setVisibility(View.GONE);
										ll_ali.setVisibility(View.VISIBLE);
										ibtn_ali.setImageResource(R.drawable.icon_select_on2);
										ibtn_bank.setImageResource(R.drawable.icon_select_off2);
										ll_none.setVisibility(View.GONE);
										
									}
								}else if(code.equals("002")){
									mode="1";
									isbinding=false;
									ll_card.setVisibility(View.GONE);
									ll_ali.setVisibility(View.VISIBLE);
									ibtn_ali.setImageResource(R.drawable.icon_select_on2);
									ibtn_bank.setImageResource(R.drawable.icon_select_off2);
									ll_none.setVisibility(View.GONE);
								}else{
									// For any other code, the server's message is shown. ll_none
									// is made INVISIBLE, so the retry button appears only after a
									// network error.
									if(!TextUtils.isEmpty(code)){
										ll_none.setVisibility(View.INVISIBLE);
										showToast(json.getString("message"));
									}else{
										ll_none.setVisibility(View.INVISIBLE);
										showToast("返回状态值错误");
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>"+e.getMessage());
								ll_none.setVisibility(View.INVISIBLE);
								showToast("返回值解析错误");
							}
							// Reached after every parsed branch and after a JSON error, so the
							// loading toast always closes on a response.
							tu.cancel();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							Log.d("error", "==>" + e.toString());
							// A network failure shows the retry layout. Its btn_none hides it
							// again and calls getdata anew.
							ll_none.setVisibility(View.VISIBLE);
							tu.cancel();
						}
					});
			// The tag lets onDestroy cancel this request if the activity closes before the reply
			// arrives.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}
	}


	/**
	 * 设置账户请求
	 */
	private void setAccount() {
		userid=shared.getString(USERid, "");
		if(TextUtils.isEmpty(userid)){
			Intent it=new Intent(this,MainActivity.class);
			it.putExtra("to", 11);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			if(TextUtils.isEmpty(APP)){
				return;
			}
			if(TextUtils.isEmpty(url1)){
				return;
			}
			RequestParams params = new RequestParams();
			// The parameters depend on mode. For Alipay the bank is sent as an empty string.
			if (mode.equals("1")) {
				params.put("account", ali_account);
				params.put("username", ali_name);
				params.put("acctype", mode);
				params.put("bank", "");
			} else if(mode.equals("0")){
				params.put("account", bank_account);
				params.put("username", holder);
				params.put("bank", bank);
				params.put("acctype", mode);
			}else{
				return;
			}
			String url = APP+"?action=app&do=toaccount&userid="+userid+"&cityid="+cityid+GetKey.getkey();
			tu=new ToastUtils(this);
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only status 200 is parsed. For any other status nothing is shown, but
					// onFinish still closes the loading toast.
					if (statusCode == 200) {
						try {
							// If decoding fails, result keeps the empty value set in onStart. new
							// JSONObject("") then throws, so the user sees the parse-error toast.
							result=new String(responseBody, "utf-8");
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->失败"+e.toString());
						}
						try {
							JSONObject json =new JSONObject(result);
							String code = json.getString("code");
							if (code.equals("000")) {
								showToast("提现账号设置成功");
								// A successful update closes the activity with no further refresh.
								finish();
							}else{
								if(!TextUtils.isEmpty(code)){
									showToast(json.getString("message"));
								}else{
									showToast("返回状态值错误");
								}
							}
						} catch (JSONException e) {
							LogUtils.e("json", "==>"+e.getMessage());
							showToast("返回值解析错误");
						}
					} 
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("binding", "==>"+e.toString());
					showToast(getResources().getString(R.string.http_client_false));

				}

				@Override
				public void onFinish() {
					super.onFinish();
					tu.cancel();
					// result is a field, not a local. Clearing it at both start and finish keeps
					// an earlier body from being parsed for a later request.
					result="";
				}

				@Override
				public void onStart() {
					super.onStart();
					result="";
					// The loading toast comes from onStart here, whereas getdata shows it before
					// queueing.
					tu.showToastAlong();
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:// 返回
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_none:
			// Hides the retry layout before querying again. A further failure makes it visible
			// again.
			ll_none.setVisibility(View.INVISIBLE);
			getdata();
			break;
		case R.id.ibtn_ali:// 【ali支付宝--bank银行卡】
			// Switching only changes mode, layout visibility and icons. Typed text in both forms
			// is kept, and isbinding is not touched.
			if(!mode.equals("1")){
				mode="1";
				ll_card.setVisibility(View.GONE);
				ll_ali.setVisibility(View.VISIBLE);
				ibtn_ali.setImageResource(R.drawable.icon_select_on2);
				ibtn_bank.setImageResource(R.drawable.icon_select_off2);
			}
			break;
		case R.id.ibtn_bank:// 【ali支付宝--bank银行卡】
			if(!mode.equals("0")){
				mode="0";
				ll_ali.setVisibility(View.GONE);
				ll_card.setVisibility(View.VISIBLE);
				ibtn_ali.setImageResource(R.drawable.icon_select_off2);
				ibtn_bank.setImageResource(R.drawable.icon_select_on2);
			}
			break;
		
		case R.id.btn_ali:
			//提现类型：1->支付宝提现；0->银行卡
			// 支付宝
			ali_account = et_ali_account.getText().toString();
			ali_name = et_ali_name.getText().toString();
			// The checks run in order and stop at the first empty field. For example, an empty
			// account shows only the account prompt, even if the name is empty too.
			if (TextUtils.isEmpty(ali_account)) {
				showToast("请输入您的支付宝账号");
				return;
			}
			if (TextUtils.isEmpty(ali_name)) {
				showToast("请输入您的支付宝姓名");
				return;
			}
			// Once an account is bound, it cannot be changed from here; the user is offered a
			// phone call instead.
			if(isbinding){
				//调用电话咨询方法
				callDialog();
			}else{
				setAccount();
			}
			break;
		case R.id.btn_card:
			// 银行卡
			bank_account = et_bank_account.getText().toString();
			holder = et_holder.getText().toString();
			bank = et_bank_name.getText().toString();
			// Bank fields are checked in the order bank name, account, holder, and only the first
			// missing one is reported.
			if (TextUtils.isEmpty(bank)) {
				showToast("请输入开户银行全称");
				return;
			}
			if (TextUtils.isEmpty(bank_account)) {
				showToast("请输入收款银行账号");
				return;
			}
			if (TextUtils.isEmpty(holder)) {
				showToast("请选择收款银行开户人");
				return;
			}
			if(isbinding){
				//调用电话咨询方法
				callDialog();
			}else{
			setAccount();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 弹出电话咨询窗口
	 */
	@SuppressLint("InflateParams")
	protected void callDialog() {
		// Inflated with a null root because the dialog supplies the parent once setView is
		// applied.
		View etView=LayoutInflater.from(this).inflate(R.layout.view_account, null);
		Button btn_cancel=(Button) etView.findViewById(R.id.btn_cancel);
		Button btn_ok=(Button) etView.findViewById(R.id.btn_ok);
		dialog=new AlertDialog.Builder(this).setView(etView).create();
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the dialer opens. ACTION_DIAL only pre-fills the
				// number and places no call.
				dialog.dismiss();
				String tel = "4001234567";
				if(!TextUtils.isEmpty(tel)){
					Intent it = new Intent();
					it.setAction("android.intent.action.DIAL");
					it.setData(Uri.parse("tel:"+tel));
					startActivity(it);
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onDestroy() {
		// Pending Volley requests tagged with this activity are cancelled before the queue stops,
		// so their listeners do not touch destroyed views.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			// Only the most recent ToastUtils is held in tu, and this closes its loading toast if
			// it is still showing.
			tu.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 显示 Toast （不闪烁）
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		// One Toast is created and reused. Later messages replace its text instead of queueing
		// separate toasts one after another.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same right-slide animation as the back button and returns false
		// instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent tracks page sessions, and each onResume call is paired with onPause
		// below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
