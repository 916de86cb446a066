/*
 * Shows the order list for the user ID stored in shared preferences in a pull-to-refresh list,
 * fetched page by page over Volley, and lets the user confirm receipt, cancel a refund, request a
 * refund or write a review. onActivityCreated wires the views first, then loads preferences, the
 * request queue and the city, and only then fetches. That order matters because loadData reads
 * shared and mQueue. Pull-down replaces the rows and pull-up appends the next page; the shared
 * flags finish_load and isover keep pull-up from starting while a page load runs and stop paging
 * after a short page. Row and recommendation taps arrive as Message objects on mHandler, which
 * routes them to network calls or activities, and successful changes are broadcast on EventBus.
 */
package com.calritia.wanshen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.im.android.eventbus.EventBus;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.OrderReview2Activity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.RefundActivity;
import com.calritia.wanshen.adapters.BillListAdapter;
import com.calritia.wanshen.adapters.TuijianGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.DialogCreator;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.JSONResolve;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.yeyclude.tools.DensityUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//已预约单列
public class DoingFragment extends Fragment implements View.OnClickListener {
    private Button btn_none;
    private LinearLayout ll_none;
    private PullToRefreshListView mPullRefreshListView;
    private ListView list;
    private ToastUtils tu;
    /**
     * Holds the displayed rows; its getArrayList() size drives the pull-up page calculation, and
     * it is built with mHandler so row buttons can post actions back here.
     */
    private BillListAdapter myAdapter;
    private ArrayList<Map<String, Object>> listItems;
    private MyApp app;
    private RequestQueue mQueue;
    private Toast mToast;

    /**
     * Derived in pull-up from the number of rows already loaded; only nextpage is put into a
     * request URL.
     */
    private int currentpage ;
    private int nextpage ;
    /**
     * Used both as the request code for the review screen and as the result code onActivityResult
     * expects before refreshing.
     */
    private final int ORDER = 36;
    private final String APP = "http://backend.example/";
    private final String USERID = "&userid=" ;
    private final String CITYID = "&cityid=" ;
    private final String PAGE = "&page=";
    /**
     * Base query for the list; loadData and loadmore append user ID, city ID, page number and the
     * GetKey.getkey() suffix in that order.
     */
    private final String urls = "?action=app&do=userorderlist&status=100";//订单列表
    private final String url1 = "?action=app&do=startorder&orderid=";//确认收货
    private final String url2 = "?action=app&do=outrefund";//取消退单
    /**
     * Both name arrays are handed to JSONResolve together with the data string to turn each JSON
     * item into a row map.
     */
    private final String itemname1[] = JSONDATA.MyOrderList1;
    private final String itemname2[] = JSONDATA.MyOrderList2;
    /**
     * loadData always sends this value and nothing in this class changes it, so pull-down always
     * requests the same page while pull-up uses nextpage.
     */
    private int count = 1; //当前页
    /**
     * Divisor for the page calculation and the threshold for end of data: a response with fewer
     * items than this sets isover.
     */
    private int pagesize = 10; //每页数目
    /**
     * Reset at the start of every loadData, set by a short or empty page; while true, pull-up only
     * closes its header.
     */
    private boolean isover = false; //是否已加载完毕
    /**
     * False only while a loadmore request is in flight; during that time pull-down, pull-up and
     * every handler action are ignored.
     */
    private boolean finish_load = true; //是否加载完成

    private final String SP_NAME = "wanshen";
    private final String USERid = "userid" ;
    private SharedPreferences shared ;
    /**
     * Re-read from preferences before each list load; BillConfirm and RefundCancel reuse the last
     * value read.
     */
    private String userid = "" ; // 用户ID
    /**
     * Read once from MyApp in initConfig and not refreshed afterwards.
     */
    private String cityid = "" ; // 城市ID

    /**
     * The most recently created dialog, either the confirm prompt or the recommendation grid;
     * onDestroy dismisses it if it is still showing.
     */
    private Dialog dialog = null;

