/*
 * Feeds a grid of up to nine locally stored pictures, each map in the list giving a file path
 * under "url", and appends one extra tile showing an add-picture icon while fewer than nine are
 * present. A caller drives an upload progress display through it. setOnProgress turns the
 * percentage labels on and stops image reloading. setProgress either moves the current index
 * forward or writes a percentage into the label that getView captured for that index. getFinish
 * reports completion once the last index reads 100%, and a detected finish or setFinish(true)
 * turns image reloading back on.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.calritia.wanshen.R;
import com.yeyclude.tools.DensityUtil;

import java.util.List;
import java.util.Map;

/**
 * 适配器
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Side length in pixels of each square cell, computed once in the constructor.
     */
    private int width = 0;
    /**
     * Index of the picture currently in progress; while progress mode is on, cells at or after it
     * show their label.
     */
    private int onPro = 0;
    private boolean isPro = false;
    /**
     * Label of the cell whose position equals onPro, captured in getView; it stays null until such
     * a cell has been bound, and until then setProgress updates nothing.
     */
    private TextView text = null;
    private boolean allFinish = false;
    /**
     * When false, getView skips loading images, so the rebinds caused by progress updates don't
     * reload every picture.
     */
    private boolean isRefresh = true;

    private Context context;
    private List<Map<String, Object>> listItems;
    private LayoutInflater sInflater;
    private DisplayImageOptions options;

    public ImageGridAdapter(Context c, List<Map<String, Object>> list) {
        context = c;
        listItems = list;

        sInflater = LayoutInflater.from(context);
        // Three columns share the screen width minus 64dp of spacing; on a 1080px screen where
        // dip2px returns 192, each cell is (1080 - 192) / 3 = 296px.
        width = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 64)) / 3;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_null_avatar)
                .showImageOnFail(R.drawable.bg_null_avatar)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public List<Map<String, Object>> getList() {
        return listItems;
    }

    public void setRefresh(boolean b) {
        isRefresh = b;
    }

    /**
     * A higher id means the next picture has started: the index advances, and a full rebind lets
     * getView capture that cell's label. An id equal to or below onPro only writes pro into the
     * label already captured, so 45 gives "45%".
     */
    public void setProgress(final int id, final int pro) {
        if (onPro < id) {
            onPro = id;
            notifyDataSetChanged();
        } else if (text != null) {
            text.setText(pro + "%");
        }
    }

    public int getProgress() {
        return onPro;
    }

    public void setOnProgress(boolean b) {
        isPro = b;
        isRefresh = false;
        notifyDataSetChanged();
    }

    public boolean getFinish() {
        // Finishing needs the last index to be in progress and its label to read exactly "100%";
        // with three pictures that is onPro 2. Once set, allFinish stays true until
        // setFinish(false).
        if ((onPro + 1) == listItems.size() && text != null && text.getText().toString().equals("100%")) {
            allFinish = true;
            isRefresh = true;
        }

        return allFinish;
    }

    public void setFinish(boolean b) {
        allFinish = b;

        if (allFinish) {
            isRefresh = true;
        }
    }

    public int getCount() {
        // One extra cell holds the add tile until there are nine pictures: four pictures give five
        // cells, and nine give exactly nine.
        return listItems.size() != 9 ? (listItems.size() + 1) : 9;
    }

    public Object getItem(int position) {
        // The add tile position has no backing map, so it yields null.
        return listItems.size() == 9 ? listItems.get(position) : (position < listItems.size() ? listItems.get(position) : null);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView lv = null;

        if (convertView == null) {
            lv = new ListItemView();
            convertView = sInflater.inflate(R.layout.item_grid_image, null);

            lv.text_pb = (TextView) convertView.findViewById(R.id.text_pb);
            lv.image = (ImageView) convertView.findViewById(R.id.image);

            // The square size is applied only when a view is first inflated; recycled views keep
            // these params.
            ViewGroup.LayoutParams layoutParams = lv.image.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            lv.image.setLayoutParams(layoutParams);

            convertView.setTag(lv);
        } else {
            lv = (ListItemView) convertView.getTag();
        }

        // The position just past the last picture is the add tile.
        if (position == listItems.size()) {
            lv.image.setImageResource(R.drawable.icon_addpic);

            if (position == 9) {
                lv.image.setVisibility(View.GONE);
            } else {
                lv.image.setVisibility(View.VISIBLE);
            }
        } else {
            if (isRefresh) {
                // Each map must hold a "url" key, because a missing key makes toString throw a
                // NullPointerException; the string "null" is treated like an empty path.
                String url = listItems.get(position).get("url").toString();

                if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                    // The stored value is a local path, so it gets the file scheme prefix that the
                    // image loader expects.
                    String path = ImageDownloader.Scheme.FILE.wrap(url);
                    ImageLoader.getInstance().displayImage(path, lv.image, options);
                } else {
                    lv.image.setImageResource(R.drawable.bg_null_avatar);
                }
            }

            if (isPro && onPro <= position) {
                lv.text_pb.setVisibility(View.VISIBLE);
            } else {
                lv.text_pb.setVisibility(View.GONE);
            }

            // Whichever view is bound at the current index becomes the target for later percentage
            // updates.
            if (onPro == position) {
                text = lv.text_pb;
            }
        }

        return convertView;
    }

    public final class ListItemView {
        public TextView text_pb;
        public ImageView image;
        public ProgressBar pb;
    }
}
