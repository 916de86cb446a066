/*
 * Lists orders from the status=300 korderlist query, building the request from the stored user id
 * and the application's city id and filling an OrderAdapter from the returned data array.
 * initConfig must run before loadData, because it sets up the preferences, this fragment's own
 * Volley queue and the city id that loadData reads. Each request is tagged with the fragment so
 * onDestroyView can cancel whatever is still pending before stopping the queue. The empty-state
 * view is shown on network or JSON errors and reloads the list when tapped.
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

public class DoingKKFragment extends Fragment {
    private final static String TAG = "DoingKKFragment";
    @BindView(R.id.listview)
    ListView listview;
    Unbinder unbinder;
    @BindView(R.id.ll_none)
    LinearLayout llNone;
    private RequestQueue mQueue;
    private final String APP = "http://manager.app.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    /**
     * Path for the status=300 order list; URLDATA.GetKKDoingOrder holds the same value.
     */
    private final String urls = "?action=app&do=korderlist&status=300";
    private String userid = "";
    /**
     * Set once in initConfig and reused by every later load, while userid is read again on each
     * load.
     */
    private String cityid = "";
    private final String USERid = "userid";
    private Toast mToast;
    private SharedPreferences shared;
    private MyApp app;
    private int currentpage;
    private int nextpage;
    private ToastUtils tu;
    /**
     * Page number sent with each request; nothing in this class changes it, so every load asks for
     * page 1.
     */
    private int count = 1;
    private int pagesize = 10;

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
        shared = getActivity().getSharedPreferences(
                "wanshen", Context.MODE_PRIVATE);
        // A queue owned by this fragment, separate from MyApp.requestQueue, so onDestroyView can
        // stop it without halting requests made elsewhere.
        mQueue = Volley.newRequestQueue(getActivity());
        app = (MyApp) getActivity().getApplication();
        cityid = app.getCityid();
    }

    private void loadData() {
        userid = shared.getString(USERid, "");
        // For user 42 and city 7 this gives the base plus
        // ?action=app&do=korderlist&status=300&userid=42&cityid=7&page=1, followed by the GetKey
        // suffix.
        String url = APP + urls + USERID + userid + CITYID + cityid + PAGE + count + GetKey.getkey();
        LogUtils.e(TAG, "==>" + url);
        // A new ToastUtils is made for each load, so the cancel calls in both listeners act on the
        // toast shown for this request.
        tu = new ToastUtils(getActivity());
        tu.showToastAlong();
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getString("code").equals("000")) {
                                JSONArray data = json.getJSONArray("data");
                                LogUtils.i(TAG, "数据条数：" + data.length());

                                // An empty data array, like a code other than "000", leaves the
                                // list and empty-state views as they were.
                                if (data.length() > 0) {
                                    llNone.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                    // 创建对象
                                    ArrayList<OrderDateBean> dateInfoList = new ArrayList<OrderDateBean>();
                                    for (int i = 0; i < data.length(); i++) {

                                        // Each array element is turned back into JSON text and
                                        // mapped to an OrderDateBean by Gson.
                                        OrderDateBean dateInfo = new Gson().fromJson(data.get(i).toString(), OrderDateBean.class);
                                        dateInfoList.add(dateInfo);
                                    }

                                    OrderAdapter dateAdapter = new OrderAdapter(getActivity(),
                                            dateInfoList);
                                    listview.setAdapter(dateAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e("json", "==>" + e.getMessage());
                            llNone.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                        // Placed after the try block so the loading toast is dismissed both when
                        // parsing succeeds and when it throws a JSONException.
                        tu.cancel();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", "==>" + error.toString());
                tu.cancel();
                llNone.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });
        // The tag lets cancelAll(this) in onDestroyView drop this request if it has not finished.
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {//销毁与Fragment有关的视图，但未与Activity解除绑定，依然可以通过onCreateView方法重新创建视图
        super.onDestroyView();//旋转屏幕会调用
        if (mQueue != null) {
            // Cancelling first keeps Volley from delivering pending responses to listeners that
            // would touch unbound views; stop then halts the queue's dispatch threads.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.ll_none)
    public void onClick() {
        // Tapping the empty-state view sends the same request again with the current stored user
        // id.
        loadData();
    }
}
