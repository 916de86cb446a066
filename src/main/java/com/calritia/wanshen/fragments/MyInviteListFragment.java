/*
 * Lists entries from the mytokorderlist action in a ListView, parsing each element of the data
 * array into a MyDateBean with Gson. Views are bound with ButterKnife, and the fragment registers
 * on the default EventBus in onCreateView. onActivityCreated then sets up preferences, the Volley
 * queue and the city id before the first loadData call. loadData runs again when a RefundEvent
 * arrives or btn_none is tapped. onDestroyView cancels tagged requests, unbinds the views and
 * unregisters from EventBus.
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
import com.calritia.wanshen.adapters.MyInviteListAdapter;
import com.calritia.wanshen.bean.MyDateBean;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInviteListFragment extends Fragment {
    private static final String TAG = "MyInviteListFragment";

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ll_none)
    LinearLayout llNone;
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView.
     */
    Unbinder unbinder;

    // 接口
    private final String APP = "https://manager.app.example/";

    /**
     * Query-parameter prefixes appended after APP and urls; unlike the grid fragment, no location
     * is sent.
     */
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    private final String urls = "?action=app&do=mytokorderlist";

    private MyApp app;
    private SharedPreferences shared;
    private String userid = "";
    private String cityid = "";

    private final String USERid = "userid";

    // 网络请求队列
    private RequestQueue mQueue;

    // 长土司
    private ToastUtils tu;
    // 当前页
    private int count = 1;
    // 当前页刷新页
    private int currentpage;
    // 下一页加载页
    private int nextpage;
    // 每页显示数量
    private int pagesize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_date_list, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Matched by unregister in onDestroyView; without this registration, RefundEvent would not
        // reach onEventMainThread.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initConfig must run first, because loadData needs the shared, mQueue and cityid values
        // it sets.
        initConfig();
        loadData();
    }

    private void initConfig() {
        shared = getActivity().getSharedPreferences("wanshen",
                Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getActivity());
        app = (MyApp) getActivity().getApplication();
        // cityid is read only once here, so later reloads reuse it.
        cityid = app.getCityid();

    }

    private void loadData() {
        // userid is re-read on every call, and count stays 1, so each reload requests page 1 for
        // the currently stored user.
        userid = shared.getString(USERid, "");

        String url = APP + urls + USERID + userid + CITYID + cityid + PAGE + count + GetKey.getkey();
        LogUtils.i(TAG, "==>" + url);
        // 弹土司
        tu = new ToastUtils(getActivity());
        // Shown on every call, with no visibility check.
        tu.showToastAlong();

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    public void onResponse(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String code = json.getString("code");
                            LogUtils.i(TAG, json.toString());
                            if (code.equals("000")) {
                                // getJSONArray throws JSONException if data is missing or not an
                                // array; the catch only logs it, so the views stay as they were.
                                JSONArray data = json.getJSONArray("data");
                                LogUtils.i(TAG, "数据条数：" + data.length());
                                // An empty array leaves the previous visibility and adapter
                                // untouched.
                                if (data.length() > 0) {
                                    llNone.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);

                                    ArrayList<MyDateBean> dateInfoList = new ArrayList<>();

                                    for (int i = 0; i < data.length(); i++) {
                                        // Each element is turned back into text and parsed by a
                                        // fresh Gson instance.
                                        MyDateBean dateInfo = new Gson().fromJson(data.get(i).toString(), MyDateBean.class);
                                        dateInfoList.add(dateInfo);
                                    }
                                    // A new adapter replaces the old one on each load rather than
                                    // updating it.
                                    MyInviteListAdapter dateAdapter = new MyInviteListAdapter(getActivity(), dateInfoList);
                                    listview.setAdapter(dateAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.i("json", "==>" + e.getMessage());
                        }

                        // Reached after success or a caught JSON error, so the toast is cancelled
                        // either way.
                        tu.cancel();
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError e) {
                Log.d("error", "==>" + e.toString());
                tu.cancel();
                // A network failure shows the empty panel, whose btn_none retries through onClick.
                llNone.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    /**
     * EventBus calls this on the main thread for each posted RefundEvent, so it can touch views
     * directly.
     */
    public void onEventMainThread(EventType.RefundEvent event) {
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests tagged with this fragment are cancelled so that their listeners, which
        // use the bound views, do not run after unbind.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        if (tu != null) {
            tu.cancel();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_none)
    public void onClick() {
        loadData();
    }
}
