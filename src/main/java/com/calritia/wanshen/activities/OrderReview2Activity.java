/*
 * Collects a review for one order and posts it to the server: a good or bad verdict, a 1-to-5 star
 * rating used only for good reviews, and required text. initviews reads the order's kid, pid and
 * id extras and the city id, then checkScore draws the verdict toggle. Star and verdict clicks
 * update good_star and isGood and redraw the matching views. On OK, onClick reads the stored
 * userid, requires non-empty text and calls toReview. toReview sends the request and, on a "000"
 * code, sets result code 36 and finishes. Without a stored userid, OK sends the user to
 * MainActivity with "to" 11 instead.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calritia.wanshen.R;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 评价页面
 */
public class OrderReview2Activity extends Activity implements View.OnClickListener {

	/**
	 * On success this code is passed to setResult along with the launching intent.
	 */
	private final int ORDER = 36;// 本地用于判断是否成功，返回该标识

	private final String APP = "http://manager.appserver.example/";

	private final String USERID = "&userid=";

	private final String Coding = "utf-8";

	private final String CITYID = "&cityid=";

	/**
	 * toReview appends to this prefix the order id, then the USERID and CITYID pairs, then the
	 * value from GetKey.
	 */
	private final String url1 = "?action=app&do=togoodsqa&orderid=";

	private final String SP_NAME = "wanshen";

	private final String USERid = "userid";

	/**
	 * Reread from preferences on every OK click, not at start, so a login finished after launch is
	 * picked up.
	 */
	private String userid = "";

	private String cityid = "";

	private ImageButton ibtn_back;

	private LinearLayout ll_star;

	private ImageButton ibtn_star1, ibtn_star2, ibtn_star3, ibtn_star4,
			ibtn_star5;

	private EditText et_review;

	private Button btn_ok;

	private Button btn_good, btn_bad;

	private SharedPreferences shared;

	private MyApp app;

	// true是好评，false是吐槽
	private boolean isGood = true;

	/**
	 * Holds 1 to 5, default 5. It is sent as rankpoint only when isGood is true; a bad review
	 * sends 0.
	 */
	private int good_star = 5;

	private String review = "";

	/**
	 * Decoded response body; it is reset to empty at the start and finish of each request.
	 */
	private String result = "";

	private String kid = "";

	private String pid = "";

