/*
 * Shows a grid of selectable name chips backed by maps whose "name" and "ischeck" keys are read
 * and written. Tapping a chip flips its "ischeck" between "1" and "0" in the shared list and
 * restyles the chip at once. The constructor and every toggle rebuild the summary TextView from
 * the names of all checked items. Because the list is kept by reference, getList reflects every
 * toggle made so far.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritia.wanshen.R;

import java.util.List;
import java.util.Map;

public class SavorGridAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater sInflater;
    private List<Map<String, Object>> listItems;
    /**
     * Summary target for the checked names; when null, toTextView does nothing.
     */
    private TextView tv = null;

    public SavorGridAdapter(Context c, List<Map<String, Object>> listItems, TextView tv) {
        this.context = c;
        this.listItems = listItems;
        this.tv = tv;
        sInflater = LayoutInflater.from(context);
        // Run once here so the summary already shows items that arrive with "ischeck" set to "1".
        toTextView();
    }

    /**
     * Returns the same list instance the click handler mutates, so callers read the current
     * "ischeck" values.
     */
    public List<Map<String, Object>> getList() {
        return listItems;
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        return listItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int p = position;
        ListItemView listItemView;
        // Holder pattern: the child view is looked up once at inflation and then reused through
        // the tag.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = sInflater.inflate(R.layout.item_grid_savor, null);
            listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // A value whose string form is "null" is shown as an empty chip.
        String name = listItems.get(position).get("name").toString();
        if (name.equals("null")) {
            name = "";
        }
        listItemView.tv_name.setText(name);

        // Only the exact string "1" counts as checked; "0" or any other value gets the unselected
        // style.
        if (listItems.get(position).get("ischeck").toString().equals("1")) {
            listItemView.tv_name.setBackgroundResource(R.drawable.bg_btn_yellow5);
            listItemView.tv_name.setTextColor(Color.WHITE);
        } else {
            listItemView.tv_name.setBackgroundResource(R.drawable.bg_empty_yellow2);
            listItemView.tv_name.setTextColor(context.getResources().getColor(R.color.word_black_dark));
        }

        // Final copies of the holder and position (p) let the click listener reach them.
        final ListItemView view = listItemView;
        listItemView.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the map at click time, so it toggles the stored state rather
                // than whatever style the view shows.
                String ischeck = "0";
                if (listItems.get(p).get("ischeck").toString().equals("1")) {
                    ischeck = "0";
                    view.tv_name.setBackgroundResource(R.drawable.bg_empty_yellow2);
                    view.tv_name.setTextColor(context.getResources().getColor(R.color.word_black_dark));
                } else {
                    ischeck = "1";
                    view.tv_name.setBackgroundResource(R.drawable.bg_btn_yellow5);
                    view.tv_name.setTextColor(Color.WHITE);
                }

                Map<String, Object> map = listItems.get(p);
                // The map is changed in place, then removed and re-inserted at the same index. For
                // example, [A,B,C] with p=1 becomes [A,C] and then [A,B,C] again, so the order is
                // kept.
                map.put("ischeck", ischeck);
                listItems.remove(p);
                listItems.add(p, map);

                toTextView();
            }
        });

        return convertView;
    }

    /**
     * Joins the names of checked items with "；". For example, A checked, B unchecked and C checked
     * gives "A；C". If the list is empty, the TextView is left unchanged rather than cleared.
     */
    private void toTextView() {
        if (listItems != null && tv != null) {
            int s = listItems.size();
            if (s > 0) {
                String ss = "";
                for (int i = 0; i < s; i++) {
                    if (listItems.get(i).get("ischeck").toString().equals("1")) {
                        // The separator is added only once ss is non-empty, so it never leads the
                        // text.
                        if (!TextUtils.isEmpty(ss)) {
                            ss += "；";
                        }
                        ss += listItems.get(i).get("name").toString();
                    }
                }
                tv.setText(ss);
            }
        }
    }

    public final class ListItemView {// 自定义控件集合
        public TextView tv_name;
    }
}
