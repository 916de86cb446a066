/*
 * Loads one page of orders from a web endpoint with Volley and parses the JSON "data" array into
 * OrderDateBean items with Gson. The items are shown in the ListView through
 * OrderInviteListAdapter. onActivityCreated runs initConfig before loadData because loadData
 * depends on the preferences, queue and cityid set there. Each request is tagged with TAG so
 * onDestroyView can cancel pending ones before the queue stops and the views are unbound. A tap on
 * the empty view is the only trigger for a reload after the first load.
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
import com.calritia.wanshen.adapters.OrderInviteListAdapter;
import com.calritia.wanshen.bean.OrderDateBean;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInviteListFragment extends Fragment {
    private static final String TAG = "OrderInviteListFragment";
    private RequestQueue mQueue;
    private SharedPreferences shared;
    private Toast mToast;
    private final String APP = "http://manager.server.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    private final String urls = "?action=app&do=korderlist&status=100";
    private String userid = "";
    private String cityid = "";
    private final String USERid = "userid";
    /**
     * Sent as the page parameter and never changed here, so every request asks for page 1.
     */
    private int count = 1;
    private int pagesize = 10;
    private int currentpage;
    private int nextpage;
    private ToastUtils tu;
    @BindView(R.id.listview)
    ListView listview;
    Unbinder unbinder;
    @BindView(R.id.ll_none)
    LinearLayout llNone;
    private MyApp app;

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

    /**
     * Needs an attached activity; cityid is captured once here and reused by every later load.
     */
    private void initConfig() {
        shared = getActivity().getSharedPreferences("wanshen",
                Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getActivity());
        app = ((MyApp) getActivity().getApplication());
        cityid=app.getCityid();
    }


    private void loadData() {

        // A missing userid key yields an empty string, which ends up as "&userid=" with no value.
        userid = shared.getString("userid", "");
        // Example: userid 7 and cityid 3 give a query ending in "&userid=7&cityid=3&page=1",
        // followed by whatever GetKey.getkey() returns.
        final String url = APP + urls + USERID + userid + CITYID + cityid + PAGE + count + GetKey.getkey();

        LogUtils.i("OrderInviteListFragment", "==>" + url);
        tu = new ToastUtils(getActivity());
        tu.showToastAlong();
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // The views are not reset first, so a code other than "000" or an empty
                        // data array leaves them in their previous state.
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getString("code").equals("000")) {

                                JSONArray data = json.getJSONArray("data");
                                LogUtils.i("OrderInviteListFragment","数据条数："+data.length());
                                if (data.length() > 0) {
                                    // Only a non-empty array switches from the empty view to the
                                    // list.
                                    llNone.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                    ArrayList<OrderDateBean> dateInfoList = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        OrderDateBean dateInfo = new Gson().fromJson(data.get(i).toString(), OrderDateBean.class);
                                        dateInfoList.add(dateInfo);
                                    }
                                    // A new adapter replaces any earlier one, so a reload shows
                                    // only the latest page.
                                    OrderInviteListAdapter dateAdapter = new OrderInviteListAdapter(getActivity(), dateInfoList);
                                    listview.setAdapter(dateAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.i("json", "==>" + e.getMessage());
                            // A parse failure shows the empty view so the user can tap it to
                            // retry.
                            llNone.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                        tu.cancel();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.d("error", "==>" + e.toString());
                tu.cancel();
                // Network and HTTP errors also fall back to the empty view, which doubles as the
                // retry target.
                llNone.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });
        // The tag lets cancelAll(TAG) in onDestroyView find this request, and Volley does not
        // deliver callbacks for cancelled requests.
        stringRequest.setTag(TAG);
        mQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind so that no pending request delivers a callback that would touch the
        // cleared listview or llNone.
        mQueue.cancelAll(TAG);
        mQueue.stop();
        unbinder.unbind();
    }

    /**
     * Reloads the same page; this is the only way to refresh after the first load.
     */
    @OnClick(R.id.ll_none)
    public void onClick() {
        loadData();
    }

}
