/*
 * Lists services from maps that hold name, price, iscert, id, pid and goodsid values. Each row
 * shows the name, an hourly price and a certification badge. Each row also has a reserve button
 * that opens ReserviceTaActivity with that item's ids, name and price. The click handler casts the
 * context to Activity to set the slide transition, so the adapter must be built with an Activity.
 */
package com.calritia.wanshen.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.ReserviceTaActivity;

import java.util.List;
import java.util.Map;

public class ServiceListAdapter extends BaseAdapter {
    /**
     * Used to start the reservation screen and cast to Activity for its transition, so it must be
     * an Activity.
     */
    private Context context = null;
    private LayoutInflater sInflater;
    private List<Map<String, Object>> listItems;

    public ServiceListAdapter(Context c, List<Map<String, Object>> listItems) {
        this.context = c;
        this.listItems = listItems;
        sInflater = LayoutInflater.from(context);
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
        // Holder pattern: the four child views are found once at inflation and reused via the tag
        // afterwards.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = sInflater.inflate(R.layout.item_list_service, null);
            listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            listItemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            listItemView.btn_reserve = (Button) convertView.findViewById(R.id.btn_reserve);
            listItemView.iv_attest = (ImageView) convertView.findViewById(R.id.iv_attest);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        String name = listItems.get(position).get("name").toString();
        // The literal string "null" is displayed as an empty name.
        if (name.equals("null")) {
            name = "";
        }
        listItemView.tv_name.setText(name);

        // The badge is visible only when "iscert" is "2"; every other value hides it, which also
        // resets recycled rows.
        if (listItems.get(position).get("iscert").toString().equals("2")) {
            listItemView.iv_attest.setVisibility(View.VISIBLE);
        } else {
            listItemView.iv_attest.setVisibility(View.GONE);
        }

        String price = listItems.get(position).get("price").toString();
        // Both "null" and an empty price fall back to "0", so the row reads "0元每小时" (yuan per
        // hour).
        if (price.equals("null") || TextUtils.isEmpty(price)) {
            price = "0";
        }
        listItemView.tv_price.setText(price + "元每小时");

        String number = listItems.get(position).get("number").toString();
        if (!number.equals("null") && TextUtils.isEmpty(number)) {
        }

        // The listener is replaced on every bind, so a recycled button always acts on the current
        // position p.
        listItemView.btn_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = listItems.get(p).get("id").toString();
                String pid = listItems.get(p).get("pid").toString();
                String cid = listItems.get(p).get("goodsid").toString();

                // The click does nothing unless all three ids are non-empty and not "null".
                if (!TextUtils.isEmpty(id) && !id.equals("null") && !TextUtils.isEmpty(pid) && !pid.equals("null") && !TextUtils.isEmpty(cid) && !cid.equals("null")) {
                    String name = listItems.get(p).get("name").toString();
                    // The raw price is sent, not the "0" fallback used for display, so it can
                    // still be "null" or empty here.
                    String price = listItems.get(p).get("price").toString();

                    Intent it = new Intent(context, ReserviceTaActivity.class);
                    // The item's "pid" is sent under the key "id" and its "id" under "pid".
                    it.putExtra("id", pid);
                    it.putExtra("pid", id);
                    it.putExtra("goodsid", cid);
                    it.putExtra("project", name);
                    it.putExtra("price", price);
                    // overridePendingTransition must come right after startActivity for the
                    // slide-in animation to apply to this launch.
                    context.startActivity(it);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        return convertView;
    }

    public final class ListItemView {// 自定义控件集合
        public TextView tv_name;
        public TextView tv_price;
        public Button btn_reserve;
        public ImageView iv_attest;
    }
}
