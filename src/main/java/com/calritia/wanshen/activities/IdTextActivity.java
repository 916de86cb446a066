/*
 * Lets the user enter either a name or an ID-card number and returns it to the caller. The "from"
 * extra read in initviews picks the mode. In name mode the field takes plain text. In ID mode a
 * character filter and a length watcher are attached to the EditText. Tapping OK checks the text
 * against the mode, then hands it back through setResult and closes the screen. Back, either the
 * button or the hardware key, closes without a result.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;

public class IdTextActivity extends Activity implements View.OnClickListener {

	/**
	 * 控件
	 */
	private EditText edit;
	private TextView tv_title;
	private Button btn_ok;
	private ImageButton ibtn_back;
	
	/**
	 * Result code sent with the entered text; the caller is expected to match it in its result
	 * handler.
	 */
	private final int Explain = 34;
	
	/**
	 * toast
	 */
	private Toast mToast;
	
	/**
	 * 数据
	 */
	private String from = "";
	/**
	 * Upper limit on characters in ID mode; the TextWatcher trims any input past this count.
	 */
	private int num = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.activity_idtext);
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
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.edit);
		
		// A missing extra closes the screen at once, and the return stops the from.equals calls
		// below from running on null.
		from = getIntent().getStringExtra("from");
		if(from == null){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return;
		}
		// Only the exact value "name" selects name mode; any other value, including "number", gets
		// the ID title, filter and length watcher.
		if(from.equals("name")){
			tv_title.setText("姓名");
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
		}else{
			tv_title.setText("身份证");
			// Keeps only lowercase ASCII letters and digits as they are typed, so pasted or typed
			// characters outside that set never reach the field.
			InputFilter[] filters = { 
					new MyInputFilter("abcdefghijklmnopqrstuvwxyz0123456789") };
			edit.setFilters(filters);
			
			// 超过最大长度时删除新输入的字符
			edit.addTextChangedListener(new TextWatcher() {   
		            
		            // temp is filled by onTextChanged and read in afterTextChanged, which relies
		            // on onTextChanged having run first for the same edit.
		            private CharSequence temp;
		            private int selectionStart;
		            private int selectionEnd;
		            @Override   
		            public void afterTextChanged(Editable s) {
		            	
		            	selectionStart = edit.getSelectionStart();
		            	selectionEnd = edit.getSelectionEnd();
		            	// If an edit pushes the text past num characters, the character just
		            	// before the cursor (the one just typed) is deleted, the text is set again
		            	// and the cursor goes back to where it was.
		            	if (temp.length() > num) {       
		            		s.delete(selectionStart-1, selectionEnd);       
		            		int tempSelection = selectionStart;
		            		edit.setText(s);       
		            		edit.setSelection(tempSelection);       
		            	} 
		            }   
				
		            @Override   
		            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {   
		               
		            }   
				
		            @Override   
		            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {   
		                temp = s;   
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
			
		case R.id.btn_ok:{
			String content= edit.getText().toString();
			// The checks run in order: empty name, empty ID, then ID length. A "from" value other
			// than "name" or "number" passes every check, even when the text is empty.
			if(TextUtils.isEmpty(content) && from.equals("name")){
				showToast("请输入您的姓名");
			}else if(TextUtils.isEmpty(content) && from.equals("number")){
				showToast("请输入您的身份证号码");
			}else if((!(content.length()>=16 && content.length() <=18)) && from.equals("number")){
				showToast("身份证号码格式错误");
			}else{
				// Reuses the launching intent, so the caller gets back its original extras plus
				// "content".
				Intent it = getIntent();
				it.putExtra("content",content);
				setResult(Explain, it);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 自定义EditText－过滤器
	 */
	public class MyInputFilter extends LoginFilter.UsernameFilterGeneric {  
		  
        private String mAllowedDigits;  
  
        public MyInputFilter(String digits) {  
            mAllowedDigits = digits;  
        }  
  
        /**
         * UsernameFilterGeneric asks this for each character it sees. A character is kept only if
         * it appears in the string passed to the constructor.
         */
        public boolean isAllowed(char c) {  
            return mAllowedDigits.indexOf(c) != -1;  
        }  
    } 
	
	/**
	 * 封装的Toast
	 */
	private void showToast(String msg) {
		// One Toast is made and then reused, so a new message replaces the one showing instead of
		// queueing behind it; duration 0 is Toast.LENGTH_SHORT.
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
		// Every key other than BACK is passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// Returning false after finish() means the key is reported as not consumed, but the
			// activity is already closing.
			return false;
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking needs onResume and onPause to be paired in every activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
