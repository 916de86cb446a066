/*
 * Loads the current user's orders with status 200 from the server in one Volley request and shows
 * them in a ListView through OrderAdapter. Gson turns each item of the response's data array into
 * an OrderDateBean. ButterKnife binds the list and the empty panel in onCreateView;
 * onActivityCreated then runs initConfig before loadData, because loadData reads the
 * SharedPreferences, queue and city id that initConfig sets. onDestroyView cancels the tagged
 * request, stops the queue, cancels the loading toast and unbinds the views; a btn_none click just
 * runs loadData again.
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

public class RefundFragment extends Fragment {

    private final static String TAG = "RefundFragment";
    /**
     * Valid only between ButterKnife.bind in onCreateView and unbind in onDestroyView.
     */
    @BindView(R.id.listview)
    ListView listview;
    Unbinder unbinder;


    private final String APP = "https://app.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    private final String urls = "?action=app&do=userorderlist&status=200";
    private MyApp app;
    private SharedPreferences shared;
    private String userid = "";
    private String cityid = "";
    private final String USERid = "userid"; // SharedPreferences中用户id的键
    /**
     * Always 1 here, so only the first page is requested.
     */
    private int count = 1;
    private RequestQueue mQueue;
    private int currentpage;
    private int nextpage;
    private int pagesize = 10;// 默认每页条数
    private Toast mToast;
    private ToastUtils tu;
    @BindView(R.id.ll_none)
    LinearLayout llNone;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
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
     * 初始化参数配置
     */
    private void initConfig() {
        shared = getActivity().getSharedPreferences("wanshen",
                Context.MODE_PRIVATE); // 获取SharedPreferences对象
        mQueue = Volley.newRequestQueue(getActivity());
        app = ((MyApp) getActivity().getApplication());
        cityid = app.getCityid();
    }

    /**
     * 获取订单数据
     */
    private void loadData() {
        userid = shared.getString(USERid, "");
        // The fixed query is followed by userid, cityid, page and GetKey's suffix; userid is
        // reread from SharedPreferences on every load.
        String url = APP + urls + USERID + userid + CITYID + cityid + PAGE
                + count + GetKey.getkey();
        LogUtils.e("RefundFragment","==>"+url);
        // A new ToastUtils is made for each load and cancelled in both listeners, so it lasts only
        // while the request is pending.
        tu = new ToastUtils(getActivity());
        tu.showToastAlong();
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {// JSON 解析
                            JSONObject json = new JSONObject(result);
                            String code = json.getString("code");
                            if (code.equals("000")) {
                                // getJSONArray throws JSONException when data is missing or is not
                                // an array; the catch only logs it, and the views stay as they
                                // were.
                                JSONArray data = json.getJSONArray("data");
                                LogUtils.i(TAG, "数据条数：" + data.length());
                                // An empty array, or any code other than "000", leaves both views
                                // unchanged.
                                if (data.length() > 0) {
                                    llNone.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                    ArrayList<OrderDateBean> dateInfoList = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        // Each array element is turned back into text and parsed
                                        // by a new Gson into one OrderDateBean.
                                        OrderDateBean dateInfo = new Gson().fromJson(data.get(i).toString(), OrderDateBean.class);
                                        dateInfoList.add(dateInfo);
                                    }
                                    OrderAdapter dateAdapter = new OrderAdapter(getActivity(), dateInfoList);
                                    listview.setAdapter(dateAdapter);
                                }
                            }

                        } catch (JSONException e) {
                            LogUtils.e("json", "==>" + e.getMessage());
                        }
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
        // Tagged with TAG so onDestroyView can cancel it by the same tag.
        stringRequest.setTag(TAG);
        mQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mQueue != null) {
            mQueue.cancelAll(TAG);
            mQueue.stop();
        }
        if (tu != null) {
            tu.cancel();
        }
        unbinder.unbind();
    }

    /**
     * Retry button in the empty panel; it reruns the same first-page load.
     */
    @OnClick(R.id.btn_none)
    public void onClick() {
        loadData();
    }
}
