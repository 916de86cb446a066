/*
 * Collects the second registration step (avatar, nickname, gender and birthday) on top of the
 * phone number, code, password and invite passed in by the calling Intent, and posts everything as
 * a multipart form to the registration server. On a "000" reply it keeps the returned user id and
 * grade, registers and logs into the JMessage IM service under a prefixed id, and then pushes the
 * avatar, nickname and gender there. Only after all three of those updates have called back does
 * setWait save the account to SharedPreferences and finish with result code 2. The avatar comes
 * from the camera or the gallery, goes through the system crop activity, and is kept as a file
 * under UIDATA.SDPATH named by AVA. AVA is shared by the popups, onActivityResult and the upload
 * code. The two popup classes write sex, AVA and button labels directly into this activity's
 * fields.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.calritia.chat.tools.HandleResponseCode;
import com.calritia.chat.tools.SharePreferenceManager;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.UIDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.HttpUtil;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.CheckValue;
import com.yeyclude.tools.DensityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Register2Activity extends Activity implements OnClickListener
{
	/********************* 布局 *********************/
	private LinearLayout parentView;
	private ImageButton ibtn_back;

	private ImageView iv_avatar;
	private Button btn_ok;

	private EditText et_nickname;

	private Button btn_sex;

	private Button btn_birth;

	/********************* 全局变量 *********************/
	// 请求
	private final int REGISTER = 2;
	// 拍照
	private final int PHOTOHRAPH = 8;
	// 裁剪
	private final int PHOTOZOOM = 9;
	// 结果返回
	private final int PHOTORESOULT = 10;
	// 字符串类型
	private final String IMAGE_UNSPECIFIED = "image/*";
	// 图片名称
	private String AVA = "avatar.jpg";
	// 已裁剪成功的图片名称
	private String lastAva = AVA;
	/**
	 * Bitmap decoded from the cropped avatar file. onClick treats a non-null value as proof that
	 * an avatar was chosen, and onDestroy recycles it.
	 */
	private Bitmap photo = null;
	// 提示窗口
	private Toast mToast;
	// 图片设置
	private DisplayImageOptions options;
	// 吐司工具
	private ToastUtils tu;
	/**
	 * Application object; initviews reads the city id from it for the request URL.
	 */
	private MyApp app;

	/********************* 网络申请 *********************/
	// 配置
	private final String APP = "https://app-server.example/";
	// 字符集
	private final String Coding = "utf-8";
	// 城市ID
	private final String CITYID = "&cityid=";
	// 网络地址
	private final String urls = "?action=app&do=reg";
	// 网络提交成功返回的结果
	private String result = "";

	/********************* 本地数据 *********************/
	private SharedPreferences shared;
	/**
	 * Editor opened once from shared; setWait writes through it and commits.
	 */
	private Editor editor;
	// Preferences
	private final String SP_NAME = "wanshen";
	// 用户名
	private final String USERNAME = "username";
	// 密码
	private final String PASSWORD = "password";
	/**
	 * Key of a push registration id that toRegister reads, defaulting to empty, and sends as
	 * regid; this class never writes it.
	 */
	private final String JIGUANG = "jiguang";
	/**
	 * Keys written by setWait with the server's user id and grade.
	 */
	private final String USERid = "userid";
	private final String LEVEL = "memberlevel";

	/********************* 数据 *********************/
	// 用户ID
	private String userid = "";
	// 市民等级
	private String level = "1";
	// 城市ID
	private String cityid = "";

	// 手机登录名
	private String username = "";
	// 验证号码
	private String code = "";
	// 用户设置密码
	private String password = "";
	// 邀请码
	private String invite = "";
	// 用户名
	private String nickname = "";
	// 性别
	private String sex = "";
	// 生日
	private String birth = "";

	// 提交状态
	private boolean isOk = false;

	// Calendar
	private int mYear;
	/**
	 * Starts as Calendar's zero-based month, but onDateSet stores a one-based month here.
	 * onCreateDialog recomputes all three fields from birth whenever birth is set.
	 */
	private int mMonth;
	private int mDay;
	/**
	 * Same yyyy-MM-dd shape that onDateSet builds for birth, so onCreateDialog can parse birth
	 * back into a Calendar.
	 */
	private final String mode1 = "yyyy-MM-dd";
	private SimpleDateFormat matter1;

	// 极光
	private int IM_step = 0;// 头像、昵称、性别三步都完成后才结束

	/**
	 * Hides the action bar, then initviews binds the views and reads the Intent extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registersecond);
		getActionBar().hide();

		initviews();
	}

	/**
	 * Must run before any click, because the handlers rely on shared, editor, options, matter1,
	 * cityid and the Intent values set here.
	 */
	private void initviews()
	{
		parentView = (LinearLayout) findViewById(R.id.parentView);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(this);

		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_avatar.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		btn_sex = (Button) findViewById(R.id.btn_sex);
		btn_sex.setOnClickListener(this);

		btn_birth = (Button) findViewById(R.id.btn_birth);
		btn_birth.setOnClickListener(this);

		et_nickname = (EditText) findViewById(R.id.et_nickname);

		// Preferences对象
		shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = shared.edit();

		app = (MyApp) getApplication();

		// Appended to the registration URL as the cityid query value.
		cityid = app.getCityid();

		// 图片设置
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_null_avatar)
				.showImageForEmptyUri(R.drawable.bg_null_avatar).showImageOnFail(R.drawable.bg_null_avatar)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(this, 6.0F))).build();

		// Extras that are absent come back null. onClick's TextUtils.isEmpty checks cover
		// username, code and password, but invite is not checked and is sent as it is.
		Intent it = this.getIntent();
		username = it.getStringExtra("username");
		password = it.getStringExtra("password");
		code = it.getStringExtra("code");
		invite = it.getStringExtra("invite");

		// Seeds the picker fields with today's date, so the first picker opens on today.
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		// 取得当前年份
		mYear = dateAndTime.get(Calendar.YEAR);
		// 取得当前月份
		mMonth = dateAndTime.get(Calendar.MONTH);
		// 取得当前日期
		mDay = dateAndTime.get(Calendar.DAY_OF_MONTH);
		matter1 = new SimpleDateFormat(mode1);

	}

	// 设置头像
	private void toUp()
	{
		// Shows the cropped file at SDPATH+AVA in the avatar view. It does nothing until
		// onActivityResult has decoded a bitmap into photo.
		if (photo != null)
		{
			String imageUrl = ImageDownloader.Scheme.FILE.wrap(UIDATA.SDPATH + AVA);
			if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("null"))
			{
				ImageLoader.getInstance().displayImage(imageUrl, iv_avatar, options);
			} else
			{
				iv_avatar.setImageResource(R.drawable.bg_null_avatar);
			}
		}
	}

	/**
	 * Builds the form from the Intent values and the chosen fields, attaches the avatar file and
	 * posts it. The handler's onStart, onSuccess or onFailure, and onFinish run in that order, and
	 * onFinish decides from isOk whether the IM chain starts.
	 */
	private void toRegister()
	{
		if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls))
		{
			// 设置参数
			RequestParams params = new RequestParams();
			params.put("mobile", username);
			params.put("code", code);
			params.put("password", password);
			params.put("invitation", invite);
			params.put("username", nickname);
			params.put("gender", sex);
			params.put("birthday", birth);
			// Falls back to an empty regid when no push id has been stored.
			String regid = shared.getString(JIGUANG, "");
			params.put("regid", regid);
			File picture = new File(UIDATA.SDPATH + AVA);

			try
			{
				// RequestParams throws FileNotFoundException when the avatar file is missing; the
				// method then prompts for an avatar and returns before any request is made.
				params.put("avatar", picture);
			} catch (FileNotFoundException e1)
			{
				LogUtils.e("pic", "==>" + e1.toString());
				showToast("请先上传您的头像");
				return;
			}

			// 地址
			String url = APP + urls + CITYID + cityid + GetKey.getkey();
			LogUtils.e("url", "==>" + url);
			// 提交数据
			tu = new ToastUtils(Register2Activity.this, "正在验证");
			HttpUtil.post(url, params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					// Any other status reported as success leaves isOk false, so onFinish only
					// hides the waiting toast.
					if (statusCode == 200)
					{
						try
						{
							// 将返回值赋给result
							result = new String(responseBody, Coding);
							LogUtils.e("reg", "==>" + result);
						} catch (UnsupportedEncodingException e)
						{
							Log.i("字节流编码输出", "-->失败" + e.toString());
						}

						try
						{
							JSONObject json = new JSONObject(result);
							// A reply without a "code" key throws JSONException and lands in the
							// catch below.
							String scode = json.getString("code");

							// Only "000" counts as success. user_id feeds the IM account name and
							// setWait, and grade is saved as the level.
							if (scode.equals("000"))
							{
								JSONObject js = json.getJSONObject("data");
								userid = js.getString("user_id");
								level = js.getString("grade");
								isOk = true;
							} else
							{
								if (!TextUtils.isEmpty(scode))
								{
									String smsg = json.getString("message");
									showToast(smsg);
								} else
								{
									showToast("返回状态值为空");
								}
							}
						} catch (JSONException e)
						{
							LogUtils.e("json", "==>" + e.getMessage());
							showToast("数据解析错误");
						}
					}
				}

				@Override
				public void onFailure(Throwable e)
				{
					LogUtils.e("reg", "==>" + e.toString());
					showToast(getResources().getString(R.string.http_client_false));
				}

				// Runs after success or failure alike. When isOk is true the waiting toast stays
				// up while the IM registration continues; otherwise the toast is hidden here.
				@Override
				public void onFinish()
				{
					super.onFinish();
					result = "";
					if (!isOk)
					{
						tu.cancel();
					} else
					{
						toRegisterIM();// 注册极光
					}
				}

				// Clears any earlier reply and shows the long-lived waiting toast for the whole
				// request.
				@Override
				public void onStart()
				{
					super.onStart();
					result = "";
					tu.showToastAlong();
				}

			});
		}
	}

	/********************* 极光注册 *********************/
	// 注册
	public void toRegisterIM()
	{
		// IM account name is the literal prefix plus the server user id, so user id "123" becomes
		// "kakayue2016123", with the same password. Status 0 and status 810007 both go on to
		// login; any other status hides the toast and is passed to HandleResponseCode.
		JMessageClient.register("kakayue2016" + userid, password, new BasicCallback()
		{
			@Override
			public void gotResult(final int status, String desc)
			{
				if (status == 0)
				{
					// 登陆
					toLoginIM();
				} else if (status == 810007)
				{
					// 已经注册
					toLoginIM();
				} else
				{
					tu.cancel();
					HandleResponseCode.onHandle(Register2Activity.this, status, false);
				}
			}
		});
	}

	private void toLoginIM()
	{
		// Logs into the same prefixed account. On success it resets the counter and starts the
		// three profile updates at once, and their callbacks may arrive in any order.
		JMessageClient.login("kakayue2016" + userid, password, new BasicCallback()
		{
			@Override
			public void gotResult(int status, String desc)
			{
				if (status == 0)
				{
					// Resetting the counter lets a retry after a partial earlier run count from
					// zero again.
					IM_step = 0;// 计数归零

					uploadUserAvatar(UIDATA.SDPATH + AVA);
					setNickname();
					setGender();
				} else
				{
					Log.i("LoginController", "status = " + status);
					tu.cancel();
					HandleResponseCode.onHandle(Register2Activity.this, status, false);
				}
			}
		});
	}

	/**
	 * Uploads the avatar file. On failure it deletes the local cropped file. Either way it counts
	 * one step, so the flow still completes.
	 */
	private void uploadUserAvatar(final String path)
	{
		JMessageClient.updateUserAvatar(new File(path), new BasicCallback()
		{

			@Override
			public void gotResult(int status, String desc)
			{
				if (status == 0)
				{
					Log.i("Register2Activity", "Update avatar succeed path " + path);
				} else
				{
					File file = new File(path);
					if (file.delete())
					{
						Log.d("Register2Activity", "Upload failed, delete cropped file succeed");
					}
				}

				IM_step++;
				imSetSuccess();
			}
		});
	}

	private void setNickname()
	{
		// Reads the logged-in user's info, sets the nickname taken from the text field at submit
		// time, and counts a step whatever the status.
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		myUserInfo.setNickname(nickname);
		JMessageClient.updateMyInfo(UserInfo.Field.nickname, myUserInfo, new BasicCallback()
		{
			@Override
			public void gotResult(int status, String desc)
			{
				// Clears the cached profile flag in the chat helper's preferences once the
				// nickname update returns.
				SharePreferenceManager.setCachedFixProfileFlag(false);

				IM_step++;
				imSetSuccess();
			}
		});
	}

	private void setGender()
	{
		UserInfo myUserInfo = JMessageClient.getMyInfo();
		// "1" maps to male and any other value to female; SexPop only ever sets "1" or "2".
		if (sex.equals("1"))
		{
			myUserInfo.setGender(UserInfo.Gender.male);
		} else
		{
			myUserInfo.setGender(UserInfo.Gender.female);
		}

		JMessageClient.updateMyInfo(UserInfo.Field.gender, myUserInfo, new BasicCallback()
		{
			@Override
			public void gotResult(int status, String desc)
			{
				// 设置性别完毕
				IM_step++;
				imSetSuccess();
			}
		});
	}

	private void imSetSuccess()
	{
		// Continues only once all three callbacks (avatar, nickname, gender) have each added one,
		// whichever order they came in.
		if (IM_step == 3)
		{
			tu.cancel();
			setWait();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ibtn_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok:
			// The nickname is read only at submit time, not on each keystroke.
			nickname = et_nickname.getText().toString();
			// Checks run in order, and the first one that fails shows its message and stops. For
			// example, a five-character password passes the empty check but fails the length check
			// below.
			if (TextUtils.isEmpty(username))
			{
				showToast("请输入手机号码");
			} else if (!CheckValue.isMobileNO(username))
			{
				showToast("手机号码格式错误");
			} else if (TextUtils.isEmpty(code))
			{
				showToast("请输入验证码");
			} else if (TextUtils.isEmpty(password))
			{
				showToast("请输入密码");
			} else if (password.length() < 6)
			{
				showToast("密码长度不能小于6");
			} else if (photo == null)
			{
				showToast("请先上传您的头像");
			} else if (TextUtils.isEmpty(nickname))
			{
				showToast("输入一个响亮的名字吧");
			} else if (TextUtils.isEmpty(sex))
			{
				showToast("请选择性别");
			} else if (TextUtils.isEmpty(birth))
			{
				showToast("请选择生日");
			} else
			{
				// isOk is true only after a "000" reply in this activity. A later tap then skips
				// the server registration and retries only the IM steps.
				if (isOk)// 如果注册成功了
				{
					// tu already exists here, because toRegister created it before isOk could
					// become true.
					tu.showToastAlong();
					toRegisterIM();// 注册极光
				} else
				{
					toRegister();// 云服务器注册
				}
			}
			break;
		case R.id.iv_avatar:
			// A fresh popup is inflated on every tap.
			AvaPop apop = new AvaPop(this);
			apop.showAsLocation(parentView);
			break;
		case R.id.btn_sex:
			SexPop spop = new SexPop(this);
			spop.showAsLocation(parentView);
			break;
		case R.id.btn_birth:
			// Id 1 is routed to onCreateDialog. Activity-managed dialogs are created once and
			// reused on later taps.
			showDialog(1);// 显示时间选择器
			break;
		default:
			break;
		}
	}

	// 设置新的状态
	private void setWait()
	{
		// Saves user id, grade and phone number and drops any stored password. commit writes the
		// changes before the activity finishes.
		editor.putString(USERid, userid);
		editor.putString(LEVEL, level);

		editor.putString(USERNAME, username);
		editor.remove(PASSWORD);

		editor.commit();

		// Returns the launching Intent unchanged with result code 2.
		Intent it = getIntent();
		showToast("注册成功");
		setResult(2, it);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// 相对的日期选择
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// monthOfYear arrives zero-based and is stored one-based. Month and day are padded to
			// two digits, so monthOfYear 2 with dayOfMonth 5 gives "03" and "05", while
			// monthOfYear 11 gives "12".
			mYear = year;
			String mm;
			// Zero-based 0 to 8 are the months that become single digits 1 to 9 after adding one.
			if (monthOfYear <= 8)
			{
				mMonth = monthOfYear + 1;
				mm = "0" + mMonth;
			} else
			{
				mMonth = monthOfYear + 1;
				mm = String.valueOf(mMonth);
			}
			String dd;
			if (dayOfMonth <= 9)
			{
				mDay = dayOfMonth;
				dd = "0" + mDay;
			} else
			{
				mDay = dayOfMonth;
				dd = String.valueOf(mDay);
			}
			// 连接被选择的日期
			birth = String.valueOf(mYear) + "-" + mm + "-" + dd;
			btn_birth.setText(birth);
		}
	};

	/**
	 * For id 1, reopens the picker on the saved birth date when there is one. If parsing fails,
	 * the Calendar stays on today. The picker's maximum is set to now, so no future date can be
	 * chosen.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		switch (id)
		{
		case 1:
			if (!TextUtils.isEmpty(birth))
			{
				Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
				try
				{
					Date d1 = matter1.parse(birth);
					dateAndTime.setTime(d1);
				} catch (ParseException e)
				{
					LogUtils.e("日期转化", e.toString());
				}
				// 初始化时间
				mYear = dateAndTime.get(Calendar.YEAR);
				mMonth = dateAndTime.get(Calendar.MONTH);
				mDay = dateAndTime.get(Calendar.DAY_OF_MONTH);
			}

			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);

			DatePicker datePicker = ((DatePickerDialog) dialog).getDatePicker();
			Date dd = new Date();
			datePicker.setMaxDate(dd.getTime());
			break;

		}
		return dialog;
	}

	/**
	 * Handles three request codes in a chain. A camera photo is sent to the crop, a gallery Uri is
	 * sent to the crop, and the crop result is decoded into photo. Any result other than OK
	 * restores AVA to lastAva, so a cancelled pick falls back to the last cropped file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
		{
			AVA = lastAva;
		}
		if (requestCode == PHOTOHRAPH)// 拍照返回
		{
			if (resultCode == Activity.RESULT_OK)
			{
				File picture = new File(UIDATA.SDPATH + AVA);
				startPhotoZoom(Uri.fromFile(picture));
			}
		}
		// A camera result may carry no data, which is why the camera branch above launches the
		// crop before this return.
		if (data == null)
		{
			return;
		} else
		{
			if (requestCode == PHOTOZOOM)// 读取图片路径
			{
				startPhotoZoom(data.getData());
			}
			if (requestCode == PHOTORESOULT)
			{
				// Decodes the file the crop wrote at the current AVA. Recording it as lastAva
				// makes it the file restored after later cancels.
				photo = BitmapFactory.decodeFile(UIDATA.SDPATH + AVA);
				lastAva = AVA;
				toUp();
			}
		}
	}

	// 裁剪
	private void startPhotoZoom(Uri uri)
	{
		// Asks the system crop activity for a square 400x400 JPEG. The crop is written to
		// getTempUri instead of being returned as bitmap data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);

		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);

		intent.putExtra("return-data", false);// 返回bitmap-data为空
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());// 图片在SDCARD中
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Uses AVA as it is at call time. The popups give AVA a new timestamp name before each pick,
	 * so each crop writes to a new file.
	 */
	private Uri getTempUri()
	{
		Uri tempPhotoUri = Uri.fromFile(new File(UIDATA.SDPATH + AVA));
		return tempPhotoUri;
	}

	/**
	 * Bottom popup offering gallery or camera. Both options dismiss the popup, make sure the image
	 * folder exists and pick a new timestamp-based AVA before launching.
	 */
	@SuppressLint("InflateParams")
	public class AvaPop
	{
		private Button btn_dismiss;
		private PopupWindow popupWindow;
		private Button btn_gallery;
		private Button btn_photo;
		private ImageButton ibtn_close;
		private LinearLayout laymenu;
		private Context sContext;

		public AvaPop(Context context)
		{
			sContext = context;

			View view = LayoutInflater.from(sContext).inflate(R.layout.view_avatar, null);

			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);

			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					popupWindow.dismiss();
				}
			});

			btn_gallery = (Button) view.findViewById(R.id.btn_gallery);
			btn_gallery.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
					try
					{
						// 如果文件夹不存在
						if (!UIDATA.isFileExist(""))
						{
							// 创建SD卡Image文件夹
							UIDATA.createSDDir("");
						}

						Intent intent;
						// Below API 19 it uses GET_CONTENT filtered to images; from API 19 on it
						// picks from the external images collection.
						if (Build.VERSION.SDK_INT < 19)
						{
							intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
						} else
						{
							intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}

						// Set before launching, so the crop started from the returned Uri writes
						// to this new name.
						AVA = String.valueOf(System.currentTimeMillis()) + ".jpg";
						startActivityForResult(intent, PHOTOZOOM);
					} catch (IOException e1)
					{
						LogUtils.e("isFileExist", "==>" + e1.getMessage());
					}

				}
			});

			btn_photo = (Button) view.findViewById(R.id.btn_photo);
			btn_photo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
					try
					{
						// 如果文件夹不存在
						if (!UIDATA.isFileExist(""))
						{
							// 创建SD卡Image文件夹
							UIDATA.createSDDir("");
						}

						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						AVA = String.valueOf(System.currentTimeMillis()) + ".jpg";
						// The camera writes the full photo to the AVA file. The crop then reads
						// from and writes back to that same file.
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UIDATA.SDPATH + AVA)));
						startActivityForResult(openCameraIntent, PHOTOHRAPH);
					} catch (IOException e1)
					{
						LogUtils.e("isFileExist", "==>" + e1.getMessage());
					}
				}
			});

			ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
			ibtn_close.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A non-null background lets the PopupWindow close on outside touches.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			view.setOnKeyListener(new OnKeyListener()
			{
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
			// Every dismiss (button, close icon, back key or outside touch) plays the slide-out
			// animation on the menu.
			popupWindow.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_out));
				}
			});
		}

		/**
		 * Shows the popup at the bottom of the parent, then applies the focusable and
		 * outside-touch settings with update().
		 */
		public void showAsLocation(View parent)
		{
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void startAnimation()
		{
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_in));
		}
	}

	/**
	 * Gender popup. Female sets sex to "2" and male sets it to "1", and the chosen label is
	 * written straight to btn_sex.
	 */
	@SuppressLint("InflateParams")
	public class SexPop
	{
		private Button btn_dismiss;
		private PopupWindow popupWindow;
		private Button btn_female;
		private Button btn_male;
		private ImageButton ibtn_close;
		private LinearLayout laymenu;
		private Context sContext;

		public SexPop(Context context)
		{
			sContext = context;
			View view = LayoutInflater.from(sContext).inflate(R.layout.view_sex, null);

			laymenu = (LinearLayout) view.findViewById(R.id.laymenu);
			btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
			btn_dismiss.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					popupWindow.dismiss();
				}
			});

			btn_female = (Button) view.findViewById(R.id.btn_female);
			btn_female.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
					sex = "2";
					btn_sex.setText("女");
				}
			});

			btn_male = (Button) view.findViewById(R.id.btn_male);
			btn_male.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
					sex = "1";
					btn_sex.setText("男");
				}
			});

			ibtn_close = (ImageButton) view.findViewById(R.id.ibtn_close);
			ibtn_close.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			view.setOnKeyListener(new OnKeyListener()
			{
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
			popupWindow.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_out));
				}
			});
		}

		public void showAsLocation(View parent)
		{
			popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void startAnimation()
		{
			laymenu.startAnimation(AnimationUtils.loadAnimation(sContext, R.anim.activity_translate_in));
		}
	}

	/**
	 * Umeng session tracking; onResume and onPause must stay paired.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * Recycles the decoded avatar bitmap before the activity is torn down.
	 */
	@Override
	protected void onDestroy()
	{
		if (photo != null)
		{
			photo.recycle();
			photo = null;
		}
		super.onDestroy();
	}

	/**
	 * Reuses a single centered Toast, so a new message replaces the text on screen instead of
	 * queuing behind the old one.
	 */
	private void showToast(String msg)
	{
		if (mToast == null)
		{
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else
		{
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * Back finishes the activity with the slide-right animation and returns false. Every other key
	 * goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = true;
		// 是否退出应用
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			flag = false;
		}
		return keyCode == KeyEvent.KEYCODE_BACK ? flag : super.onKeyDown(keyCode, event);
	}
}
