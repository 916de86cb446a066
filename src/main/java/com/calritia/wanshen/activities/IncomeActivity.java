/*
 * Lets the user pick a monthly-income band from UIDATA.INCOMES with a NumberPicker and save it.
 * The picker's value drives the label tv_age, and that label is the text that gets saved. Tapping
 * OK first checks the saved user id: if there is none, WaitActivity is opened; otherwise toSave
 * posts the label as "income". Only a reply with code "000" returns the label to the caller
 * through setResult and closes the screen. Other replies show a toast and leave the user on the
 * page.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeActivity extends Activity implements View.OnClickListener {

	/**
	 * 控件
	 */
	private ImageButton ibtn_back;
	private TextView tv_age,tv_title;
	private Button btn_ok;
	private NumberPicker dpick;
	/**
	 * Result code sent with the chosen income when saving succeeds or the offline branch runs.
	 */
	private final int EDIT = 41;
	
	/**
	 * 网络
	 */
	private ToastUtils tu;
	private MyApp app;
	private final String APP =  "http://manager.example/";
	private final String Coding = "utf-8";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private String urls = "?action=app&do=updateincome";
	
	/**
	 * 对象
	 */
	private SharedPreferences shared;
	private Toast mToast;
	
	/**
	 * 数据
	 */
	private String[] incomes = UIDATA.INCOMES;
	private final String SP_NAME = "wanshen";
	private final String USERid = "userid";
	private String userid = "";
	private String cityid = "";
	/**
	 * Holds the decoded reply body between onSuccess and its parsing. onStart and onFinish both
	 * reset it so a body from an earlier request is never parsed again.
	 */
	private String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.activity_income);
		ActionBar actionbar = getActionBar();
		actionbar.hide();
		// 初始化控件
		initviews();
	}

	/**
	 * 初始化控件
	 */
	private void initviews() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("月收入");
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		tv_age = (TextView) findViewById(R.id.tv_age);
		dpick = (NumberPicker) findViewById(R.id.dpick);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so its
		// values can only be chosen by scrolling.
		dpick.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		shared = getSharedPreferences(SP_NAME, 0);
		app = (MyApp) getApplication();
		cityid = app.getCityid();
		
		// 设置picker
		dpick.setDisplayedValues(incomes);
		// Indexes run from 0 to length-1 to match the displayed strings, so each picker value maps
		// to exactly one entry of incomes.
		dpick.setMaxValue(incomes.length - 1);
		dpick.setMinValue(0);
		dpick.setValue(0);
		dpick.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				tv_age.setText(incomes[newVal]);
			}
		});
		
		// The label starts from the caller's "content" extra, or the first band if that is empty.
		// The picker itself always starts at index 0, so the two can differ until the user
		// scrolls.
		String income = getIntent().getStringExtra("content");
		if(TextUtils.isEmpty(income)){
			tv_age.setText(incomes[0]);
		}else{
			tv_age.setText(income);
		}
	}

	/**
	 * 保存数据
	 */
	private void toSave() {
		// With an empty base URL or path, the label is returned to the caller directly without any
		// network call.
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
			Intent it = getIntent();
			it.putExtra("content",tv_age.getText().toString());
			setResult(EDIT, it);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			// 请求参数
			RequestParams params = new RequestParams();
			params.put("income", tv_age.getText().toString());
			// 开始网络处理
			String url = APP + urls + USERID + userid + CITYID + cityid +GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			tu = new ToastUtils(this, "正在保存");
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Only HTTP 200 is parsed. Any other success status shows nothing, and
					// onFinish only dismisses the progress toast.
					if (statusCode == 200) {
						try {
							result = new String(responseBody, Coding);
							LogUtils.e("edit result", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("edit error", "-->" + e.toString());
						}
						// An empty body, or the text "null" or "{}", is reported as an empty reply
						// instead of being parsed.
						if(!TextUtils.isEmpty(result) && !result.equals("null")&& !result.equals("{}")){
							try {
								JSONObject json = new JSONObject(result);
								String rcode = json.getString("code");
								// The picked label is put on the launching intent as "content"
								// only after the server confirms with "000".
								if(rcode.equals("000")){
									Intent it = getIntent();
									it.putExtra("content",tv_age.getText().toString());
									setResult(EDIT, it);
									finish();
									overridePendingTransition(R.anim.push_right_in,
											R.anim.push_right_out);
								}else{
									if(!TextUtils.isEmpty(rcode)){
										showToast(json.getString("message"));
									}else{
										showToast("返回状态错误");
									}
								}
							} catch (JSONException e) {
								LogUtils.e("json", "==>"+e.getMessage());
								showToast("数据解析错误");
							}
						}else{
							showToast("返回值为空");
						}
					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("edit", "==>" + e.toString());
					showToast(getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after both success and failure, so the "saving" toast shown in onStart
					// is always dismissed.
					tu.cancel();
					result = "";
				}

				@Override
				public void onStart() {
					super.onStart();
					result = "";
					tu.showToastAlong();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		case R.id.btn_ok:
			// The user id is read again on each tap, so logging in from WaitActivity and coming
			// back lets the next tap save.
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				// 跳转到等待登陆页面
				Intent it = new Intent(this, WaitActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				toSave();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 封装的Toast
	 */
	private void showToast(String msg) {
		// A single Toast is created once and then reused, so a new message replaces the one
		// showing.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, 0);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key other than BACK goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			// The back key closes without a result, so the caller keeps its previous income value.
			return false;
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}
}
