/*
 * Builds two dialogs with the app's default dialog style: a confirm dialog showing a title with OK
 * and cancel buttons wired to the caller's listeners, and a grid dialog that shows a caller's
 * adapter beside a close button. Each method inflates its layout, sets it as the dialog content,
 * then finds views inside it and attaches the callbacks. Neither method shows the dialog; the
 * caller must call show() on the result.
 */
package com.calritia.wanshen.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.TuijianGridAdapter;
import com.yeyclude.views.MyGridView;

/**
 * 创建对话栏
 */
@SuppressLint("InflateParams")
public class DialogCreator {

	/**
	 * 创建对应布局对话框样式
	 * @param context
	 * @param title  tilte标题
	 * @param onClickListener  确定按钮绑定事件
	 * @param onCancelClickListener  取消按钮绑定事件
	 */
	public static Dialog createBaseDialog(Context context, String title,
			View.OnClickListener onClickListener,View.OnClickListener onCancelClickListener) {
		Dialog baseDialog = new Dialog(context,R.style.default_dialog_style);

		// Inflated with a null parent, so the root's layout params are not applied; setContentView
		// then gives the view its container.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_reserveta, null);
		baseDialog.setContentView(v);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		tv_name.setText(title);
		btn_ok.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onCancelClickListener);		
		
		// Turning off cancelling stops the back key from dismissing it, so it closes only when
		// code such as the supplied listeners dismisses it.
		baseDialog.setCancelable(false);
		return baseDialog;
	}

	public static 	Dialog createTuijianDialog(Context context,TuijianGridAdapter adapter,View.OnClickListener onCancelClickListener) {
		Dialog baseDialog = new Dialog(context,R.style.default_dialog_style);

		View v = LayoutInflater.from(context).inflate(R.layout.dialog_tuijian, null);
		baseDialog.setContentView(v);
		
		ImageButton ibtn_close = (ImageButton) v.findViewById(R.id.ibtn_close);
		ibtn_close.setOnClickListener(onCancelClickListener);
		
		// The cast requires the layout's grid id to be this view type, or a ClassCastException is
		// thrown.
		MyGridView grid  =(MyGridView) v.findViewById(R.id.grid);
		grid.setAdapter(adapter);
		
		baseDialog.setCancelable(false);
		return baseDialog;
	}	}
