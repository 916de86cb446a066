/*
 * Shows a pull-to-refresh grid of people fetched page by page from a remote JSON API, filtered by
 * city, coordinates and six filter values. onCreateView wires the grid, reads the stored user id
 * and the city and coordinates from the application object, and calls getdata to load page 1. A
 * pull down reloads page 1 through getdata, and a pull up calls loadmore to fetch the next page
 * and append it. The two loaders share listItems, myAdapter and the flags isover and finish_load,
 * which stop overlapping or useless requests. A broadcast receiver replaces the filter values and
 * reloads, and onDestroyView unregisters it and cancels every request tagged with this fragment.
 */
package com.calritia.wanshen.fragments;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.LoginActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.adapters.PersonGridAdapter;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeatPersonFragment extends Fragment {
    /**
     * Sent as the "to" extra to MainActivity when a pull up happens with no stored user id.
     */
    private final int EXIT = 11;//传给MainActivity的"to"值

    //==================接口相关==========================
    private final String APP = "http://api.sample-host.example/";
    /**
     * Query fragments are appended in a fixed order after APP + urls; each value is passed through
     * encode() so it cannot break the query string.
     */
    private final String USERID = "&userid=";//用户登录uid
    private final String CITYID = "&cityid=";//城市编号
    private final String ATLON = "&longitude=";//用户坐标
    private final String ATLAT = "&latitude=";
    private final String PAGE = "&page=";
    private final String ATSEX = "&gender=";
    private final String ATAGE = "&age=";
    private final String ATPROJECT = "&cateid=";
    private final String ATPRICE = "&price=";
    private final String ATDISTANCE = "&distance=";
    private final String ATpriority = "&sortby=";
    /**
     * Base action query; every request URL starts with APP followed by this string, then the
     * filter parameters.
     */
    private final String urls = "?action=app&do=index&stype=2";

    //解析数据
    private final String[] itemname1 = JSONDATA.PersonGrid1;//json数据的keys
    /**
     * Both key arrays are handed to JSONResolve, which turns the response "data" text into the
     * grid's row maps.
     */
    private final String[] itemname2 = JSONDATA.PersonGrid2;//取数据的键值

    private final String SP_NAME = "wanshen";
    /**
     * Preference key under which the logged-in user id is stored in the "wanshen" preferences
     * file; an empty value means not logged in.
     */
    private final String USERid = "userid";//用户存储本地

    private GridView grid;
    private MyApp app;
    private SharedPreferences shared;
    private String userid = "";//登陆用户id
    private String cityid = "";//用户当前城市id号
    private String lon = "";//当前城市经度
    private String lat = "";//当前城市纬度
    private LinearLayout ll_none;

    /**
     * Page number used by getdata; nothing here changes it, so a refresh always requests page 1.
     */
    private int count = 1;//刷新时的临时页数
    private int pagesize = 10;//每页行数
    /**
     * Derived from the current row count when a pull up starts; loadmore requests nextpage, which
     * is currentpage + 1.
     */
    private int currentpage;//当前最后一页显示的页面的位置
    private int nextpage;//下一页的页数

    private PullToRefreshGridView pull_refresh_grid;//下拉刷新、上拉加载更多
    private PersonGridAdapter myAdapter;
    private List<Map<String, Object>> listItems;

    /**
     * Set when a response returns fewer than pagesize rows or no data, so later pull ups only
     * close the indicator.
     */
    private boolean isover = false;//是否到底最后一页了
    /**
     * False only while a loadmore request is in flight; both pull directions check it so a refresh
     * and a load more never overlap.
     */
    private boolean finish_load = true;//是否刷新完毕
    private Toast mToast;

    private RequestQueue mQueue;
    private ToastUtils tu;

    /**
     * Filter values sent with every request; "0" is the default until MessageReceiver replaces
     * them.
     */
    private String sex = "0";//性别
    private String age = "0";//年龄
    private String project = "0";//项目
    private String price = "0";//价格
    private String distance = "0";//距离
    private String priority = "0";//优先

    /**
     * Mirrors setUserVisibleHint so the loading toast in getdata appears only while this page is
     * visible to the user.
     */
    private boolean isShow = false;

    /**
     * Broadcast action whose extras carry new filter values; receiving it triggers a fresh load of
     * page 1.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.calritia.wanshen.HEATPERSON_MESSAGE_RECEIVED_ACTION";

    private MessageReceiver mMessageReceiver;

    /**
     * Extra keys read by MessageReceiver; the sender must use these exact names or the matching
     * filter becomes null.
     */
    private final String PRICE = "price";
    private final String AGE = "age";
    private final String SEX = "sex";
    private final String PROJECT = "project";
    private final String DISTANCE = "distance";
    private final String PRIORITY = "priority";

    public HeatPersonFragment() {

    }

    /**
     * Builds the view, then sets up shared, mQueue and app before the first getdata, which reads
     * userid and cityid. The pull listeners read shared lazily, so they work even though it is
     * assigned after they are attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_person, container, false);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.hide();
        ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
        // The empty view starts invisible and is shown only when a response has no rows.
        ll_none.setVisibility(View.INVISIBLE);
        pull_refresh_grid = (PullToRefreshGridView) mainView.findViewById(R.id.pull_refresh_grid);
        // BOTH enables pull down (reload page 1) and pull up (load the next page) on the same
        // grid.
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);//启用两端拉
        pull_refresh_grid.setShowIndicator(false);
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");// 释放立即刷新，提示
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");// 释放立即加载，提示
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 加载时

        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // If a load more is running, the reload is skipped and the indicator is closed
                // after 500 ms, so the lists of the two requests cannot interleave.
                if (finish_load) {
                    getdata();
                } else {
                    pull_refresh_grid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pull_refresh_grid.onRefreshComplete();
                        }
                    }, 500);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Read fresh on each pull, so a login that happened after the view was built is
                // picked up.
                userid = shared.getString(USERid, "");
                if (TextUtils.isEmpty(userid)) {
                    pull_refresh_grid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pull_refresh_grid.onRefreshComplete();
                        }
                    }, 0);
                    // With no stored user id, the pull closes at once and MainActivity is started
                    // with "to" = EXIT instead of loading more.
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.putExtra("to", EXIT);
                    startActivity(it);
                } else {
                    // A null list (no successful load yet) counts as 0 rows, which fails the size
                    // check below.
                    int size = 0;
                    if (listItems != null) {
                        size = listItems.size();
                    }
                    // Only a full first page or more allows paging: with pagesize 10 a list of 7
                    // rows never loads more.
                    if (!isover && finish_load && (size > pagesize || size == pagesize)) {

                        // Rounds up to whole pages: 20 rows gives currentpage 2 and nextpage 3; 25
                        // rows gives currentpage 3 and nextpage 4, so the partial page is not
                        // requested again.
                        currentpage = (size % pagesize) == 0 ? size / pagesize : (size / pagesize) + 1;
                        nextpage = currentpage + 1;//更多开始的页数
                        // Cleared before the request starts and set back to true by both loadmore
                        // callbacks, so a second pull up or a pull down cannot start another
                        // request meanwhile.
                        finish_load = false;
                        loadmore();
                    } else {
                        pull_refresh_grid.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pull_refresh_grid.onRefreshComplete();
                            }
                        }, 500);
                    }
                }

            }

        });
        grid = pull_refresh_grid.getRefreshableView();
        // Image loading continues during scroll and fling because both pause flags are false.
        grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // A tap opens LoginActivity when no user id is stored; otherwise it opens
                // PersonActivity for that row.
                userid = shared.getString(USERid, "");
                if (TextUtils.isEmpty(userid)) {//无登录ID
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Rows whose id is empty or the text "null" are ignored, so placeholder
                    // entries cannot open a detail page.
                    String id = listItems.get(position).get("id").toString();
                    if (!(TextUtils.isEmpty(id) || id.equals("null"))) {//有数据
                        String name = listItems.get(position).get("name").toString();
                        Intent it = new Intent(getActivity(), PersonActivity.class);
                        it.putExtra("id", id);
                        it.putExtra("name", name);
                        startActivity(it);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }
            }
        });
        // Mode 0 is Context.MODE_PRIVATE; the same file and key are read on every pull and tap.
        shared = getActivity().getSharedPreferences(SP_NAME, 0);
        mQueue = Volley.newRequestQueue(getActivity());
        app = (MyApp) getActivity().getApplication();
        cityid = app.getCityid();
        lon = app.getLon();
        lat = app.getLat();
        userid = shared.getString(USERid, "");//登陆信息用户ID
        // First load of page 1; the receiver is registered afterwards, so filter broadcasts reach
        // only a view that already exists.
        getdata();

        registerMessageReceiver();
        return mainView;
    }

    //获得列表数据
    private void getdata() {
        // When either URL constant is empty, ten fixed rows are shown and isover is set, so no
        // paging is attempted.
        if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP)) {
            listItems = new ArrayList<Map<String, Object>>();
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map1.put("name", "豆腐西施");
            map1.put("isbao", "1");
            map1.put("distance", "132321");
            map1.put("time", "2016-02-16 15:34:26");
            map1.put("heat", "8912");
            map1.put("ordernumber", "176");
            map1.put("id", "1");
            listItems.add(map1);

            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map2.put("name", "豆腐西施");
            map2.put("isbao", "0");
            map2.put("distance", "132321");
            map2.put("time", "2016-02-17 15:34:26");
            map2.put("heat", "8912");
            map2.put("ordernumber", "176");
            map2.put("id", "1");
            listItems.add(map2);

            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map3.put("name", "豆腐西施");
            map3.put("isbao", "1");
            map3.put("distance", "132321");
            map3.put("time", "2016-02-17 15:34:26");
            map3.put("heat", "8912");
            map3.put("ordernumber", "176");
            map3.put("id", "1");
            listItems.add(map3);

            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map4.put("name", "豆腐西施");
            map4.put("isbao", "1");
            map4.put("distance", "132321");
            map4.put("time", "2016-02-16 15:34:26");
            map4.put("heat", "8921312");
            map4.put("ordernumber", "176");
            map4.put("id", "1");
            listItems.add(map4);

            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map5.put("name", "豆腐西施");
            map5.put("isbao", "1");
            map5.put("distance", "132321");
            map5.put("time", "2016-02-14 15:34:26");
            map5.put("heat", "891422");
            map5.put("ordernumber", "176");
            map5.put("id", "1");
            listItems.add(map5);

            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map6.put("name", "豆腐西施");
            map6.put("isbao", "1");
            map6.put("distance", "132321");
            map6.put("time", "2016-02-16 15:34:26");
            map6.put("heat", "891652");
            map6.put("ordernumber", "176");
            map6.put("id", "1");
            listItems.add(map6);

            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map7.put("name", "豆腐西施");
            map7.put("isbao", "1");
            map7.put("distance", "132321");
            map7.put("time", "2016-01-16 15:34:26");
            map7.put("heat", "892");
            map7.put("ordernumber", "1761");
            map7.put("id", "1");
            listItems.add(map7);

            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map8.put("name", "豆腐西施");
            map8.put("isbao", "1");
            map8.put("distance", "132321");
            map8.put("time", "2016-02-16 15:34:26");
            map8.put("heat", "8912");
            map8.put("ordernumber", "17621");
            map8.put("id", "1");
            listItems.add(map8);

            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map9.put("name", "豆腐西施");
            map9.put("isbao", "1");
            map9.put("distance", "12321");
            map9.put("time", "2016-02-16 15:34:26");
            map9.put("heat", "8912");
            map9.put("ordernumber", "176");
            map9.put("id", "1");
            listItems.add(map9);

            Map<String, Object> map10 = new HashMap<String, Object>();
            map10.put("url", "http://img4q.duitang.com/uploads/item/201503/04/20150304124255_euUXQ.jpeg");
            map10.put("name", "豆腐西施");
            map10.put("isbao", "1");
            map10.put("distance", "132321");
            map10.put("time", "2016-02-16 15:34:26");
            map10.put("heat", "8912");
            map10.put("ordernumber", "176");
            map10.put("id", "1");
            listItems.add(map10);

            // A new adapter is built over the fixed list, and the grid is shown in place of the
            // empty view.
            myAdapter = new PersonGridAdapter(getActivity(), listItems);
            ll_none.setVisibility(View.GONE);
            pull_refresh_grid.setVisibility(View.VISIBLE);
            grid.setAdapter(myAdapter);
            isover = true;
            pull_refresh_grid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_refresh_grid.onRefreshComplete();
                }
            }, 500);
        } else {
            // The city id is read again from the application object on each reload, so a city
            // change takes effect on the next refresh; lon and lat keep the values read in
            // onCreateView.
            cityid = app.getCityid();
            // Example shape: APP + urls + "&userid=42&cityid=..." + "&page=1" + the six filters +
            // coordinates + the GetKey.getkey() suffix, in that order.
            String url = APP + urls + USERID + encode(userid) + CITYID + encode(cityid) + PAGE + count + ATSEX + encode(sex) + ATAGE + encode(age) + ATPRICE + encode(price) +
                    ATPROJECT + encode(project) + ATDISTANCE + encode(distance) + ATpriority + encode(priority) + ATLON + encode(lon) + ATLAT + encode(lat) + GetKey.getkey();
            LogUtils.e("url", "==>" + url);
            // A new ToastUtils is created per request and stored in tu, so both callbacks cancel
            // the toast for this request.
            tu = new ToastUtils(getActivity());
            if (isShow) {
                tu.showToastAlong();
            }
            // Reset before the request so a reload with new filters can page again even if the
            // previous list had ended.
            isover = false;
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {

                    LogUtils.e("heat result", "==>" + result);
                    // The indicator is closed before parsing, so it also closes when the JSON is
                    // malformed.
                    pull_refresh_grid.onRefreshComplete();

                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        // Only code "000" counts as success; any other code shows the server's
                        // message field and hides the grid.
                        if (code.equals("000")) {
                            String dd = json.getString("data");
                            // An empty, "null" or "[]" data string is treated as no results and
                            // shows the empty view.
                            if (!(TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]"))) {
                                JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
                                listItems = jr.getlistItems();
                                myAdapter = new PersonGridAdapter(getActivity(), listItems);
                                ll_none.setVisibility(View.GONE);
                                pull_refresh_grid.setVisibility(View.VISIBLE);
                                grid.setAdapter(myAdapter);
                                // A short page means the server has no more rows; for example, 6
                                // rows with pagesize 10 sets isover and blocks pull up.
                                if (jr.numberofadd() < pagesize) {//不足每页的行数
                                    isover = true;
                                }
                                // Zero parsed rows from a non-empty data string still shows the
                                // empty view instead of an empty grid.
                                if (jr.numberofadd() == 0) {//无数据显示无数据图片
                                    ll_none.setVisibility(View.VISIBLE);
                                    pull_refresh_grid.setVisibility(View.GONE);
                                }
                            } else {
                                ll_none.setVisibility(View.VISIBLE);
                                pull_refresh_grid.setVisibility(View.GONE);
                            }

                        } else {
                            // A non-success code with an empty value falls back to a fixed
                            // message; in both cases the grid and the empty view are hidden.
                            if (!TextUtils.isEmpty(code)) {
                                showToast(json.getString("message"));
                                ll_none.setVisibility(View.INVISIBLE);
                                pull_refresh_grid.setVisibility(View.GONE);
                            } else {
                                showToast("返回状态值错误");
                                ll_none.setVisibility(View.INVISIBLE);
                                pull_refresh_grid.setVisibility(View.GONE);
                            }

                        }
                    } catch (JSONException e) {
                        // A parse failure, including a missing "code", "data" or "message" field,
                        // shows a parse-error toast and hides the grid.
                        LogUtils.e("json", "==>" + e.getMessage());
                        showToast("返回值解析错误");
                        ll_none.setVisibility(View.INVISIBLE);
                        pull_refresh_grid.setVisibility(View.GONE);
                    }
                    // Runs after every parse path, so the loading toast never stays up after a
                    // response.
                    tu.cancel();
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            // On a network error the toast is cancelled, a connection error string
                            // is shown, and the indicator is closed.
                            Log.d("error", "==>" + e.toString());
                            tu.cancel();
                            showToast(getResources().getString(R.string.http_client_false));
                            ll_none.setVisibility(View.INVISIBLE);
                            pull_refresh_grid.setVisibility(View.GONE);
                            pull_refresh_grid.onRefreshComplete();
                        }
                    });
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
        }
    }

    /**
     * Fetches page nextpage with the same filters as getdata and appends the rows to listItems; it
     * expects finish_load to have been cleared by the caller.
     */
    private void loadmore() {
        if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP)) {
            finish_load = true;
            pull_refresh_grid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_refresh_grid.onRefreshComplete();
                }
            }, 500);
        } else {
            // Unlike getdata, it reuses the cityid from the last reload, so the appended page
            // matches the list already shown.
            String url = APP + urls + USERID + encode(userid) + CITYID + encode(cityid) + PAGE + nextpage + ATSEX + encode(sex) + ATAGE + encode(age) + ATPRICE + encode(price) +
                    ATPROJECT + encode(project) + ATDISTANCE + encode(distance) + ATpriority + encode(priority) + ATLON + encode(lon) + ATLAT + encode(lat) + GetKey.getkey();
            LogUtils.e("more url", "==>" + url);
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e("more result", "==>" + result);

                    try {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("code");
                        // A non-"000" code leaves the list and isover unchanged; only finish_load
                        // is reset below.
                        if (code.equals("000")) {
                            String dd = json.getString("data");
                            if (!(TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]"))) {
                                // Passing the current listItems lets JSONResolve build on the
                                // existing rows, and only notifyDataSetChanged is called, so the
                                // existing adapter is kept.
                                JSONResolve jr = new JSONResolve(dd, itemname1, itemname2, listItems);
                                listItems = jr.getlistItems();
                                myAdapter.notifyDataSetChanged();
                                // For example, 3 new rows with pagesize 10 marks the end, so the
                                // next pull up only closes the indicator.
                                if (jr.numberofadd() < pagesize) {//不足每页的行数
                                    isover = true;
                                }
                            } else {
                                // An empty data string on a later page ends paging and tells the
                                // user there is nothing more.
                                showToast("没有更多了");
                                isover = true;
                            }

                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged here, unlike in getdata; the list stays as
                        // it was.
                        LogUtils.e("json", "==>" + e.getMessage());
                    }
                    // Reset on every success path so a later pull down or pull up is allowed
                    // again.
                    finish_load = true;
                    pull_refresh_grid.onRefreshComplete();
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            Log.d("error", "==>" + e.toString());
                            showToast(getResources().getString(R.string.http_client_false));
                            // The error path also resets the flag; without it, pull down and pull
                            // up would stay blocked after one failed request.
                            finish_load = true;
                            pull_refresh_grid.onRefreshComplete();
                        }
                    });
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
        }

    }

    /**
     * Inner class so it can write the filter fields and call getdata on this fragment directly.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All six extras are replaced together; an extra missing from the intent becomes null,
            // which encode() sends as the text "null".
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                price = intent.getStringExtra(PRICE);
                age = intent.getStringExtra(AGE);
                sex = intent.getStringExtra(SEX);
                project = intent.getStringExtra(PROJECT);
                distance = intent.getStringExtra(DISTANCE);
                priority = intent.getStringExtra(PRIORITY);
                // Reloads page 1 with the new filters; isover is reset inside getdata so paging
                // works again.
                getdata();
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordering when the broadcast is sent as an ordered broadcast.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered on the host activity, so it must be unregistered from the same activity, as
        // onDestroyView() does.
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the pager when this page becomes visible or hidden, which decides whether getdata
     * shows its loading toast.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;
    }

    /**
     * Must run after registerMessageReceiver; unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mMessageReceiver);
        if (mQueue != null) {
            // Cancels pending requests tagged with this fragment so no callback touches the
            // destroyed views, then stops the queue, which onCreateView recreates.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Converts any value with String.valueOf and then percent-encodes it, so a null becomes "null"
     * and spaces or '&' cannot split the query.
     */
    private static String encode(Object value) {
        return Uri.encode(String.valueOf(value));
    }

    /**
     * One Toast is reused and its text replaced, so quick successive messages replace each other
     * instead of queueing.
     */
    private void showToast(String msg) {

        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
        }

        mToast.show();

    }
}
