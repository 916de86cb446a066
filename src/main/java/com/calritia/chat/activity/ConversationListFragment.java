package com.calritia.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calritia.wanshen.R;

/**
 * The message tab of MainActivity: the list of chat conversations.
 */
public class ConversationListFragment extends Fragment {

	public ConversationListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_fragment_conv_list, container, false);
	}

	/**
	 * Called by MainActivity on resume to order the conversations; the list has none yet.
	 */
	public void sortConvList() {
	}
}
