/*
 * Binds a list of ProjectPrice rows, each with a name, an editable price and a select toggle, and
 * writes edits straight back into those objects. Callers add rows with addItemArrayList and read
 * the results through getmArrayList, which returns the same list the rows edit. The shared
 * isChanged flag tells the price watchers whether a text change came from binding or from the
 * user.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.modes.ProjectPrice;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AdjustpriceAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private LayoutInflater sInflater; // 视图容器
	private ArrayList<ProjectPrice> listItems;
	/**
	 * True only while getView sets a price from code, so the watchers ignore that change.
	 */
	private boolean isChanged = false;

	// 实例化Adapter
	public AdjustpriceAdapter(Context c) {
		// 初始化组件
		context = c;
		sInflater = LayoutInflater.from(context);
		// item(s)的内部条目
		listItems = new ArrayList<ProjectPrice>();

	}

	public ArrayList<ProjectPrice> getmArrayList() {
		return this.listItems;
	}

	/**
	 * Appends in order without removing earlier rows, then refreshes the list once.
	 */
	public void addItemArrayList(ArrayList<ProjectPrice> arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			this.listItems.add(arrayList.get(i));
		}
		// 执行刷新ListView的当前适配器
		notifyDataSetChanged();
	}

	/**
	 * 获得当前布局Item数量
	 */
	@Override
	public int getCount() {
		return this.listItems.size();
	}

	/**
	 * 获取当前适配器条目
	 */
	@Override
	public ProjectPrice getItem(int position) {
		return this.listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProjectPrice projectPrice = listItems.get(position);
		final ListItemView view;
		if (convertView == null) {
			view = new ListItemView();
			convertView = sInflater.inflate(R.layout.item_list_price, null);
			view.ibtn_select = (ImageButton) convertView
					.findViewById(R.id.ibtn_select);
			view.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			view.et_price = (EditText) convertView.findViewById(R.id.et_price);
			convertView.setTag(view);
		} else {
			view = (ListItemView) convertView.getTag();
		}
		if (projectPrice != null) {
			String name = projectPrice.getName();
			// The text "null" from the model is shown as an empty field; the same holds for the
			// price below.
			if (name.equals("null")) {
				name = "";
			}
			view.tv_name.setText(name);

			String price = projectPrice.getPrice();
			if (price.equals("null")) {
				price = "";
			}
			// The flag brackets setText because a recycled row may still carry the previous row's
			// watcher at this point. Without it, that watcher would write this row's price into
			// the other row's object.
			isChanged = true;
			view.et_price.setText(price);
			isChanged = false;

			if (projectPrice.getSelect()) {
				view.ibtn_select.setImageResource(R.drawable.price_select_on);
			} else {
				view.ibtn_select.setImageResource(R.drawable.price_select_off);
			}
			// 复用的视图先移除上一个条目的监听
			if (view.watcher != null) {
				view.et_price.removeTextChangedListener(view.watcher);
			}
			view.watcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int arg1, int arg2,
						int arg3) {
					if (isChanged) {

					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int arg1,
						int arg2, int arg3) {
					if (isChanged) {

					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Typing "0" clears the field. That clearing fires this method again with an
					// empty string, which is then stored as the price. Any other text, including
					// empty text, is stored as typed.
					if (!isChanged) {
						String content = s.toString();
						if (content.equals("0")) {
							view.et_price.setText("");
						} else {
							projectPrice.setPrice(content);
						}
					}
				}
			};
			view.et_price.addTextChangedListener(view.watcher);
			view.ibtn_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the model's selection and the icon together, so a later rebind shows
					// the same state.
					if (projectPrice.getSelect()) {
						view.ibtn_select
								.setImageResource(R.drawable.price_select_off);
						projectPrice.setSelect(false);
					} else {
						view.ibtn_select
								.setImageResource(R.drawable.price_select_on);
						projectPrice.setSelect(true);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * View holder kept in the row's tag. watcher remembers the listener attached to et_price so
	 * the next bind can detach it.
	 */
	public final class ListItemView {
		public ImageButton ibtn_select;
		public TextView tv_name;
		public EditText et_price;
		public TextWatcher watcher;
	}
}
