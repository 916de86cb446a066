package com.calritia.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.calritia.wanshen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The message tab of MainActivity: the chat conversations of the logged-in user, the latest first;
 * a row opens its chat.
 */
public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView conv_list;
	private ConvAdapter adapter;
	private List<Conversation> convs = new ArrayList<Conversation>();

	public ConversationListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_fragment_conv_list, container, false);
		conv_list = (ListView) view.findViewById(R.id.conv_list);
		adapter = new ConvAdapter();
		conv_list.setAdapter(adapter);
		conv_list.setOnItemClickListener(this);
		sortConvList();
		JMessageClient.registerEventReceiver(this);
		return view;
	}

	/**
	 * Called by MainActivity on resume: loads the conversations again, the one with the latest
	 * message first.
	 */
	public void sortConvList() {
		convs = JMessageClient.getConversationList();
		adapter.notifyDataSetChanged();
	}

	/**
	 * A new message moves its conversation to the top.
	 */
	public void onEventMainThread(MessageEvent event) {
		sortConvList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Conversation conv = convs.get(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("targetId", conv.getTargetId());
		intent.putExtra("targetAppKey", conv.getTargetInfo().getAppKey());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onDestroyView() {
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroyView();
	}

	/** Rows: the other user's name, the last message and its time. */
	private class ConvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return convs.size();
		}

		@Override
		public Object getItem(int position) {
			return convs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_item_conv,
						parent, false);
			}
			Conversation conv = convs.get(position);
			Message last = conv.getLatestMessage();
			((TextView) convertView.findViewById(R.id.tv_name)).setText(ChatActivity.nameOf(conv
					.getTargetInfo()));
			((TextView) convertView.findViewById(R.id.tv_last)).setText(last == null ? "" : last
					.getText());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(last == null ? ""
					: new SimpleDateFormat("MM-dd HH:mm").format(new Date(last.getCreateTime())));
			return convertView;
		}
	}
}