    /**
     * Mirrors setUserVisibleHint so the loading toast in loadData only appears when this page is
     * the one the user sees.
     */
    private boolean isShow = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_myrelease, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before loadData because loadData's callbacks touch the list, empty
        // panel and adapter created there.
        initViews();
        // initConfig must run before loadData, which reads shared, mQueue and cityid.
        initConfig();
        loadData();
    }
    /*初始化控件*/
    private void initViews() {
        ll_none = (LinearLayout)getView().findViewById(R.id.ll_none);
        // The empty panel starts invisible and is shown only after an empty result or a network
        // error.
        ll_none.setVisibility(View.INVISIBLE);
        btn_none = (Button) getView().findViewById(R.id.btn_none);
        btn_none.setOnClickListener(this);
        // Mode BOTH enables both callbacks of the OnRefreshListener2 below: pull-down reloads and
        // pull-up loads the next page.
        mPullRefreshListView = (PullToRefreshListView)getView().findViewById(R.id.pull_refresh_list);
        // 设置PullToRefresh下拉加载控件可用(可以上拉也可以下拉)
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setShowIndicator(false);
        //下拉显示的
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        //上拉显示的
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");

        // Every branch of both callbacks ends in onRefreshComplete, either directly, delayed, or
        // from a request callback, so the header never stays spinning.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                if (finish_load) {
                    loadData();
                } else {
                    // While a load-more is running, pull-down does not reload; the header is
                    // closed after 500 ms instead.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                userid = shared.getString(USERid, "");
                // Without a stored user ID the header is closed at once, MainActivity is opened
                // with extra to=11 and no page is requested.
                if(TextUtils.isEmpty(userid)){
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 0);
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.putExtra("to", 11); //进入登录页
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                int size = 0;
                // Row count currently in the adapter, which is all pages loaded so far.
                if (myAdapter != null) size = myAdapter.getArrayList().size();
                // Paging needs at least one full page loaded, so a list of fewer than 10 rows
                // never requests a second page.
                if (!isover && finish_load && (size > pagesize| size == pagesize)) {
                    // Rounds up to whole pages: 20 rows gives 20/10 = 2, so currentpage 2 and
                    // nextpage 3; 25 rows gives 2 + 1 = 3 and nextpage 4.
                    currentpage = size % pagesize == 0 ? size / pagesize : size / pagesize + 1;
                    nextpage = currentpage + 1;
                    // Cleared here and set back to true by every exit of loadmore, including its
                    // early return and both callbacks.
                    finish_load = false;
                    loadmore();
                } else {
                    // Paging not allowed (end reached, load running or short list): just close the
                    // footer after 500 ms.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        list = mPullRefreshListView.getRefreshableView();
        //为ListView准备适配器
        myAdapter = new BillListAdapter(getActivity(),mHandler);
        list.setAdapter(myAdapter);
    }
    /*初始化参数*/
    private void initConfig() {
        shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A new queue is created each time the activity is created; onDestroyView stops it.
        mQueue = Volley.newRequestQueue(getActivity());
        app = (MyApp) getActivity().getApplication();
        cityid = app.getCityid();
    }
    /*获取数据*/
    private void loadData() {
        //判断是否配置url
        if (TextUtils.isEmpty(APP)|TextUtils.isEmpty(urls)) {
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 500);
            // Leaves the header closed and issues no request when either URL part is empty.
            return;
        }
        // Re-read every time so a login done elsewhere is picked up on the next refresh or retry.
        userid = shared.getString(USERid, "");
        if(TextUtils.isEmpty(userid)){
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 0);
            Intent it = new Intent(getActivity(), MainActivity.class);
            it.putExtra("to", 11); //进入登录页
            startActivity(it);
            // The return below skips the request; the list is left as it was.
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        // Example shape: the base path, the query from urls, then user ID, city ID, page count and
        // the GetKey.getkey() suffix appended with no separator.
        String url = APP + urls + USERID + userid +CITYID + cityid + PAGE + count + GetKey.getkey();
        LogUtils.e("url", "==>" + url);

        // A new ToastUtils is created per load; the same field is reassigned by BillConfirm and
        // RefundCancel, so cancel() acts on the latest one.
        tu = new ToastUtils(getActivity());
        //可见时显示加载提示
        if(isShow)tu.showToastAlong();
        isover = false;
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        LogUtils.e("all result", "==>" + result);
                        // The header is closed as soon as any response arrives, before parsing, so
                        // a parse error does not leave it spinning.
                        mPullRefreshListView.onRefreshComplete();
                        try {
                            JSONObject json = new JSONObject(result);
                            String code = json.getString("code");
                            // Only code "000" counts as success; a missing code throws
                            // JSONException and lands in the catch below.
                            if (code.equals("000")) {
                                String dd = json.getString("data");
                                // An empty string, the text null or an empty array all mean no
                                // orders: the empty panel is shown and the list hidden, without
                                // clearing the adapter.
                                if(TextUtils.isEmpty(dd)|dd.equals("null")|dd.equals("[]")){
                                    //暂无数据
                                    ll_none.setVisibility(View.VISIBLE);
                                    mPullRefreshListView.setVisibility(View.GONE);
                                }else {
                                    JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
                                    listItems = jr.getlistItems();
                                    ll_none.setVisibility(View.GONE);
                                    mPullRefreshListView.setVisibility(View.VISIBLE);
                                    // Clearing before adding means a reload discards any pages
                                    // appended by pull-up and starts again from this page.
                                    myAdapter.clearAll();
                                    myAdapter.addItemArrayList(listItems);
                                    // For example 7 items on this page sets isover so pull-up
                                    // stops; exactly 10 leaves paging open.
                                    if (jr.numberofadd() < pagesize) {
                                        isover = true;
                                    }
                                    // A data string that parses to zero items is treated the same
                                    // as an empty one.
                                    if (jr.numberofadd() == 0) {
                                        ll_none.setVisibility(View.VISIBLE);
                                        mPullRefreshListView.setVisibility(View.GONE);
                                    }
                                }
                            } else if(!TextUtils.isEmpty(code)){
                                // Other codes show the server message; the list is hidden and the
                                // empty panel made INVISIBLE, so its retry button is not offered.
                                showToast(json.getString("message"));
                                ll_none.setVisibility(View.INVISIBLE);
                                mPullRefreshListView.setVisibility(View.GONE);
                            }else{
                                // Reached only when code is present but empty.
                                showToast("返回状态值错误");
                                ll_none.setVisibility(View.INVISIBLE);
                                mPullRefreshListView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Unparseable responses hide both views, leaving the page blank until
                            // the next pull or retry.
                            LogUtils.e("json", "==>" + e.getMessage());
                            showToast("返回值解析错误");
                            ll_none.setVisibility(View.INVISIBLE);
                            mPullRefreshListView.setVisibility(View.GONE);
                        }
                        // The loading toast is cancelled on every parsed path, including the catch
                        // block.
                        tu.cancel();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Log.d("error", "==>" + e.toString());
                        tu.cancel();
                        //网络连接有问题
                        ll_none.setVisibility(View.VISIBLE);
                        // A network error shows the empty panel, whose button calls loadData
                        // again.
                        mPullRefreshListView.setVisibility(View.GONE);
                        mPullRefreshListView.onRefreshComplete();
                    }
                }
        );
        // Tagging with this fragment lets onDestroyView cancel every pending request from this
        // page in one call.
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }
    private void loadmore() {
        if (TextUtils.isEmpty(APP)|TextUtils.isEmpty(urls)) {
            // The caller already set finish_load to false, so it must be restored here or paging
            // and actions would stay blocked.
            finish_load = true;
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 500);
            return;
        }
        String url = APP + urls + USERID + userid +CITYID + cityid + PAGE + nextpage + GetKey.getkey();
        LogUtils.e("more url", "==>" + url);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        LogUtils.e("more result", "==>" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // Any code other than "000" is dropped silently, but finish_load is
                            // still restored below.
                            if (json.getString("code").equals("000")) {
                                String dd = json.getString("data");
                                // Same empty checks as loadData; here they end paging with a toast
                                // instead of showing the empty panel.
                                if(TextUtils.isEmpty(dd)|dd.equals("null")|dd.equals("[]")){
                                    //暂无更多了
                                    showToast("没有更多了");
                                    isover = true;
                                }else{
                                    JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
                                    listItems = jr.getlistItems();
                                    // Appends to the existing rows; unlike loadData nothing is
                                    // cleared.
                                    myAdapter.addItemArrayList(listItems);
                                    if (jr.numberofadd() < pagesize) {
                                        isover = true;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.e("json", "==>" + e.getMessage());
                        }
                        // Runs after both success and a JSON error, so the load-more lock is
                        // always released.
                        finish_load = true;
                        mPullRefreshListView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Log.d("error", "==>" + e.toString());
                        showToast(getResources().getString(R.string.http_client_false));
                        // Network failures also release the lock, so the user can pull up again to
                        // retry the same page.
                        finish_load = true;
                        mPullRefreshListView.onRefreshComplete();
                    }
                }
        );
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }
    /*确认收货*/
    private void BillConfirm(String id,final int position) {//收货确认
        if (TextUtils.isEmpty(url1)|TextUtils.isEmpty(APP)) {
            return;
        }
        // The order ID goes directly after the orderid parameter, followed by user and city IDs
        // and the GetKey.getkey() suffix.
        String url = APP + url1 + id + USERID + userid + CITYID + cityid + GetKey.getkey();
        LogUtils.e("confirm", "==>" + url);
        tu = new ToastUtils(getActivity());
        // The loading toast is shown here regardless of isShow, unlike in loadData.
        tu.showToastAlong();
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                LogUtils.e("confirm", "==>" + result);
                tu.cancel();
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    if (code.equals("000")) {
                        // On success data must be an object whose list field holds
                        // recommendations; if it is not, JSONException skips the row update below.
                        String dd = json.getJSONObject("data").getString("list");
                        if(!TextUtils.isEmpty(dd)&&!dd.equals("null")&&!dd.equals("[]")) {
                            JSONResolve jr = new JSONResolve(dd, JSONDATA.TuijianList1, JSONDATA.TuijianList2);
                            ArrayList<Map<String, Object>> lll = jr.getlistItems();
                            //最多显示8个推荐
                            while(lll.size()>8) {
                                lll.remove(lll.size() - 1);
                            }

                            // The grid adapter also posts to mHandler, so tapping a recommendation
                            // arrives as message 43.
                            TuijianGridAdapter adapter = new TuijianGridAdapter(getActivity(), mHandler);
                            adapter.addItemArrayList(lll);
                            // Replaces the dialog field; the close button dismisses whichever
                            // dialog the field holds at that moment.
                            dialog = DialogCreator.createTuijianDialog(getActivity(), adapter, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Sizes the window to 304 by 248 dp converted to pixels for this
                            // screen.
                            dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(),304),
                                    DensityUtil.dip2px(getActivity(),248));
                            dialog.show();
                        }

                        // The row is marked confirmed and the change broadcast whether or not
                        // recommendations were shown.
                        myAdapter.setConfirm(position);
                        OrderChange();
                    } else if(!TextUtils.isEmpty(code)){
                        showToast(json.getString("message"));
                    }else{
                        showToast("返回状态值错误");
                    }
                } catch (JSONException e) {
                    LogUtils.e("json", "==>" + e.getMessage());
                    showToast("返回值解析错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.d("confirm", "==>" + e.toString());
                tu.cancel();
                showToast(getResources().getString(R.string.http_client_false));
            }
        });
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }
    private void RefundCancel(String id,final int position) {//取消退单
        // Returns before showing any toast when either URL part is empty, so nothing is visible to
        // the user.
        if (TextUtils.isEmpty(url2)|TextUtils.isEmpty(APP)) {
            return;
        }
        String url = APP + url2 + id + USERID + userid + CITYID + cityid + GetKey.getkey();
        LogUtils.e("refundcancel", "==>" + url);
        tu = new ToastUtils(getActivity());
        tu.showToastAlong();
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                LogUtils.e("refundcancel", "==>" + result);
                tu.cancel();
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    // On success the row at the position reported by the adapter is removed
                    // locally instead of reloading the list.
                    if (code.equals("000")) {
                        showToast("取消成功");
                        myAdapter.removeOrder(position);
                        OrderChange();
                    } else if(!TextUtils.isEmpty(code)){
                        showToast(json.getString("message"));
                    }else{
                        showToast("返回状态值错误");
                    }
                } catch (JSONException e) {
                    LogUtils.e("json", "==>" + e.getMessage());
                    showToast("返回值解析错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.d("refundcancel", "==>" + e.toString());
                tu.cancel();
                showToast(getResources().getString(R.string.http_client_false));
            }
        });
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }
    /*跳转到评价*/
    private void toReview(String id,String kid,String pid){
        Intent it = new Intent(getActivity(), OrderReview2Activity.class);
        it.putExtra("kid", kid);
        it.putExtra("pid", pid);
        it.putExtra("id", id);
        // The result comes back to onActivityResult under request code ORDER.
        startActivityForResult(it,ORDER);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the flag is stored; this can be called before the views exist, so nothing here
        // touches them.
        isShow = isVisibleToUser;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_none:
                // The retry button hides the panel and reloads from the page in count.
                ll_none.setVisibility(View.INVISIBLE);
                loadData();
                break;
        }
    }
    /*Handler*/
    private Handler mHandler = new Handler() {
        // Receives actions posted by BillListAdapter (what 34) and TuijianGridAdapter (what 43);
        // both are ignored while a load-more is running.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                //BillListAdapter
                case 34:
                    if(finish_load){
                    // arg1 selects the action: 4 opens the review screen, 3 cancels a refund, 2
                    // confirms receipt after a prompt, 1 opens the refund screen.
                    int i = msg.arg1;
                    if (i == 4) {//点评
                        Bundle data = msg.getData();
                        final String id = data.getString("id");
                        final String kid = data.getString("kid");
                        final String pid = data.getString("pid");
                        toReview(id,kid,pid);
                    } else if(i == 3){//申请退单取消
                        Bundle data = msg.getData();
                        final String id = data.getString("id");
                        final int position = data.getInt("position");
                        RefundCancel(id, position);
                    } else if(i == 2){//确认收货
                        Bundle data = msg.getData();
                        final String id = data.getString("id");
                        final int position = data.getInt("position");
                        // The prompt's confirm button dismisses it before calling BillConfirm,
                        // which may assign a new recommendation dialog to the same field.
                        dialog = DialogCreator.createBaseDialog(getActivity(), getResources().getString(R.string.get_receive_prompt2)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        BillConfirm(id, position);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                        // Prompt window is 308 by 121 dp converted to pixels.
                        dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 308), DensityUtil.dip2px(getActivity(), 121));
                        dialog.show();
                    } else if(i == 1) {//退单
                        Bundle data = msg.getData();
                        final String id = data.getString("id");
                        final int position = data.getInt("position");
                        Intent it = new Intent(getActivity(), RefundActivity.class);
                        it.putExtra("id", id);
                        it.putExtra("position", position);
                        // Request code 2 is matched in onActivityResult, which expects result code
                        // 2 and the row position back.
                        startActivityForResult(it, 2);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    }
                    break;
                   //TuijianGridAdapter
                case 43:
                    //推荐大咖点击
                    if(finish_load) {
                        Bundle data = msg.getData();
                        String id = data.getString("id");
                        Intent it = new Intent(getActivity(), PersonActivity.class);
                        it.putExtra("id", id);
                        it.putExtra("name", "大咖介绍");
                        // The person screen is started from the host activity, which is then told
                        // via BillOverEvent and finished.
                        getActivity().startActivity(it);
                        EventType.BillOverEvent billOverEvent = new EventType.BillOverEvent();
                        EventBus.getDefault().post(billOverEvent);
                        getActivity().finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /*更改通知主页item*/
    private void OrderChange() {
        // Posted after a confirm, a refund cancel, a review result or a refund result so other
        // screens subscribed on EventBus can update.
        EventType.BillOrderEvent billOrderEvent = new EventType.BillOrderEvent();
        EventBus.getDefault().post(billOrderEvent);
    }
    /*点评返回更新*/
    @Override
    public void onActivityResult(int requestCode, int resultCode1, Intent data) {
        super.onActivityResult(requestCode, resultCode1, data);
        // After a review the whole list is reloaded rather than one row patched.
        if(requestCode == ORDER&&resultCode1 == ORDER){
            OrderChange();
            loadData();
        }else if(requestCode == 2&&resultCode1 == 2&&data != null){
            // Defaults to -1 so a result without a position extra removes nothing.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                myAdapter.removeOrder(position);
                OrderChange();
            }
        }
    }
    @Override
    public void onDestroy() {
        // Dismisses a prompt or recommendation dialog still on screen so it is not left attached
        // after the fragment is destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        if (mQueue != null) {
            // Cancelling by tag first keeps pending callbacks from touching views that no longer
            // exist; stopping the queue ends its threads.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroyView();
    }
    private void showToast(String msg) {
        // One Toast is reused and its text replaced, so quick successive messages replace each
        // other instead of queuing.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }
}