	private String id = "";// 订单编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review2);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		initviews();

	}

	private void initviews() {

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		ll_star = (LinearLayout) findViewById(R.id.ll_star);

		ibtn_star1 = (ImageButton) findViewById(R.id.ibtn_star1);
		ibtn_star1.setOnClickListener(this);
		ibtn_star2 = (ImageButton) findViewById(R.id.ibtn_star2);
		ibtn_star2.setOnClickListener(this);

		ibtn_star3 = (ImageButton) findViewById(R.id.ibtn_star3);
		ibtn_star3.setOnClickListener(this);

		ibtn_star4 = (ImageButton) findViewById(R.id.ibtn_star4);
		ibtn_star4.setOnClickListener(this);

		ibtn_star5 = (ImageButton) findViewById(R.id.ibtn_star5);
		ibtn_star5.setOnClickListener(this);

		et_review = (EditText) findViewById(R.id.et_review);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		btn_good = (Button) findViewById(R.id.btn_good);
		btn_good.setOnClickListener(this);
		btn_bad = (Button) findViewById(R.id.btn_bad);
		btn_bad.setOnClickListener(this);

		shared = getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);

		app = (MyApp) getApplication();

		cityid = app.getCityid();

		Intent it = getIntent();

		kid = it.getStringExtra("kid");
		// finish only schedules closing: execution goes on through the later checks and checkScore
		// even when an extra is missing.
		if (kid == null) {

			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		pid = it.getStringExtra("pid");
		if (pid == null) {

			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		id = it.getStringExtra("id");
		if (id == null) {

			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

		// Draws the default good state: good button yellow and stars shown. setStarNum is not
		// called here, so the star icons stay as the layout declares until a star is tapped.
		checkScore();
	}

	private void toReview() {
		// Both parts are non-empty constants, so the post branch runs. The else branch reports
		// success and closes without sending anything.
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url1)) {
			RequestParams params = new RequestParams();

			// 订单提交表单，向服务器提交表单数据
			params.put("projectid", pid);
			params.put("kid", kid);
			params.put("review", review);

			// Example: a good review with 3 stars sends rankpoint "3"; a bad review sends "0"
			// whatever good_star holds.
			if (isGood) {
				params.put("rankpoint", Integer.toString(good_star));
			} else {
				params.put("rankpoint", "0");
			}

			String url = APP + url1 + id + USERID + userid + CITYID + cityid
					+ GetKey.getkey();

			// 日志中不输出密钥部分
			LogUtils.e("url", "==>" + APP + url1 + id + USERID + userid + CITYID + cityid);

			// tu must exist before the post, because the handler's onStart shows it and onFinish
			// cancels it.
			tu = new ToastUtils(OrderReview2Activity.this);

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					// Any other status code passed to onSuccess produces no toast and no result.
					if (statusCode == 200) {

						try {
							// If decoding fails, result keeps the empty string set in onStart.
							// Parsing it then throws JSONException, which shows the parse-error
							// toast.
							result = new String(responseBody, Coding);
							LogUtils.e("review", "==>" + result);
						} catch (UnsupportedEncodingException e) {
							Log.i("字节流编码输出", "-->" + "失败" + e.toString());
						}
						try {
							JSONObject json = new JSONObject(result);

							// 键值
							String rCodeKey = "code";
							String rMsgKey = "message";

							String scode = json.getString(rCodeKey);

							// Only "000" counts as success: the launching intent goes back as data
							// with code ORDER and the screen closes.
							if (scode.equals("000")) {

								showToast("提交成功");

								Intent it = getIntent();
								setResult(ORDER, it);
								OrderReview2Activity.this.finish();
								overridePendingTransition(
										R.anim.push_right_in,
										R.anim.push_right_out);
							} else {// 显示返回的错误
								// A non-empty code shows the server's message. A missing "message"
								// key makes getString throw, which lands in the JSONException
								// branch.
								if (!TextUtils.isEmpty(scode)) {
									showToast(json.getString(rMsgKey));
								} else {
									showToast("返回状态值为空");
								}
							}

						} catch (JSONException e) {
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}

					}
				}

				@Override
				public void onFailure(Throwable e) {
					LogUtils.e("review", "==>" + e.toString());
					showToast(getResources().getString(
							R.string.http_client_false));
				}

				@Override
				public void onFinish() {
					super.onFinish();

					// onFinish runs after either outcome, so the waiting toast from onStart is
					// dismissed in both cases.
					tu.cancel();

					result = "";
				}

				@Override
				public void onStart() {
					super.onStart();

					result = "";
					// 加一个改写了的toast
					tu.showToastAlong();

				}

			});
		} else {
			showToast("提交成功");
			Intent it = getIntent();
			setResult(ORDER, it);
			OrderReview2Activity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		

	}

	@SuppressLint("NewApi")
	private void checkScore() {

		if (isGood) {
			// setBackground needs API 16, hence the lint suppression. Passing null clears the
			// unselected button's highlight.
			btn_bad.setBackground(null);
			btn_bad.setTextColor(getResources().getColor(R.color.word_black));

			btn_good.setBackgroundColor(getResources().getColor(
					R.color.color_yellow));
			btn_good.setTextColor(0xffffffff);

			// INVISIBLE rather than GONE keeps the star row's space, so the layout does not shift
			// when the verdict changes.
			ll_star.setVisibility(View.VISIBLE);

		} else {
			btn_good.setBackground(null);
			btn_good.setTextColor(getResources().getColor(R.color.word_black));

			btn_bad.setBackgroundColor(getResources().getColor(
					R.color.color_yellow));
			btn_bad.setTextColor(0xffffffff);

			ll_star.setVisibility(View.INVISIBLE);
		}

	}

	private void setStarNum() {
		// Fills stars 1 to good_star with the on icon and the rest with the off icon; a value
		// outside 1 to 5 changes nothing.
		switch (good_star) {
		case 1:
			ibtn_star1.setImageResource(R.drawable.icon_star_on);

			ibtn_star2.setImageResource(R.drawable.icon_star_off);
			ibtn_star3.setImageResource(R.drawable.icon_star_off);
			ibtn_star4.setImageResource(R.drawable.icon_star_off);
			ibtn_star5.setImageResource(R.drawable.icon_star_off);

			break;
		case 2:
			ibtn_star1.setImageResource(R.drawable.icon_star_on);
			ibtn_star2.setImageResource(R.drawable.icon_star_on);

			ibtn_star3.setImageResource(R.drawable.icon_star_off);
			ibtn_star4.setImageResource(R.drawable.icon_star_off);
			ibtn_star5.setImageResource(R.drawable.icon_star_off);
			break;
		case 3:
			ibtn_star1.setImageResource(R.drawable.icon_star_on);
			ibtn_star2.setImageResource(R.drawable.icon_star_on);
			ibtn_star3.setImageResource(R.drawable.icon_star_on);

			ibtn_star4.setImageResource(R.drawable.icon_star_off);
			ibtn_star5.setImageResource(R.drawable.icon_star_off);
			break;
		case 4:
			ibtn_star1.setImageResource(R.drawable.icon_star_on);
			ibtn_star2.setImageResource(R.drawable.icon_star_on);
			ibtn_star3.setImageResource(R.drawable.icon_star_on);
			ibtn_star4.setImageResource(R.drawable.icon_star_on);
			ibtn_star5.setImageResource(R.drawable.icon_star_off);
			break;
		case 5:
			ibtn_star1.setImageResource(R.drawable.icon_star_on);
			ibtn_star2.setImageResource(R.drawable.icon_star_on);
			ibtn_star3.setImageResource(R.drawable.icon_star_on);
			ibtn_star4.setImageResource(R.drawable.icon_star_on);
			ibtn_star5.setImageResource(R.drawable.icon_star_on);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.ibtn_star1:
			// Each star button sets good_star to its own index. Tapping the current count is
			// ignored, so no redraw runs.
			if (good_star != 1) {
				good_star = 1;
				setStarNum();
			}
			break;
		case R.id.ibtn_star2:
			if (good_star != 2) {
				good_star = 2;
				setStarNum();
			}
			break;
		case R.id.ibtn_star3:
			if (good_star != 3) {
				good_star = 3;
				setStarNum();
			}
			break;
		case R.id.ibtn_star4:
			if (good_star != 4) {
				good_star = 4;
				setStarNum();
			}
			break;
		case R.id.ibtn_star5:
			if (good_star != 5) {
				good_star = 5;
				setStarNum();
			}
			break;

		case R.id.btn_ok:
			userid = shared.getString(USERid, "");
			if (!TextUtils.isEmpty(userid)) {// 登录了
				review = et_review.getText().toString();
				if (!TextUtils.isEmpty(review)) {
					toReview();
				} else {
					showToast("说点您对这次服务的评价吧～");
				}

			} else {// 没有登录，登录
				// This branch does not call finish, so the review screen stays in the back stack
				// beneath MainActivity.
				Intent it = new Intent(this, MainActivity.class);
				it.putExtra("to", 11);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.btn_good:
			// Each verdict button acts only when it switches the state; otherwise checkScore is
			// not run again.
			if (!isGood) {
				isGood = true;
				checkScore();
			}
			break;
		case R.id.btn_bad:
			if (isGood) {
				isGood = false;
				checkScore();
			}
			break;
		}

	}

	private Toast mToast;

	private ToastUtils tu;

	private void showToast(String msg) {
		// 若有toast则改变其内容，没有则生成一个新的toast再show
		if (mToast == null) {
			// Reusing one Toast makes quick successive messages replace each other instead of
			// queueing.
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with no result set. super.onKeyDown is skipped, so the default
		// back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
