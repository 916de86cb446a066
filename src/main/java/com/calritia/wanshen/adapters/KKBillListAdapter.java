/*
 * Lists bill entries, each a map with "project", "time", "total", "url", "fromid" and "id", and
 * shows a one-line summary, an avatar and a button for each. The list starts empty and grows
 * through addItemArrayList; it shrinks through removeOrder or clearAll, and each of these redraws
 * the list. Tapping the button opens a chat with the entry's fromid. Tapping the avatar opens that
 * person's profile or, when there is no usable fromid, the order detail screen. The context set
 * through the constructor or updateContext is used both to inflate rows and to start those
 * screens.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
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
import com.calritia.chat.activity.ChatActivity;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.OrderDetailActivity;
import com.calritia.wanshen.activities.PersonActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 账单列表适配器
 */
public class KKBillListAdapter extends BaseAdapter {
    /**
     * Used for inflation and for starting activities, so it must be set before rows are bound or
     * clicked.
     */
    private Context mContext = null;
    private Handler mHandler = null;
    private ArrayList<Map<String, Object>> mArrayList;
    private DisplayImageOptions options;

    public KKBillListAdapter(Context context, Handler handler) {
        updateContext(context);
        updateHandler(handler);

        mArrayList = new ArrayList<>();

        // Shows the default avatar while loading, for empty urls and on failure, and caches images
        // in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_null_avatar)
                .showImageForEmptyUri(R.drawable.bg_null_avatar)
                .showImageOnFail(R.drawable.bg_null_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void updateContext(Context context) {
        mContext = context;
    }

    public void updateHandler(Handler handler) {
        mHandler = handler;

        if (mHandler != null) {

        }
    }

    public void clearAll() {
        mArrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so a caller that changes it must call notifyDataSetChanged
     * itself.
     */
    public ArrayList<Map<String, Object>> getArrayList() {
        return mArrayList;
    }

    /**
     * Positions at or past the end are ignored rather than removed.
     */
    public void removeOrder(int position) {
        if (position < mArrayList.size()) {
            mArrayList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends entries in order after the existing ones and redraws once at the end, not once per
     * item.
     */
    public void addItemArrayList(ArrayList<Map<String, Object>> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            mArrayList.add(arrayList.get(i));
        }

        notifyDataSetChanged();
    }

    public int getCount() {
        return mArrayList.size();
    }

    public Object getItem(int index) {
        return mArrayList.get(index);
    }

    public long getItemId(int index) {
        return index;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int p = position;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_bill2, null);

            viewHolder.text_content = (TextView) convertView.findViewById(R.id.text_content);
            viewHolder.btn = (Button) convertView.findViewById(R.id.btn);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every key read here must exist in the map, or toString throws a NullPointerException; a
        // "null" string becomes empty.
        String project = mArrayList.get(position).get("project").toString();
        if (project.equals("null")) {
            project = "";
        }
        String time = mArrayList.get(position).get("time").toString();
        if (time.equals("null")) {
            time = "";
        }
        String fei = mArrayList.get(position).get("total").toString();
        // A missing or empty total shows as zero.
        if (fei.equals("null") || TextUtils.isEmpty(fei)) {
            fei = "0";
        }

        // Time and project are joined with no separator before the fee: time "T", project "P" and
        // total "null" give "TP，费用0元".
        String content = "";
        if (!TextUtils.isEmpty(time)) {
            content += time;
        }
        if (!TextUtils.isEmpty(project)) {
            content += project;
        }
        viewHolder.text_content.setText(content + "，费用" + fei + "元");

        // An empty or "null" url shows the default avatar without a load.
        String url = mArrayList.get(position).get("url").toString();
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            ImageLoader.getInstance().displayImage(url, viewHolder.image, options);

        } else {
            viewHolder.image.setImageResource(R.drawable.bg_null_avatar);
        }

        // Listeners are set on every bind, so a recycled view always acts on its current position;
        // they read the map at click time through p.
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String kid = mArrayList.get(p).get("fromid").toString();

                // fromid counts as usable only when it is non-empty, not "null" and not "0";
                // otherwise the button does nothing.
                if (!TextUtils.isEmpty(kid) && !kid.equals("null") && !kid.equals("0")) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // The chat target is the fromid appended to a fixed prefix.
                    intent.putExtra("targetId", "kakayue2016" + kid);
                    intent.putExtra("targetAppKey", "YOUR_APP_KEY");
                    intent.putExtra("isGroup", false);
                    intent.putExtra("draft", "");

                    mContext.startActivity(intent);
                }
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String kid = mArrayList.get(p).get("fromid").toString();

                if (!TextUtils.isEmpty(kid) && !kid.equals("null") && !kid.equals("0")) {
                    Intent it = new Intent(mContext, PersonActivity.class);
                    it.putExtra("id", kid);
                    it.putExtra("name", "个人介绍");
                    mContext.startActivity(it);
                } else {
                    String id = mArrayList.get(p).get("id").toString();
                    Intent it = new Intent(mContext, OrderDetailActivity.class);
                    it.putExtra("id", id);
                    it.putExtra("from", "history");
                    mContext.startActivity(it);
                }
            }
        });

        return convertView;
    }

    private static final class ViewHolder {
        public ImageView image;
        public TextView text_content;
        public Button btn;
    }
}
