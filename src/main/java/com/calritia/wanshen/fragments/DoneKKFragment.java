/*
 * Fetches a different order list from the same backend and shows it in a ListView, switching to an
 * empty-state layout when the request or parsing fails. onActivityCreated sets up the preferences,
 * queue and city id, then loadData builds the URL and sends a tagged Volley request. The response
 * is parsed by hand as JSON: each element of its "data" array is turned into an OrderDateBean with
 * Gson and the list goes to an OrderAdapter. onDestroyView cancels requests carrying this
 * fragment's tag before stopping the queue, so no callback touches unbound views.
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

/**
 * 描述：已完成约单fragment
 */
public class DoneKKFragment extends Fragment {
    @BindView(R.id.listview)
    ListView listview;
    Unbinder unbinder;
    private static final String TAG = "DoneKKFragment";
    @BindView(R.id.ll_none)
    LinearLayout llNone;
    private RequestQueue mQueue;
    private SharedPreferences shared;
    private final String APP = "http://api.backend.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    /**
     * Differs from the other list screen only in its do and status values; the rest of the URL is
     * built the same way.
     */
    private final String urls = "?action=app&do=korderlist&status=200";
    private String userid = "";//登陆id
    private String cityid = ""; //城市id
    private final String USERid = "userid";
    /**
     * Only read in this class, so every request asks for page 1.
     */
    private int count = 1;
    private int pagesize = 10;
    private int nextpage;
    private Toast mToast;
    private MyApp app;
    private int currentpage;
    private ToastUtils tu;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        userid = shared.getString("userid", "");
        // E.g. user id "42", city id "7" and count 1 give APP + urls +
        // "&userid=42&cityid=7&page=1", followed by the GetKey.getkey() suffix.
        String url = APP + urls + USERID + userid + CITYID + cityid + PAGE + count+GetKey.getkey();
        LogUtils.e(TAG, "==>" + url);
        tu = new ToastUtils(getActivity());
        tu.showToastAlong();
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // When the code is not "000" or the array is empty, neither view's visibility is
                // changed, so the screen keeps whatever state it had before.
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("code").equals("000")) {
                        JSONArray data=json.getJSONArray("data");
                        LogUtils.i(TAG,"数据条数："+data.length());
                        // Only a non-empty array switches from the empty layout to the list.
                        if (data.length()>0){
                            llNone.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            ArrayList<OrderDateBean> dateInfoList = new ArrayList<>();
                            for (int i = 0; i <data.length() ; i++) {
                                // Each element is turned back into a string and parsed on its own,
                                // so fields map by OrderDateBean's field names.
                                OrderDateBean dateInfo = new Gson().fromJson(data.get(i).toString(), OrderDateBean.class);
                                dateInfoList.add(dateInfo);
                            }
                            OrderAdapter dateAdapter=new OrderAdapter(getActivity(),dateInfoList);
                            listview.setAdapter(dateAdapter);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e("json","==>" + e.getMessage());
                    llNone.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
                // Placed after the try/catch so the loading toast closes on success, on a code
                // mismatch and on a parse failure.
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
        // The fragment itself is the tag, which lets onDestroyView cancel exactly these requests.
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mQueue != null) {
            // Cancelling before stop keeps pending listeners from running against views that are
            // unbound below.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        // tu is set only inside loadData, so it is null if no load has started.
        if (tu != null) {
            tu.cancel();
        }
        unbinder.unbind();
    }
    /**
     * Retry repeats the page-1 request with the user id as currently stored.
     */
    @OnClick(R.id.bt_reg)
    public void onClick(){
        loadData();
    }
}
