/*
 * Renders settings rows from SetView objects, each with a label, an icon and an optional number.
 * The number replaces the arrow when it is present. Tapping a row runs that item's OnClickDo and
 * then calls notifyDataSetChanged. That way, whatever the action changed in the items is redrawn
 * across the whole list.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.modes.SetView;

import java.util.List;

public class SetListAdapter extends BaseAdapter {
    private LayoutInflater sInflater;
    private Context sContext = null;
    /**
     * Held by reference, so changes OnClickDo makes to these objects show after the refresh.
     */
    private List<SetView> listItems = null;

    public SetListAdapter(Context context, List<SetView> list) {
        sContext = context;
        sInflater = LayoutInflater.from(sContext);// 获取LayoutInflater,能把layout
        // 自动加载为view
        this.listItems = list;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public SetView getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        final int p = position;
        // Holder pattern: the four child views are found once per inflated row and reused through
        // the tag.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = sInflater.inflate(R.layout.item_list_set, null);
            listItemView.text = (TextView) convertView.findViewById(R.id.text);
            listItemView.item_tv = (TextView) convertView.findViewById(R.id.item_tv);
            listItemView.image = (ImageView) convertView.findViewById(R.id.image);
            listItemView.iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.text.setText(listItems.get(position).getMenuTextRscId());
        listItemView.image.setImageResource(listItems.get(position).getMenuImageRscId());

        String number = listItems.get(position).getMenuNumber();
        // An empty or null number shows the arrow and clears the text. Clearing matters because a
        // recycled row may still hold another item's number.
        if (TextUtils.isEmpty(number)) {
            listItemView.iv_next.setVisibility(View.VISIBLE);
            listItemView.item_tv.setText("");
        } else {
            // When a number exists, it takes the arrow's place, for example a row showing "3" with
            // no arrow.
            listItemView.iv_next.setVisibility(View.GONE);
            listItemView.item_tv.setText(number);
        }

        // The whole row is clickable, and the listener is rebound each time so it uses the current
        // position p.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItems.get(p).OnClickDo();

                toRefresh();
            }
        });
        return convertView;
    }

    // 刷新
    private void toRefresh() {
        // Redraws every visible row, which is why OnClickDo results such as a new number appear
        // without other calls.
        notifyDataSetChanged();
    }

    public final class ListItemView { // 自定义控件集合
        public TextView text;
        public TextView item_tv;
        public ImageView image;
        public ImageView iv_next;
    }
}
