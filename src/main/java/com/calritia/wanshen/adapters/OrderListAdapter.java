/*
 * Backs an order list whose rows each show an order's project, time, total, avatar and status,
 * plus an optional embedded grid. Orders live in mArrayList. Each order gets a RushGridAdapter at
 * the same index in adapterList, built from the order's "rush" value when rows are added, so every
 * add, removal and clear must touch both lists. getView binds a recycled row, picks its buttons
 * and label from the "status" string, and wires each button to send a Message to the shared
 * Handler, leaving the work to that Handler's owner. setCancel, setConfirm and setKK then update
 * rows in place and redraw the list.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.OrderDetailActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.tools.JSONResolve;
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.views.MyGridView;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class OrderListAdapter extends BaseAdapter {
	/**
	 * Name arrays passed to every JSONResolve built in addItemArrayList; all rows share them.
	 */
	private final String[] itemname1 = JSONDATA.RushOrderList1;
	private final String[] itemname2 = JSONDATA.RushOrderList2;
	private Context mContext = null;
	/**
	 * Sent every button message and also handed to each new RushGridAdapter at construction.
	 */
	private Handler mHandler = null;
	private DisplayImageOptions options;
	/**
	 * When false, grids stay hidden even for orders that have rush data.
	 */
	private boolean isRush=false;
	private ArrayList<Map<String, Object>> mArrayList;
	/**
	 * Parallel to mArrayList: index i holds the grid adapter for order i.
	 */
	private ArrayList<RushGridAdapter> adapterList;

	@SuppressWarnings("unchecked")
	public OrderListAdapter(Context context,Handler handler,boolean rush) {
		this.updateContext(context);
		this.updateHandler(handler);
		isRush=rush;
		mArrayList = new ArrayList<Map<String, Object>>();
		adapterList = new ArrayList<RushGridAdapter>();
		// Avatars show the null-avatar drawable while loading, for an empty URI and on failure.
		// They are cached in memory and on disk, decoded as RGB_565 and drawn with corners rounded
		// by the pixel value of 48dp.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_null_avatar)
		.showImageForEmptyUri(R.drawable.bg_null_avatar)
		.showImageOnFail(R.drawable.bg_null_avatar).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 48)))
		.build();
	}
	/**
	 * Removes the order and its grid adapter at position and redraws; a position at or past the
	 * order count does nothing.
	 */
	public void setCancel(int position){
		if(position < mArrayList.size()){
			mArrayList.remove(position);
			// keep the grid adapters aligned with the orders
			if(position < adapterList.size()){
				adapterList.remove(position);
			}
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Marks the order as status "2", so on redraw it shows only the review button and hides the
	 * grid.
	 */
	public void setConfirm(int position){
		if(position < mArrayList.size()){
			mArrayList.get(position).put("status", "2");
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Finds the order whose "id" string equals oid, sets it to status "1" with the given image URL
	 * and kid, and passes kk to that order's grid adapter. The loop does not stop at a match, so
	 * with duplicate ids the last one wins: ids "15" at rows 2 and 5 update row 5. An unmatched
	 * oid changes nothing and does not redraw.
	 */
	public void setKK(String oid,String kk,String img){
		int pp=-1;
		for(int i=0;i<mArrayList.size();i++){
			// Every order map needs an "id" entry; a missing key makes get return null and
			// toString throw NullPointerException.
			if(mArrayList.get(i).get("id").toString().equals(oid)){
				pp=i;
			}
		}
		if(pp!=-1){
			mArrayList.get(pp).put("status", "1");
			mArrayList.get(pp).put("url", img);
			mArrayList.get(pp).put("kid", kk);
			adapterList.get(pp).setRushone(kk);
			this.notifyDataSetChanged();
		}
	}
	public void updateContext(Context context) {
		this.mContext = context;
	}
	public void updateHandler(Handler handler) {
		this.mHandler = handler;
	}
	/**
	 * Clears both parallel lists together so their indices stay paired.
	 */
	public void clearAll() {
		this.mArrayList.clear();
		this.adapterList.clear();
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the live list, not a copy; changes made through it bypass adapterList and
	 * notifyDataSetChanged.
	 */
	public ArrayList<Map<String, Object>> getArrayList(){
		return mArrayList;
	}
	/**
	 * Falls back to false when no grid adapter exists at position.
	 */
	public boolean getHasRush(int position){
		if(position<adapterList.size()){
			return adapterList.get(position).getHasRush();
		}else{
			return false;
		}
	}
	/**
	 * For each incoming order, appends the map and builds its grid adapter from its "rush" and
	 * "id" values, then redraws once after the whole batch. Each map must hold both entries, or
	 * toString throws.
	 */
	public void addItemArrayList(ArrayList<Map<String, Object>> arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			mArrayList.add(arrayList.get(i));
			String rush=arrayList.get(i).get("rush").toString();
			String oid=arrayList.get(i).get("id").toString();
			// Receives the handler current at this moment; a later updateHandler call does not
			// reach adapters already built.
			RushGridAdapter adapter=new RushGridAdapter(mContext,mHandler);
			adapter.setOrderId(oid);
			JSONResolve jr=new JSONResolve(rush,itemname1,itemname2);
			ArrayList<Map<String, Object>> listItems=jr.getlistItems();
			adapter.addItemArrayList(listItems);
			adapterList.add(adapter);
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mArrayList.size();
	}
	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Click listeners capture this index and read mArrayList when clicked, so they see edits
		// made to that row after binding.
		final int itemPosition = position;
		ViewHolder viewHolder;
		// Inflation and view lookups happen only for a new row; recycled rows reuse the ViewHolder
		// kept in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_order, null);
			viewHolder.tv_project=(TextView)convertView.findViewById(R.id.tv_project);
			viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.tv_money=(TextView)convertView.findViewById(R.id.tv_fee);
			viewHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
			viewHolder.btn_review=(Button)convertView.findViewById(R.id.btn_review);
			viewHolder.btn_cancel=(Button)convertView.findViewById(R.id.btn_cancel);
			viewHolder.btn_refund=(Button)convertView.findViewById(R.id.btn_refund);
			viewHolder.btn_confirm=(Button)convertView.findViewById(R.id.btn_confirm);
			viewHolder.image=(ImageView)convertView.findViewById(R.id.image);
			viewHolder.grid=(MyGridView)convertView.findViewById(R.id.grid);
			// Keeps the embedded grid from taking focus away from the list row.
			viewHolder.grid.setFocusable(false);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String project=mArrayList.get(position).get("project").toString();
		// Values arrive through toString, so an absent value can appear as the text "null"; it is
		// blanked here, and total falls back to "0".
		if(project.equals("null")){
			project="";
		}
		viewHolder.tv_project.setText(project);
		String time=mArrayList.get(position).get("time").toString();
		if(time.equals("null")){
			time="";
		}
		viewHolder.tv_time.setText(time);
		String total=mArrayList.get(position).get("total").toString();
		if(total.equals("null")||TextUtils.isEmpty(total)){
			total="0";
		}
		viewHolder.tv_money.setText(total);
		String url=mArrayList.get(position).get("url").toString();
		// An empty or "null" URL sets the placeholder directly instead of going through
		// ImageLoader.
		if(TextUtils.isEmpty(url)||url.equals("null")){
			viewHolder.image.setImageResource(R.drawable.bg_null_avatar);
		}else{
			ImageLoader.getInstance().displayImage(url, viewHolder.image, options);
		}
		String rush=mArrayList.get(position).get("rush").toString();
		// The grid is made visible only when the order has rush data other than empty, "null" or
		// "[]" and the adapter was built with isRush. The branches for statuses "1" through "7"
		// below then hide it again.
		if(TextUtils.isEmpty(rush)||rush.equals("null")||rush.equals("[]")){
			viewHolder.grid.setVisibility(View.GONE);
			// Clearing the adapter stops a recycled row from keeping another order's grid.
			viewHolder.grid.setAdapter(null);
		}else{
			if(!isRush){
				viewHolder.grid.setVisibility(View.GONE);
			}else{
				viewHolder.grid.setVisibility(View.VISIBLE);
			}
			if(position < adapterList.size()){
				viewHolder.grid.setAdapter(adapterList.get(position));
			}
		}
		// Each known status shows at most one button: "0" cancel, "1" confirm, "2" review, "5"
		// refund, and none for "3", "4", "6" and "7"; the label text and colour follow the status.
		String status=mArrayList.get(position).get("status").toString();
		if(status.equals("0")){
			viewHolder.btn_review.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.VISIBLE);
			viewHolder.btn_refund.setVisibility(View.GONE);
			viewHolder.btn_confirm.setVisibility(View.GONE);
			viewHolder.tv_status.setText("待确定");
			viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_yellow));
		}else if(status.equals("1")){
			viewHolder.btn_review.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_refund.setVisibility(View.GONE);
			viewHolder.btn_confirm.setVisibility(View.VISIBLE);
			viewHolder.tv_status.setText("待服务");
			viewHolder.tv_status.setTextColor(0xff999999);
			viewHolder.grid.setVisibility(View.GONE);
		}else if(status.equals("2")){
			viewHolder.btn_review.setVisibility(View.VISIBLE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_refund.setVisibility(View.GONE);
			viewHolder.btn_confirm.setVisibility(View.GONE);
			viewHolder.tv_status.setText("已服务");
			viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_red));
			viewHolder.grid.setVisibility(View.GONE);
		}else if(status.equals("3")){
			viewHolder.btn_review.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_refund.setVisibility(View.GONE);
			viewHolder.btn_confirm.setVisibility(View.GONE);
			viewHolder.tv_status.setText("已完成");
			viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_red));
			viewHolder.grid.setVisibility(View.GONE);
		}else if(status.equals("4")){
			viewHolder.btn_review.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_refund.setVisibility(View.GONE);
			viewHolder.btn_confirm.setVisibility(View.GONE);
			viewHolder.tv_status.setText("订单已取消");
			viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.word_gray));
			viewHolder.grid.setVisibility(View.GONE);
		}else if(status.equals("5")){
			viewHolder.btn_review.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_refund.setVisibility(View.VISIBLE);
			viewHolder.btn_confirm.setVisibility(View.GONE);
			viewHolder.tv_status.setText("退款中");
			viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.word_gray));
			viewHolder.grid.setVisibility(View.GONE);
		}else if(status.equals("7")){
			viewHolder.btn_review.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_refund.setVisibility(View.GONE);
			viewHolder.btn_confirm.setVisibility(View.GONE);
			viewHolder.tv_status.setText("已被拒绝");
			viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.word_gray));
			viewHolder.grid.setVisibility(View.GONE);
		}else if(status.equals("6")){
			viewHolder.btn_review.setVisibility(View.GONE);
			viewHolder.btn_cancel.setVisibility(View.GONE);
			viewHolder.btn_refund.setVisibility(View.GONE);
			viewHolder.btn_confirm.setVisibility(View.GONE);
			viewHolder.tv_status.setText("已退款");
			viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.word_gray));
			viewHolder.grid.setVisibility(View.GONE);
		}
		// Every button message uses what 34 and an arg1 naming the button: 1 review, 2 cancel, 3
		// refund, 4 confirm. Review sends id, kid and pid, while the other three send id and the
		// row position. An empty or "null" id sends nothing.
		viewHolder.btn_review.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=mArrayList.get(itemPosition).get("id").toString();
				String kid=mArrayList.get(itemPosition).get("kid").toString();
				String pid=mArrayList.get(itemPosition).get("pid").toString();
				if (TextUtils.isEmpty(id)||id.equals("null")) {
					
				} else {
					Message msg=new Message();
					msg.what=34;
					msg.arg1=1;
					Bundle bundle=new Bundle();
					bundle.putString("id", id);
					bundle.putString("kid", kid);
					bundle.putString("pid", pid);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});
		viewHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=mArrayList.get(itemPosition).get("id").toString();
				if (TextUtils.isEmpty(id)||id.equals("null")) {
					
				} else {
					Message msg=new Message();
					msg.what=34;
					msg.arg1=2;
					Bundle bundle=new Bundle();
					bundle.putString("id", id);
					bundle.putInt("position", itemPosition);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});
		viewHolder.btn_refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=mArrayList.get(itemPosition).get("id").toString();
				if (TextUtils.isEmpty(id)||id.equals("null")) {
					
				} else {
					Message msg=new Message();
					msg.what=34;
					msg.arg1=3;
					Bundle bundle=new Bundle();
					bundle.putString("id", id);
					bundle.putInt("position", itemPosition);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});
		viewHolder.btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=mArrayList.get(itemPosition).get("id").toString();
				if (TextUtils.isEmpty(id)||id.equals("null")) {
					
				} else {
					Message msg=new Message();
					msg.what=34;
					msg.arg1=4;
					Bundle bundle=new Bundle();
					bundle.putString("id", id);
					bundle.putInt("position", itemPosition);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});
		// Tapping the avatar opens OrderDetailActivity with the order id when kid is empty, "null"
		// or "0". Otherwise it opens PersonActivity with kid as its id.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String kid=mArrayList.get(itemPosition).get("kid").toString();
				if(TextUtils.isEmpty(kid)||kid.equals("null")||kid.equals("0")){
					String id=mArrayList.get(itemPosition).get("id").toString();
					Intent it = new Intent(mContext,OrderDetailActivity.class);
					it.putExtra("id",id);
					it.putExtra("from", "mine");
					mContext.startActivity(it);
				}else{
					Intent it = new Intent(mContext,PersonActivity.class);
					it.putExtra("id",kid);
					it.putExtra("name", "大咖介绍");
					mContext.startActivity(it);
				}
				
				
			}
		});
		return convertView;
	}
	/**
	 * Holds a row's views so getView looks them up once per inflated row.
	 */
	private final static class ViewHolder {
		public TextView tv_project;
		public TextView tv_time;
		public TextView tv_money;
		public TextView tv_status;
		public Button btn_review;
		public Button btn_cancel;
		public Button btn_refund;
		public Button btn_confirm;
		public ImageView image;
		public MyGridView grid;
	}
}
