/*
 * Loads and shows a list of orders for the user id stored in the "wanshen" preferences and the
 * city id held by MyApp. Once the activity exists, it builds a query URL, sends it through a
 * Volley queue, and parses each JSON row into a MyDateBean for a MyOrderListAdapter. The same load
 * runs again when the refresh button is tapped or when an EventType.RefundEvent is posted on
 * EventBus. onDestroyView releases the view binding, the EventBus registration and the requests
 * tagged with this fragment.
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
import com.calritia.wanshen.adapters.MyOrderListAdapter;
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

/**
 * 约会列表
 * */
public class MyOrderListFragment extends Fragment {
    private static final String TAG = "MyOrderListFragment";
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ll_none)
    LinearLayout llNone;
    private final String APP="http://api.example/";
    private final String USERID="&userid=";
    private final String CITYID="&cityid=";
    private final String PAGE="&page=";
    private final String urls="?action=app&do=morderlist";
    private String userid="";
    private String cityid="";
    private final String USERid="userid";
    private int count=1;
    private int pagesize=10;
    private SharedPreferences shared;
    private RequestQueue mQueue;
    private MyApp app;
    private ToastUtils tu;
    private int nextpage;
    private int currentpage;
    Unbinder unbinder;


    public MyOrderListFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This registration is undone in onDestroyView, so each created view has exactly one
        // matching unregister.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initConfig must run before loadData because loadData reads the preferences, the queue
        // and the city id that it sets.
        initConfig();
        loadData();
    }
    private void initConfig(){
        shared = getActivity().getSharedPreferences("wanshen", Context.MODE_PRIVATE);
        mQueue= Volley.newRequestQueue(getActivity());
        app=(MyApp)getActivity().getApplication();
        cityid=app.getCityid();
    }
    private void loadData() {
        userid=shared.getString("userid","");
        String url=APP+urls+USERID+userid+CITYID+cityid+PAGE+count+GetKey.getkey();
        LogUtils.i(TAG,"==>"+url);
        tu=new ToastUtils(getActivity());
        // The toast stays up until a response or error callback cancels it.
        tu.showToastAlong();
        final StringRequest stringRequest = new StringRequest(url, new Response.Listener<String> (){
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    LogUtils.i(TAG, json.toString());
                    // The list is replaced only when the code is "000" and the data array is
                    // non-empty. Any other code, or an empty array, leaves the adapter and the
                    // visibility of both views as they were.
                    if (code.equals("000")) {
                        JSONArray data = json.getJSONArray("data");
                        LogUtils.i(TAG, "数据条数：" + data.length());

                        if (data.length() > 0) {
                            llNone.setVisibility(View.GONE);
                            listview.setVisibility(View.VISIBLE);
                            ArrayList<MyDateBean> dateInfoList=new ArrayList<MyDateBean>();
                            for (int i = 0; i < data.length(); i++) {
                                // Each array element is turned back into JSON text and parsed on
                                // its own by Gson.
                                MyDateBean dateInfo = new Gson().fromJson(data.get(i).toString(), MyDateBean.class);
                                dateInfoList.add(dateInfo);
                               }
                            MyOrderListAdapter dateAdapter=new MyOrderListAdapter(getActivity(),dateInfoList);
                            listview.setAdapter(dateAdapter);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.i("json","==>"+e.getMessage());
                }
                // This sits after the try/catch, so the toast is also dismissed when parsing
                // throws a JSONException.
                tu.cancel();
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.d("error","==>"+e.toString());
                tu.cancel();
                // A network or server error swaps the list for the empty-state layout.
                llNone.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });
        // Tagging with the fragment lets cancelAll(this) in onDestroyView drop requests that are
        // still pending.
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }
    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the reload and the
     * view updates run on the UI thread.
     */
    public void onEventMainThread(EventType.RefundEvent event) {
        loadData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mQueue != null) {
            // Cancelling first means no callback touches the views after unbind; stopping the
            // queue ends its worker threads, and a new queue is built on the next
            // onActivityCreated.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    @OnClick(R.id.bt_refresh)
    public void onClick() {
        loadData();
    }
}
