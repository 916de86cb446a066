/*
 * Shows up to nine image URLs as square thumbnails in a grid. The cell size is computed once in
 * the constructor from the screen width less a margin, split into two columns for exactly two
 * images and three otherwise. Images load through Universal Image Loader using the shared
 * UIDATA.options.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calritia.wanshen.R;
import com.calritia.wanshen.data.UIDATA;
import com.yeyclude.tools.DensityUtil;

import java.util.List;

public class ShowGridAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater sInflater;
    private List<String> listItems;
    /**
     * Side length in pixels for every cell, set once in the constructor. Later changes to the list
     * size do not recompute it.
     */
    private int imageWidth = 0;

    public ShowGridAdapter(Context c, List<String> listItems) {
        this.context = c;
        this.listItems = listItems;
        sInflater = LayoutInflater.from(context);
        // For example, with widthPixels 1080 and a dip2px result of 180, two images get
        // (1080-180)/2 = 450 px each. Any other count gets 300 px.
        if (listItems.size() == 2) {
            imageWidth = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 60)) / 2;
        } else {
            imageWidth = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 60)) / 3;
        }
    }

    public List<String> getList() {
        return listItems;
    }

    public int getCount() {
        // The count is capped at nine: a list of 12 URLs shows only indexes 0 to 8.
        return listItems.size() <= 9 ? listItems.size() : 9;
    }

    public String getItem(int position) {
        return listItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = sInflater.inflate(R.layout.item_grid_showimage, null);
            listItemView.image = (ImageView) convertView.findViewById(R.id.image);

            // The square size is applied only at inflation, because recycled views keep their
            // layout params.
            ViewGroup.LayoutParams params = listItemView.image.getLayoutParams();
            params.width = imageWidth;
            params.height = imageWidth;
            listItemView.image.setLayoutParams(params);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        String url = listItems.get(position);
        // Empty and "null" URLs skip loading, so no request is made for them.
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            ImageLoader.getInstance().displayImage(url, listItemView.image, UIDATA.options);
        }

        return convertView;
    }

    public final class ListItemView {
        public ImageView image;
    }
}
