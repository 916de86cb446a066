package com.calritia.chat.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calritia.wanshen.R;

/**
 * 聊天相关对话框
 */
@SuppressLint("InflateParams")
public class DialogCreator {

	/**
	 * 标题、内容和一个确定按钮的对话框；关闭由确定按钮的监听自行处理
	 * @param title 标题
	 * @param text 内容
	 * @param listener 确定按钮绑定事件
	 */
	public static Dialog createBaseCustomDialog(Context context, String title, String text,
			View.OnClickListener listener) {
		Dialog dialog = new Dialog(context, R.style.default_dialog_style);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_base_custom, null);
		dialog.setContentView(v);
		TextView tv_title = (TextView) v.findViewById(R.id.dialog_title);
		TextView tv_text = (TextView) v.findViewById(R.id.dialog_text);
		Button btn_confirm = (Button) v.findViewById(R.id.dialog_confirm);
		tv_title.setText(title);
		tv_text.setText(text);
		btn_confirm.setOnClickListener(listener);
		return dialog;
	}
}
