/*
 * Shows a list of job choices, each with an icon loaded from "url" and its "name", and marks the
 * row whose name equals the selected job string. The selection is kept as a name, and its id is
 * learned only in getView when the matching row is bound. So after setJob, getJobId returns ""
 * until the list has redrawn that row, and it stays "" if no row matches.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calritia.wanshen.R;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

/**
 * 职业适配器
 */
public class JobListAdapter extends BaseAdapter {
    /**
     * Selected job name, compared against each row's name.
     */
    private String job = "";
    /**
     * Id of the selected job, filled in by getView when the matching row is drawn.
     */
    private String jid = "";

    private Context context;
    private List<Map<String, Object>> listItems;
    private LayoutInflater sInflater;
    private DisplayImageOptions options;

    public JobListAdapter(Context c, List<Map<String, Object>> list, String j) {
        context = c;
        listItems = list;
        job = j;
        sInflater = LayoutInflater.from(context);

        // Shows a placeholder while loading, for empty urls and on failure; images are cached in
        // memory and on disk and drawn with corners rounded by the converted 3dp radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_null_pic)
                .showImageForEmptyUri(R.drawable.bg_null_pic)
                .showImageOnFail(R.drawable.bg_null_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 3)))
                .build();
    }

    public int getCount() {
        return listItems.size();
    }

    /**
     * Clears the old id so it can't outlive the new name; the rebind fills it in again if a row
     * matches.
     */
    public void setJob(String j) {
        job = j;
        jid = "";
        notifyDataSetChanged();
    }

    public String getJob() {
        return job;
    }

    public String getJobId() {
        return jid;
    }

    public Object getItem(int position) {
        return listItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView lv = null;

        if (convertView == null) {
            lv = new ListItemView();
            convertView = sInflater.inflate(R.layout.item_list_job, null);

            lv.image = (ImageView) convertView.findViewById(R.id.image);
            lv.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            lv.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(lv);
        } else {
            lv = (ListItemView) convertView.getTag();
        }

        // Each row's map needs "url" and "name" keys, and the selected row also needs "id", or
        // toString throws a NullPointerException.
        String url = listItems.get(position).get("url").toString();

        // A "null" string is treated like an empty url and gets the placeholder directly.
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            ImageLoader.getInstance().displayImage(url, lv.image, options);

        } else {
            lv.image.setImageResource(R.drawable.bg_null_pic);
        }

        String name = listItems.get(position).get("name").toString();
        // The comparison uses the raw name, before a "null" string is blanked below.
        if (job.equals(name)) {
            lv.iv_check.setVisibility(View.VISIBLE);
            jid = listItems.get(position).get("id").toString();
        } else {
            lv.iv_check.setVisibility(View.INVISIBLE);
        }

        if (name.equals("null")) {
            name = "";
        }
        lv.tv_name.setText(name);

        return convertView;
    }

    public final class ListItemView {
        public ImageView image, iv_check;
        public TextView tv_name;
    }
}
