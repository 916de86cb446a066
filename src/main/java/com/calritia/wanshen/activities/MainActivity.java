/*
 * Hosts the four bottom tabs in one container and swaps their fragments with hide/show, so each
 * tab keeps its state. Tab choices come from clicks and from the "to" intent extra, and both go
 * through selectTab and OnTabSelected. Tabs that need an account read the cached userid from
 * shared preferences and open LoginActivity when it is empty. While the application's first flag
 * is set, it asks the server for the app version and offers an update. It also runs logout
 * (toExit), the apply pop-up, the find-tab red dot and dialogs for chat-account state changes. The
 * fields num and current must stay in step: num holds the selected tab code and current holds the
 * fragment on screen.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.chat.activity.ConversationListFragment;
import com.calritia.chat.tools.DialogCreator;
import com.calritia.chat.tools.FileHelper;
import com.calritia.chat.tools.SharePreferenceManager;
import com.calritia.wanshen.R;
import com.calritia.wanshen.fragments.FindFragment;
import com.calritia.wanshen.fragments.HomeFragment;
import com.calritia.wanshen.fragments.MineFragment;
import com.calritia.wanshen.fragments.PersonFragment;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.global.TrackService;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements OnClickListener {
	private String TAG = "MainActivity";
	private LinearLayout ll_home, ll_find, ll_message, ll_mine;
	private TextView tv_home, tv_cate, tv_cart, tv_mine;
	private ImageView iv_home, iv_find, iv_find_mark, iv_message, iv_mine;
	private Button btn_apply;
	private FindFragment find;
	private MineFragment mine;
	private PersonFragment home;
	private HomeFragment homeTabs;
	private ConversationListFragment message;
	/**
	 * Tab codes shared by the "to" intent extra, OnTabSelected and num; EXIT is not a tab and
	 * makes selectTab log the user out instead.
	 */
	private final int HOME = 4;
	private final int FIND = 5;
	private final int MESSAGE = 6;
	private final int MINE = 7;
	private final int EXIT = 11;
	/**
	 * Request URLs are built by concatenation, base + query + GetKey.getkey(); for example, the
	 * apply check uses APP + url2 + userid + CITYID + cityid + key.
	 */
	private final String APP = "http://manager.host.example/";
	private final String USERID = "&userid=";
	private final String CITYID = "&cityid=";
	private final String urls = "?action=app&do=app";
	private final String url1 = "";
	private final String url2 = "?action=app&do=memberlarge&mid=";
	private RequestQueue mQueue;
	private boolean isFirst = true;
	private MyApp app;
	/**
	 * dialog holds the update prompt and dialog2 the account-state dialog; both are dismissed in
	 * onDestroy, and dialog is closed before dialog2 is shown.
	 */
	private Dialog dialog = null, dialog2;
	private String appversion = "", cityid = "";
	private SharedPreferences shared;
	private Editor editor;
	private final String SP_NAME = "wanshen";
	private final String PASSWORD = "password";

	private final String JIGUANG = "jiguang";

	private final String USERid = "userid";
	private String userid = "";
	private Intent it;
	private ToastUtils tu;
	/**
	 * Fragment on screen now; null until the first transaction, and OnTabSelected uses that null
	 * to choose a plain add over hide-then-add/show.
	 */
	private Fragment current = null;
	private boolean isExit = false;
	public static boolean isMain = false;
	/**
	 * Code of the selected tab (4 to 7), or 0 before the first tab has been shown; onClick
	 * compares it so that tapping the current tab does nothing.
	 */
	private int num = 4;

	private Context mContext;
	/**
	 * Posts go through handleMsg, which is empty here and can be overridden.
	 */
	protected BaseHandler mHandler;
	protected int mWidth;

	private Toast mToast;
	private UserInfo myInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		mContext = this;
		mHandler = new BaseHandler();
		// Subscribes this activity's onEventMainThread methods to chat-client events; the matching
		// unRegisterEventReceiver is in onDestroy.
		JMessageClient.registerEventReceiver(this);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen width in pixels, used later to size the account-state dialog.
		mWidth = dm.widthPixels;
		initviews();
		isMain = true;
	}

	private void initviews() {
		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_home.setOnClickListener(this);
		tv_home = (TextView) findViewById(R.id.tv_home);
		iv_home = (ImageView) findViewById(R.id.iv_home);

		ll_find = (LinearLayout) findViewById(R.id.ll_find);
		ll_find.setOnClickListener(this);
		tv_cate = (TextView) findViewById(R.id.tv_find);
		iv_find = (ImageView) findViewById(R.id.iv_find);
		iv_find_mark = (ImageView) findViewById(R.id.iv_find_mark);
		iv_find_mark.setVisibility(View.INVISIBLE);

		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		ll_message.setOnClickListener(this);
		tv_cart = (TextView) findViewById(R.id.tv_message);
		iv_message = (ImageView) findViewById(R.id.iv_message);

		ll_mine = (LinearLayout) findViewById(R.id.ll_mine);
		ll_mine.setOnClickListener(this);
		tv_mine = (TextView) findViewById(R.id.tv_mine);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);

		// Mode 0 is MODE_PRIVATE; the same "wanshen" file holds userid, password and the push
		// registration id that this class reads.
		shared = getSharedPreferences(SP_NAME, 0);
		mQueue = Volley.newRequestQueue(this);

		app = (MyApp) getApplication();
		cityid = app.getCityid();

		// The first flag lives on the application object, so the version check runs once per
		// process rather than once per activity instance.
		isFirst = app.getFirst();
		if (isFirst && !TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
			isFirst = false;
			app.setFirst(isFirst);
			try {
				// If the version name cannot be read, appversion stays "", so any non-empty server
				// version differs and the update dialog appears.
				appversion = getVersionName();
			} catch (Exception e) {
				LogUtils.e("getversion", "==>" + e.toString());
			}
			String url = APP + urls + GetKey.getkey();
			StringRequest stringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						public void onResponse(String result) {
							LogUtils.e("result", "==>" + result);
							// The bodies "null" and "{}" are treated as no answer and ignored
							// without a toast.
							if (!TextUtils.isEmpty(result)
									&& !result.equals("null")
									&& !result.equals("{}")) {
								try {
									JSONObject json = new JSONObject(result);
									String rcode = json.getString("code");
									if (rcode.equals("000")) {
										JSONObject js = json
												.getJSONObject("data");
										String serveVersion = js
												.getString("app_version");
										String url = js.getString("app_url");
										if (!TextUtils.isEmpty(serveVersion)
												&& !serveVersion
														.equals("null")) {
											// Any difference counts, not only a newer version: for
											// example, a local "1.2" against a server "1.1" still
											// opens the dialog.
											if (!appversion
													.equals(serveVersion)) {
												Dialog(url);
											}
										}
									} else {
										if (!TextUtils.isEmpty(rcode)) {
											showToast(json.getString("message"));
										} else {
											showToast("返回状态错误");
										}
									}
								} catch (JSONException e) {
									LogUtils.e("json", "-->失败" + e.getMessage());
									showToast("数据解析错误");
								}
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError e) {
							LogUtils.e("error", "==>" + e.toString());
						}
					});
			// The tag lets onDestroy cancel this request via cancelAll(this), so the listener does
			// not run after the activity is gone.
			stringRequest.setTag(this);
			mQueue.add(stringRequest);
		}

		selectTab();
		it = new Intent(MainActivity.this, TrackService.class);
		it.putExtra("isLogin", true);
		// Tells TrackService that a session is active; toExit sends the same service
		// isLogin=false.
		startService(it);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that selectTab, which reads getIntent(), sees the new "to"
		// extra instead of the one the activity was created with.
		setIntent(intent);
		selectTab();
	}

	private void selectTab() {
		Intent in = getIntent();
		// A missing extra defaults to HOME; any unknown value falls to the default branch, which
		// also shows HOME.
		int f = in.getIntExtra("to", 4);
		if (current == null) {
			// With nothing on screen yet, num is cleared so it matches no tab. If MESSAGE or MINE
			// then redirect to login, num stays 0 and a later tap on any tab runs OnTabSelected.
			num = 0;
		}
		switch (f) {
		case HOME:
			OnTabSelected(4);
			break;
		case FIND:
			OnTabSelected(5);
			break;
		case MESSAGE:
			OnTabSelected(6);
			break;
		case MINE:
			OnTabSelected(7);
			break;
		case EXIT:
			LoginExit();
			break;
		default:
			num = 4;
			OnTabSelected(4);
			break;
		}
	}

	/**
	 * Each case creates its fragment on first use and shows it with one of three transactions. A
	 * plain add is used when nothing is on screen, hide(current)+show when the fragment is already
	 * attached, and hide(current)+add otherwise. It then sets num and current and recolours all
	 * four tab icons and labels, highlighting only the chosen one.
	 */
	private void OnTabSelected(int n) {
		switch (n) {
		case HOME:
			if (home == null) {
				home = new PersonFragment();
			}
			if (current == null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.add(R.id.fragment_container, home);
				fragmentTransaction.commit();
			} else {
				if (home.isAdded()) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.hide(current).show(home);
					fragmentTransaction.commit();
				} else {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.hide(current).add(
							R.id.fragment_container, home);
					fragmentTransaction.commit();
				}
			}
			num = 4;
			current = home;
			iv_home.setImageResource(R.drawable.icon_shouye_click);
			tv_home.setTextColor(getResources().getColor(R.color.color_yellow));
			iv_find.setImageResource(R.drawable.icon_dongtai);
			tv_cate.setTextColor(getResources().getColor(R.color.word_brown));
			iv_message.setImageResource(R.drawable.icon_xiaoxi);
			tv_cart.setTextColor(getResources().getColor(R.color.word_brown));
			iv_mine.setImageResource(R.drawable.icon_wode);
			tv_mine.setTextColor(getResources().getColor(R.color.word_brown));
			break;
		case FIND:

			if (find == null) {
				find = new FindFragment();
			}
			if (current == null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.add(R.id.fragment_container, find);
				fragmentTransaction.commit();
			} else {
				if (find.isAdded()) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.hide(current).show(find);
					fragmentTransaction.commit();
				} else {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.hide(current).add(
							R.id.fragment_container, find);
					fragmentTransaction.commit();
				}
			}
			num = 5;
			current = find;
			iv_home.setImageResource(R.drawable.icon_shouye);
			tv_home.setTextColor(getResources().getColor(R.color.word_brown));
			iv_find.setImageResource(R.drawable.icon_dongtai_click);
			tv_cate.setTextColor(getResources().getColor(R.color.color_yellow));
			iv_message.setImageResource(R.drawable.icon_xiaoxi);
			tv_cart.setTextColor(getResources().getColor(R.color.word_brown));
			iv_mine.setImageResource(R.drawable.icon_wode);
			tv_mine.setTextColor(getResources().getColor(R.color.word_brown));

			break;
		case MESSAGE:
			// MESSAGE and MINE require a login; without a userid only LoginActivity is opened, and
			// num, current and the tab colours stay as they were.
			shared = getSharedPreferences(SP_NAME, 0);
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {// 有缓存 如果为空 //登录
				it = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {

				if (message == null) {
					message = new ConversationListFragment();
				}
				if (current == null) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.add(R.id.fragment_container, message);
					fragmentTransaction.commit();
				} else {
					if (message.isAdded()) {
						FragmentTransaction fragmentTransaction = getSupportFragmentManager()
								.beginTransaction();
						app = (MyApp) getApplication();
						// isMessage is set by toExit; when true, the old conversation fragment is
						// removed and a new one is added, so data from a previous account is not
						// shown.
						if (app.isMessage) {
							fragmentTransaction.remove(message);
							message = new ConversationListFragment();
							fragmentTransaction.hide(current).add(
									R.id.fragment_container, message);
						} else {
							fragmentTransaction.hide(current).show(message);
						}
						fragmentTransaction.commit();
					} else {
						FragmentTransaction fragmentTransaction = getSupportFragmentManager()
								.beginTransaction();
						fragmentTransaction.hide(current).add(
								R.id.fragment_container, message);
						fragmentTransaction.commit();
					}
				}

				num = 6;
				current = message;
				iv_home.setImageResource(R.drawable.icon_shouye);
				tv_home.setTextColor(getResources().getColor(R.color.word_brown));
				iv_find.setImageResource(R.drawable.icon_dongtai);
				tv_cate.setTextColor(getResources().getColor(R.color.word_brown));
				iv_message.setImageResource(R.drawable.icon_xiaoxi_click);
				tv_cart.setTextColor(getResources().getColor(R.color.color_yellow));
				iv_mine.setImageResource(R.drawable.icon_wode);
				tv_mine.setTextColor(getResources().getColor(R.color.word_brown));
			}
			break;
		case MINE:
			shared = getSharedPreferences(SP_NAME, 0);
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {// 有缓存 如果为空 //登录
				it = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {

				if (mine == null) {
					mine = new MineFragment();
				}
				if (current == null) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragmentTransaction.add(R.id.fragment_container, mine);
					fragmentTransaction.commit();
				} else {
					if (mine.isAdded()) {
						FragmentTransaction fragmentTransaction = getSupportFragmentManager()
								.beginTransaction();
						app = (MyApp) getApplication();
						// Same rebuild rule as the message tab, driven by the isMine flag that
						// toExit sets.
						if (app.isMine) {
							fragmentTransaction.remove(mine);
							mine = new MineFragment();
							fragmentTransaction.hide(current).add(
									R.id.fragment_container, mine);
						} else {
							fragmentTransaction.hide(current).show(mine);
						}
						fragmentTransaction.commit();
					} else {
						FragmentTransaction fragmentTransaction = getSupportFragmentManager()
								.beginTransaction();
						fragmentTransaction.hide(current).add(
								R.id.fragment_container, mine);
						fragmentTransaction.commit();
					}
				}
				num = 7;
				current = mine;
				iv_home.setImageResource(R.drawable.icon_shouye);
				tv_home.setTextColor(getResources().getColor(R.color.word_brown));
				iv_find.setImageResource(R.drawable.icon_dongtai);
				tv_cate.setTextColor(getResources().getColor(R.color.word_brown));
				iv_message.setImageResource(R.drawable.icon_xiaoxi);
				tv_cart.setTextColor(getResources().getColor(R.color.word_brown));
				iv_mine.setImageResource(R.drawable.icon_wode_click);
				tv_mine.setTextColor(getResources().getColor(R.color.color_yellow));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Logs out locally right away when either URL part is empty or no user is cached. Otherwise it
	 * posts the push registration id first and calls toExit in onFinish, which runs after success
	 * or failure, so logout never depends on the server's answer.
	 */
	private void LoginExit() {
		if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url1)) {
			toExit();
		} else {
			userid = shared.getString(USERid, "");
			if (!TextUtils.isEmpty(userid)) {
				String url = APP + USERID + userid + GetKey.getkey();
				RequestParams params = new RequestParams();
				String regid = shared.getString(JIGUANG, "");
				params.put("regid", regid);
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					public void onStart() {
						super.onStart();
					}

					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
					}

					public void onFailure(Throwable e) {
					}

					public void onFinish() {
						super.onFinish();
						toExit();
					}
				});

			} else {
				toExit();
			}
		}
	}

	/**
	 * Gate for the apply pop-up's second button. It redirects to login without a userid and opens
	 * TobeActivity directly when the check URL parts are empty. Otherwise it asks the server for
	 * the user's is_large status and opens TobeActivity only for "2"; any other value shows a
	 * toast and switches to the MINE tab.
	 */
	private void toJudge() {
		userid = shared.getString(USERid, "");
		if (TextUtils.isEmpty(userid)) {
			it = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(url2)) {
				Intent it = new Intent(MainActivity.this, TobeActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {

				String url = APP + url2 + userid + CITYID + cityid
						+ GetKey.getkey();
				LogUtils.e("url", "==>" + url);
				tu = new ToastUtils(this);
				// The loading toast stays up until one of the two callbacks below cancels it.
				tu.showToastAlong();
				StringRequest stringRequest = new StringRequest(url,
						new Response.Listener<String>() {
							public void onResponse(String result) {
								LogUtils.e("result", "==>" + result);
								tu.cancel();
								try {
									// No emptiness check here: an empty or non-JSON body throws
									// JSONException and ends in the parse-error toast.
									JSONObject json = new JSONObject(result);
									String code = json.getString("code");
									if (code.equals("000")) {
										JSONObject jo = json
												.getJSONObject("data");
										String is_large = jo
												.getString("is_large");
										if (is_large.equals("2")) {
											Intent in = new Intent(
													MainActivity.this,
													TobeActivity.class);
											startActivity(in);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
										} else {
											showToast("请先申请为大咖");
											OnTabSelected(MINE);
										}
									} else {
										if (!TextUtils.isEmpty(code)) {
											showToast(json.getString("message"));
										} else {
											showToast("返回状态值错误");
										}
									}
								} catch (JSONException e) {
									LogUtils.e("json", "==>" + e.getMessage());
									showToast("返回值解析错误");
								}
							}
						}, new Response.ErrorListener() {
							public void onErrorResponse(VolleyError e) {
								Log.d("error", "==>" + e.toString());
								tu.cancel();
								showToast(getResources().getString(R.string.http_client_false));
							}
						});
				stringRequest.setTag(this);
				mQueue.add(stringRequest);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_home:
			// A first tap on the home icon from another tab shows PersonFragment. Further taps
			// toggle between PersonFragment and HomeFragment, and num stays 4 throughout, so
			// OnTabSelected is not re-run.
			if (num != 4) {
				OnTabSelected(HOME);
			} else if (current == home) {
				// 再次点击首页：切换到附近/热门/新人分栏的首页
				if (homeTabs == null) {
					homeTabs = new HomeFragment();
					// HomeFragment is created and added lazily on the first toggle, then reused
					// through hide/show.
					getSupportFragmentManager().beginTransaction().hide(home).add(R.id.fragment_container, homeTabs).commit();
				} else {
					getSupportFragmentManager().beginTransaction().hide(home).show(homeTabs).commit();
				}
				current = homeTabs;
			} else {
				getSupportFragmentManager().beginTransaction().hide(current).show(home).commit();
				current = home;
			}
			break;
		case R.id.ll_find:
			userid = shared.getString(USERid, "");
			if (num != 5) {
				OnTabSelected(FIND);
			}

			break;
		case R.id.ll_message:
			if (num != 6) {
				OnTabSelected(MESSAGE);
			}
			break;
		case R.id.ll_mine:
			if (num != 7) {
				OnTabSelected(MINE);
			}
			break;
		case R.id.btn_apply:
			userid = shared.getString(USERid, "");
			if (TextUtils.isEmpty(userid)) {
				it = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// The pop-up's dismiss listener shows btn_apply again.
				btn_apply.setVisibility(View.GONE);
				new YuePop(this).showAsLocation(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Local logout. It returns to the home tab and marks the message and mine fragments for
	 * rebuild. It blanks the cached password and userid, logs out of the chat client, tells
	 * TrackService the session ended and opens LoginActivity.
	 */
	private void toExit() {
		if (num != 4) {
			OnTabSelected(4);
		}
		MyApp app = (MyApp) getApplication();
		app.isMessage = true;
		app.isMine = true;
		shared = getSharedPreferences(SP_NAME, 0);
		editor = shared.edit();
		editor.putString(PASSWORD, "");
		editor.putString(USERid, "");
		// commit() writes synchronously, so later reads in this activity see the emptied userid at
		// once.
		editor.commit();
		JMessageClient.logout();
		it = new Intent(MainActivity.this, TrackService.class);
		it.putExtra("isLogin", false);
		startService(it);
		Intent it = new Intent(MainActivity.this, LoginActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Update prompt; the positive button hands the server-supplied URL to whatever app handles
	 * ACTION_VIEW for it.
	 */
	protected void Dialog(final String url) {
		dialog = new AlertDialog.Builder(this)
				.setTitle("更新提示")
				.setMessage("是否立刻更新？")
				.setPositiveButton("立刻更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface ds, int which) {
								ds.dismiss();
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								startActivity(i);
							}
						})
				.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface ds, int which) {
								ds.dismiss();
							}
						}).create();
		dialog.show();
	}

	/**
	 * Throws NameNotFoundException if the package is not found; initviews catches it and leaves
	 * appversion empty.
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();

		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Drops queued requests tagged with this activity before stopping the queue's dispatch
			// threads.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		JMessageClient.unRegisterEventReceiver(this);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (dialog2 != null) {
			dialog2.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 有新动态时出现红点
	 * 
	 * @param event
	 */
	public void onEventMainThread(EventType.DynamicEvent event) {
		// The visibility check makes repeated events idempotent: the dot is only switched on when
		// it is hidden, and the same rule holds for the other events that show it.
		if (iv_find_mark != null && iv_find_mark.getVisibility() == View.INVISIBLE) {
			iv_find_mark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 已经进入动态列表消失红点
	 * 
	 * @param event
	 */
	public void onEventMainThread(EventType.OpenDynamicEvent event) {
		if (iv_find_mark != null && iv_find_mark.getVisibility() == View.VISIBLE) {
			iv_find_mark.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 评论动态时出现红点
	 * 
	 * @param event
	 */
	public void onEventMainThread(EventType.ReviewEvent event) {
		if (iv_find_mark != null && iv_find_mark.getVisibility() == View.INVISIBLE) {
			iv_find_mark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 打赏时出现红点
	 * 
	 * @param event
	 */
	public void onEventMainThread(EventType.RewardEvent event) {
		if (iv_find_mark != null && iv_find_mark.getVisibility() == View.INVISIBLE) {
			iv_find_mark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 赞动态时出现红点
	 * 
	 * @param event
	 */
	public void onEventMainThread(EventType.ZanEvent event) {
		if (iv_find_mark != null && iv_find_mark.getVisibility() == View.INVISIBLE) {
			iv_find_mark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 有新订单时，出现红点
	 * 
	 * @param event
	 */
	public void onEventMainThread(EventType.NewOrderEvent event) {
		if (iv_find_mark != null && iv_find_mark.getVisibility() == View.INVISIBLE) {
			iv_find_mark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows one dialog per chat-account state change. For a password change or remote logout, the
	 * shared onClickListener caches the username and avatar path before logging out. For a deleted
	 * account, the dialog button only dismisses and runs toExit. The dialog is widened to 80% of
	 * the screen, for example 864 px on a 1080 px screen.
	 */
	public void onEventMainThread(LoginStateChangeEvent event) {
		final LoginStateChangeEvent.Reason reason = event.getReason();
		myInfo = event.getMyInfo();
		switch (reason) {
		case user_password_change:
			String title = mContext.getString(R.string.change_password);
			String msg = mContext.getString(R.string.change_password_message);
			dialog2 = DialogCreator.createBaseCustomDialog(mContext, title, msg,
					onClickListener);
			break;
		case user_logout:
			title = mContext.getString(R.string.user_logout_dialog_title);
			msg = mContext.getString(R.string.user_logout_dialog_message);
			dialog2 = DialogCreator.createBaseCustomDialog(mContext, title, msg,
					onClickListener);
			break;
		case user_deleted:
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog2.dismiss();
					toExit();
				}
			};
			title = mContext.getString(R.string.user_logout_dialog_title);
			msg = mContext.getString(R.string.user_delete_hint_message);
			dialog2 = DialogCreator.createBaseCustomDialog(mContext, title, msg,
					listener);
			break;
		default:
			break;
		}

		dialog2.getWindow().setLayout((int) (0.8 * mWidth),
				LayoutParams.WRAP_CONTENT);

		// Closes the update prompt first so it cannot sit over the account dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog2.show();
	}

	public class BaseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	}

	/**
	 * Empty hook for messages sent to mHandler.
	 */
	public void handleMsg(Message message) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session tracking for the analytics and push SDKs must be paired: each onResume call here
		// has an onPause call below.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		if (null != message) {
			// Re-sorts the conversation list on each return to the foreground, once that fragment
			// has been created.
			message.sortConvList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the text on screen instead of queueing
		// behind earlier ones.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back must be pressed twice within 3 seconds to leave: the first press shows a hint
			// and arms isExit, and the delayed message below disarms it.
			if (!isExit) {
				isExit = true;
				String exit = getBaseContext().getResources().getString(
						R.string.again_exit);
				showToast(exit);
				handler.sendEmptyMessageDelayed(0, 3000);
			} else {
				finish();
				return false;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Its only job is to reset isExit when the 3-second message from onKeyDown arrives.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Button handler for the password-change and logout dialogs. It caches the user's name and
	 * avatar path before logging out, using the downloaded avatar file when it exists and
	 * otherwise the path FileHelper builds from the username. With no user info it just exits.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog2.dismiss();
			if (null != myInfo) {
				File avatar = myInfo.getAvatarFile();
				String path;
				if (avatar != null && avatar.exists()) {
					path = avatar.getAbsolutePath();
				} else {
					path = FileHelper.getUserAvatarPath(myInfo.getUserName());
				}
				Log.i(TAG, "userName " + myInfo.getUserName());
				SharePreferenceManager.setCachedUsername(myInfo.getUserName());
				SharePreferenceManager.setCachedAvatarPath(path);
				JMessageClient.logout();
				toExit();
			} else {
				Log.d(TAG, "user info is null!");
				toExit();
			}
		}
	};

	/**
	 * Bottom pop-up opened by btn_apply with two actions, ReserveActivity and the toJudge check;
	 * each action rechecks the login. Every way of closing it goes through popupWindow.dismiss(),
	 * which fires the listener that shows btn_apply again.
	 */
	@SuppressLint("InflateParams")
	public class YuePop {
		private Context sContext;
		private Button btn_want, btn_tobe, btn_dismiss;
		private ImageButton ibtn_close;
		private PopupWindow popupWindow;

		public YuePop(Context c) {
			sContext = c;
			LayoutInflater inflater = LayoutInflater.from(sContext);
			@SuppressLint("InflateParams")
			View view = inflater.inflate(R.layout.pop_yue, null);
			btn_want = (Button) view.findViewById(R.id.btn_want);
			btn_want.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					userid = shared.getString(USERid, "");
					if (TextUtils.isEmpty(userid)) {
						it = new Intent(MainActivity.this, LoginActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else {
						it = new Intent(MainActivity.this,
								ReserveActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}
			});
			btn_tobe = (Button) view.findViewById(R.id.btn_tobe);
			btn_tobe.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					userid = shared.getString(USERid, "");
					if (TextUtils.isEmpty(userid)) {
						it = new Intent(MainActivity.this, LoginActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else {
						toJudge();
					}
				}
			});

			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
			ibtn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A background drawable on the popup is what lets the platform dismiss it on outside
			// touches and the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Handles back when the inflated view itself has key focus, dismissing the popup and
			// consuming the event.
			view.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					btn_apply.setVisibility(View.VISIBLE);
				}
			});
		}

		/**
		 * Anchored to the bottom of the window that holds v. Focus and outside-touch flags are set
		 * after showing, and update() applies them to the popup already on screen.
		 */
		public void showAsLocation(View v) {
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		/**
		 * Drops below v, shifted 12 dp right and 1 dp up, with pixels converted for the screen
		 * density by DensityUtil.
		 */
		public void showAsDropDown(View v) {
			popupWindow.showAsDropDown(v, DensityUtil.dip2px(sContext, 12),
					-DensityUtil.dip2px(sContext, 1));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
	}
}
