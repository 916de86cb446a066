/*
 * Fetches one page of orders with status 400 for the stored user and the application's city, and
 * shows them in a list. onActivityCreated must call initConfig before loadData, because loadData
 * reads the preferences, queue and city id that initConfig sets. A loading toast stays up until
 * the request answers. A successful response with data fills the list, and a network error shows
 * the empty layout. Tapping the refresh view sends the same request again, and onDestroyView
 * cancels pending requests and unbinds the views.
 */
package com.calritia.wanshen.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.OrderAdapter;
import com.calritia.wanshen.bean.OrderDateBean;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundKKFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ll_none)
    LinearLayout llNone;
    private static final String TAG = "RefundKKFragment";
    private RequestQueue mQueue;
    private SharedPreferences shared;
    private final String APP = "https://manager.orders.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    private final String urls = "?action=app&do=korderlist&status=400";
    private String userid = "";
    private String cityid = "";
    private MyApp app;
    private final String USERid = "userid";
    /**
     * count is the page number put in the query; it starts at 1 and loadData never advances it, so
     * every load asks for page 1.
     */
    private int currentpage, nextpage, count = 1, pagesize = 10;
    private Toast mToast;
    private ToastUtils tu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initConfig();
        loadData();
    }

    private void initConfig() {
        shared = getActivity().getSharedPreferences("wanshen", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getActivity());

        app = (MyApp) getActivity().getApplication();
        cityid = app.getCityid();
    }

    private void loadData() {
        // The user id is read again on each load, so a changed stored id takes effect on refresh;
        // a missing key gives an empty value in the URL.
        userid = shared.getString(USERid, "");

        // With userid "42" and cityid "7" the URL becomes APP +
        // "?action=app&do=korderlist&status=400&userid=42&cityid=7&page=1", followed by whatever
        // GetKey.getkey() returns.
        String url = APP + urls + USERID + userid + CITYID + cityid + PAGE + count + GetKey.getkey();
        LogUtils.e(TAG,"==>"+url);
        tu = new ToastUtils(getActivity());
        tu.showToastAlong();

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code "000" with a non-empty array changes the views; other codes or an
                    // empty array leave the current visibility and list as they were.
                    if (json.getString("code").equals("000")) {
                        JSONArray data = json.getJSONArray("data");
                        LogUtils.i(TAG, "数据条数：" + data.length());
                        if (data.length()>0){
                            llNone.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            ArrayList<OrderDateBean> dateInfoList = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                // Each array element is turned back into a JSON string and parsed
                                // by Gson into an OrderDateBean.
                                OrderDateBean dateInfo = new Gson().fromJson(data.get(i).toString(), OrderDateBean.class);
                                dateInfoList.add(dateInfo);
                            }
                            // A new adapter replaces the old one on each load, so a refresh shows
                            // the fresh page instead of appending to it.
                            OrderAdapter dateAdapter = new OrderAdapter(getActivity(), dateInfoList);
                            listview.setAdapter(dateAdapter);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e("json", "==>" + e.getMessage());
                }
                // This runs after success, an ignored code, or a caught JSONException alike, so
                // the toast never outlives the response.
                tu.cancel();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                Log.d("error", "==>" + e.toString());
                tu.cancel();
                // Any Volley error shows the empty layout and hides the list.
                llNone.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });
        // The tag is what lets onDestroyView cancel this request.
        stringRequest.setTag(TAG);
        mQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mQueue != null) {
            mQueue.cancelAll(TAG);
            // Cancelling first drops callbacks that would touch views about to be unbound.
            mQueue.stop();
        }
        if (tu != null) {
            tu.cancel();
        }
        unbinder.unbind();
    }


    @OnClick(R.id.rl_update)
    public void onClick() {
        loadData();
    }
}
