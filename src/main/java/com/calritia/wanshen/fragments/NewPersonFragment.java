/*
 * Shows a pull-to-refresh grid of people fetched page by page from a server, filtered by gender,
 * age, category, price, distance and sort order. onCreateView wires the grid and its pull
 * handlers, reads the user id from shared preferences and the city and coordinates from MyApp,
 * then calls getdata, which replaces the whole list with page 1. Pulling up calls loadmore for the
 * next page and appends to the list; pulling down calls getdata again. A broadcast receiver
 * updates the six filter fields and reloads page 1. The flags isover and finish_load decide
 * whether a pull-up may start a request.
 */
package com.calritia.wanshen.fragments;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPersonFragment extends Fragment {

    /**
     * Broadcast action that MessageReceiver listens for; an intent with this action carries new
     * filter values in extras keyed by the PRICE, AGE, SEX, PROJECT, DISTANCE and PRIORITY
     * constants.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.calritia.wanshen.NEWPERSON_MESSAGE_RECEIVED_ACTION";

    /**
     * Sent as the "to" extra to MainActivity when a pull-up happens with no stored user id.
     */
    private final int EXIT = 11;

    /**
     * Server base address; getdata and loadmore append the query string to it, and both also check
     * that it is non-empty before requesting.
     */
    private final String APP = "http://manager.app.example/";
    /**
     * Query parameter prefixes; each starts with '&' because it follows the fixed "?action=..."
     * part, so the value goes straight after the '='.
     */
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String ATLON = "&longitude=";
    private final String ATLAT = "&latitude=";
    private final String PAGE = "&page=";
    private final String ATSEX = "&gender=";
    private final String ATAGE = "&age=";
    private final String ATPROJECT = "&cateid=";
    private final String ATPRICE = "&price=";
    private final String ATDISTANCE = "&distance=";
    private final String ATpriority = "&sortby=";
    /**
     * The same query text is written inline in getdata and loadmore; this field takes part only in
     * their emptiness checks.
     */
    private final String urls = "?action=app&do=index&stype=3";

    /**
     * Key arrays handed to JSONResolve, which uses them to turn the server's "data" JSON into the
     * row maps the adapter reads.
     */
    private final String[] itemname1 = JSONDATA.PersonGrid1;
    private final String[] itemname2 = JSONDATA.PersonGrid2;

    /**
     * Preferences file and key holding the logged-in user id; an empty value is treated as not
     * logged in.
     */
    private final String SP_NAME = "wanshen";
    private final String USERid = "userid";

    //请求对象
    private RequestQueue mQueue;

    //等待窗口
    private ToastUtils tu;
    //缓存
    private SharedPreferences shared;

    /**
     * Placeholder layout for "no data"; getdata makes it VISIBLE for an empty result and INVISIBLE
     * on errors, while the grid is hidden in both cases.
     */
    private LinearLayout ll_none;
    private PullToRefreshGridView pull_refresh_grid;

    /**
     * One map per grid cell; getdata replaces it and loadmore reassigns it from JSONResolve, and
     * its size drives the next-page calculation.
     */
    private List<Map<String, Object>> listItems;

    private GridView grid;
    //数据的适配器
    private PersonGridAdapter myAdapter;

    /**
     * Single reused Toast so a new message replaces the text of the current one instead of
     * queueing another.
     */
    private Toast mToast; // 声明一个Toast对象用于显示

    /**
     * Query values; cityid is refreshed from MyApp on each getdata call, lon and lat only in
     * onCreateView, and userid from preferences on user actions.
     */
    private String userid = "";
    private String cityid = "";
    private String lon = "";
    private String lat = "";

    //当前页
    private int count = 1;
    /**
     * currentpage is the number of pages already held, rounded up, and nextpage is the one
     * loadmore asks for.
     */
    private int nextpage;
    private int currentpage;
    /**
     * Expected page size; a response with fewer rows than this marks the list as finished.
     */
    private int pagesize = 10;

    /**
     * True once a response brought fewer than pagesize rows (or none), so further pull-ups only
     * dismiss the indicator; getdata resets it to false.
     */
    private boolean isover = false;

    /**
     * False while a loadmore request is in flight; blocks both a second pull-up and a pull-down
     * refresh until the request ends or the view is destroyed.
     */
    private boolean finish_load = true;

    /**
     * Filter values sent with every request; "0" is the starting value for each, and
     * MessageReceiver overwrites them all at once.
     */
    private String sex = "0";
    private String age = "0";
    private String project = "0";
    private String price = "0";
    private String distance = "0";
    private String priority = "0";

    private MessageReceiver mMessageReceiver;

    private MyApp app;

    /**
     * Mirrors setUserVisibleHint so getdata shows its waiting dialog only while the fragment is
     * visible to the user.
     */
    private boolean isShow = false;

    /**
     * Intent extra keys MessageReceiver reads the filter values from.
     */
    private final String PRICE = "price";
    private final String AGE = "age";
    private final String SEX = "sex";
    private final String PROJECT = "project";
    private final String DISTANCE = "distance";
    private final String PRIORITY = "priority";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching because the fragment manager adds the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.fragment_person, container,
                false);
        // Hides the host activity's action bar each time this fragment's view is created.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.hide();

        //没数据时显示
        ll_none = (LinearLayout) mainView.findViewById(R.id.ll_none);
        // Hidden until the first response decides whether there is data.
        ll_none.setVisibility(View.INVISIBLE);

        pull_refresh_grid = (PullToRefreshGridView) mainView.findViewById(R.id.pull_refresh_grid);
        // BOTH enables pull-down (refresh) and pull-up (load more); the two loading layout proxies
        // below set the labels for the header and footer separately.
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_grid.setShowIndicator(false);
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉刷新...");
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "放开刷新...");
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新...");
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载更多...");
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "放开加载...");
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");
        // These callbacks run only on user gestures after onCreateView returns, by which time
        // shared, mQueue and app have been assigned further down.
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // A pull-down during a loadmore request does not start a second request; it closes
                // the indicator after 500 ms so the header does not stay stuck open.
                if (finish_load) {
                    getdata();
                } else {
                    pull_refresh_grid.postDelayed(new Runnable() {
                        public void run() {
                            pull_refresh_grid.onRefreshComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Re-reads the user id so a login since the view was created is picked up before
                // paging.
                userid = shared.getString(USERid, "");
                if (TextUtils.isEmpty(userid)) {
                    // Closes the footer on the next frame before leaving for MainActivity, so it
                    // does not stay in the refreshing state.
                    pull_refresh_grid.postDelayed(new Runnable() {
                        public void run() {
                            pull_refresh_grid.onRefreshComplete();
                        }
                    }, 0);
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.putExtra("to", EXIT);
                    startActivity(it);
                } else {
                    int size = 0;
                    if (listItems != null) {
                        size = listItems.size();
                    }
                    // The size test equals size < pagesize: with fewer than 10 rows the first page
                    // was already short, so there is nothing more to load; the same happens when
                    // isover is set or a load is running.
                    if (isover || !finish_load || (size <= pagesize && size != pagesize)) {
                        pull_refresh_grid.postDelayed(new Runnable() {
                            public void run() {
                                pull_refresh_grid.onRefreshComplete();
                            }
                        }, 500);
                    } else {
                        // Ceiling division: 10 rows give currentpage 1 and nextpage 2; 15 rows
                        // give 15 / 10 + 1 = 2 and nextpage 3.
                        currentpage = size % pagesize == 0 ? size / pagesize : (size / pagesize) + 1;
                        nextpage = currentpage + 1;
                        // Set before loadmore so a second pull-up in the meantime is refused;
                        // loadmore's listeners set it back to true.
                        finish_load = false;
                        loadmore();
                    }
                }
            }
        });
        grid = pull_refresh_grid.getRefreshableView();
        // Pauses image loading only when the list is flung or touched, depending on the two flags;
        // both are false here, so loading continues while scrolling.
        grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opening a person requires a stored user id; without one the user is sent to
                // LoginActivity instead.
                userid = shared.getString(USERid, "");
                if (TextUtils.isEmpty(userid)) {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Position indexes listItems directly, which matches the adapter built from
                    // the same list.
                    String id11 = listItems.get(position).get("id").toString();
                    // Rows whose id is empty or the text "null" are ignored, so tapping them does
                    // nothing.
                    if (!TextUtils.isEmpty(id11) && !id11.equals("null")) {
                        String name = listItems.get(position).get("name").toString();
                        Intent it = new Intent(getActivity(), PersonActivity.class);
                        it.putExtra("id", id11);
                        it.putExtra("name", name);
                        startActivity(it);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });

        //缓存
        shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        //请求对象
        mQueue = Volley.newRequestQueue(getActivity());

        // app must be set before getdata, which reads the city id from it on every call.
        app = (MyApp) getActivity().getApplication();
        cityid = app.getCityid();
        lon = app.getLon();
        lat = app.getLat();
        userid = shared.getString(USERid, "");
        // Loads page 1 as soon as the view exists; the pull handlers take over after that.
        getdata();
        // Registered only once per fragment instance, so a recreated view keeps the receiver from
        // the first onCreateView.
        if (mMessageReceiver == null) {
            registerMessageReceiver();
        }
        return mainView;
    }

    /**
     * Fetches page count of the current filter and rebuilds the grid from it. count starts at 1
     * and is not changed in this class, so this request is always for the first page. On success
     * listItems and the adapter are replaced, and isover is set when fewer than pagesize rows
     * arrive; on a non-"000" code, a parse failure or a network error the grid is hidden and a
     * toast explains why.
     */
    private void getdata() {
        if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
            // Re-read so a city change in MyApp takes effect on the next refresh.
            cityid = app.getCityid();
            // Filter values go through encodeParam while userid, cityid, lon and lat are appended
            // as they are; for example sex "1" and age "0" become "&gender=1&age=0", and
            // GetKey.getkey() is appended last.
            String url = APP + "?action=app&do=index&stype=3&userid=" + userid + CITYID + cityid + "&page=" + count + ATSEX + encodeParam(sex) + ATAGE + encodeParam(age) + ATPRICE + encodeParam(price) + ATPROJECT + encodeParam(project) + ATDISTANCE + encodeParam(distance) + ATpriority + encodeParam(priority) + ATLON + lon + ATLAT + lat + GetKey.getkey();
            LogUtils.e("url", "==>" + url);
            //等待窗口
            final ToastUtils waiting = new ToastUtils(getActivity());
            tu = waiting;
            if (isShow) {
                tu.showToastAlong();
            }
            // Cleared before the request so pull-up paging is allowed again after a refresh.
            isover = false;
            StringRequest stringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            LogUtils.e("new result", "==>" + result);
                            // Closes the header first so it closes on every outcome of a delivered
                            // response, including a parse failure.
                            pull_refresh_grid.onRefreshComplete();
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                // "000" is the success code; any other code shows the server's
                                // message.
                                if (code.equals("000")) {
                                    String dd = json.getString("data");
                                    // Treated as no data: an empty string, the literal "null" or
                                    // an empty JSON array.
                                    if (TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")) {
                                        //没有新消息
                                        ll_none.setVisibility(View.VISIBLE);
                                        pull_refresh_grid.setVisibility(View.GONE);
                                    } else {
                                        // The three-argument JSONResolve starts a fresh list;
                                        // loadmore uses the four-argument form with the existing
                                        // list.
                                        JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
                                        listItems = jr.getlistItems();
                                        // A new adapter per refresh, so loadmore's later
                                        // notifyDataSetChanged targets this one.
                                        myAdapter = new PersonGridAdapter(getActivity(), listItems);
                                        ll_none.setVisibility(View.GONE);
                                        pull_refresh_grid.setVisibility(View.VISIBLE);
                                        grid.setAdapter(myAdapter);
                                        // A short first page means there is no second page, so
                                        // pull-up will only close the footer.
                                        if (jr.numberofadd() < pagesize) {
                                            isover = true;
                                        }
                                        // The data string was non-empty but yielded no rows, so
                                        // the empty view is shown instead of an empty grid.
                                        if (jr.numberofadd() == 0) {
                                            ll_none.setVisibility(View.VISIBLE);
                                            pull_refresh_grid.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A present but non-success code shows the server's "message"
                                    // field; an empty code gets a fixed error text.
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
                                LogUtils.e("json", "==>" + e.getMessage());
                                showToast("返回值解析错误");
                                ll_none.setVisibility(View.INVISIBLE);
                                pull_refresh_grid.setVisibility(View.GONE);
                            }
                            // Reached after both the success and parse-failure paths, so the
                            // waiting dialog closes once the response is handled.
                            waiting.cancel();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    // Network failure: closes the dialog, shows the http_client_false text and
                    // hides the grid.
                    Log.d("error", "==>" + e.toString());
                    waiting.cancel();
                    showToast(getResources().getString(R.string.http_client_false));
                    ll_none.setVisibility(View.INVISIBLE);
                    pull_refresh_grid.setVisibility(View.GONE);
                    pull_refresh_grid.onRefreshComplete();
                }
            });
            // Tagging with the fragment lets onDestroyView cancel every request this class queued
            // in one call.
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
        } else {
            listItems = new ArrayList<Map<String, Object>>();
            String url1 = "http://up.2cto.com/2012/1209/20121209093827964.jpg";
            String name = "凤姐";
            String isbao = "1";
            String distance = "12321";
            String time = "2016-02-15 15:34:26";
            String number = "89121";
            String order = "176";
            String id = "1";
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("url", url1);
            map1.put("name", name);
            map1.put("isbao", isbao);
            map1.put("distance", distance);
            map1.put("time", time);
            map1.put("heat", number);
            map1.put("ordernumber", order);
            map1.put("id", id);
            listItems.add(map1);
            String url2 = "http://p1.qqyou.com/touxiang/uploadpic/2013-3/12/2013031212072023665.jpg";
            String name2 = "芙蓉姐姐";
            String isbao2 = "0";
            String distance2 = "1321";
            String time2 = "2016-02-17 15:34:26";
            String number2 = "912";
            String order2 = "176";
            String id2 = "1";
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("url", url2);
            map2.put("name", name2);
            map2.put("isbao", isbao2);
            map2.put("distance", distance2);
            map2.put("time", time2);
            map2.put("heat", number2);
            map2.put("ordernumber", order2);
            map2.put("id", id2);
            listItems.add(map2);
            String url3 = "http://img5.imgtn.bdimg.com/it/u=1027836707,1556477346&fm=21&gp=0.jpg";
            String name3 = "窦娥";
            String isbao3 = "1";
            String distance3 = "132321";
            String time3 = "2016-02-17 15:34:26";
            String number3 = "8912";
            String order3 = "176";
            String id3 = "1";
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("url", url3);
            map3.put("name", name3);
            map3.put("isbao", isbao3);
            map3.put("distance", distance3);
            map3.put("time", time3);
            map3.put("heat", number3);
            map3.put("ordernumber", order3);
            map3.put("id", id3);
            listItems.add(map3);
            String url4 = "http://www.rtysm.com/uploads/allimg/130719/1-130G9104028.jpg";
            String name4 = "窦娥";
            String isbao4 = "1";
            String distance4 = "132321";
            String time4 = "2016-02-16 15:34:26";
            String number4 = "8921312";
            String order4 = "176";
            String id4 = "1";
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("url", url4);
            map4.put("name", name4);
            map4.put("isbao", isbao4);
            map4.put("distance", distance4);
            map4.put("time", time4);
            map4.put("heat", number4);
            map4.put("ordernumber", order4);
            map4.put("id", id4);
            listItems.add(map4);
            String url5 = "http://img1.3lian.com/gif/more/11/201209/d9089fe5f7ca34552821049acca95b1f.jpg";
            String name5 = "窦娥";
            String isbao5 = "1";
            String distance5 = "132321";
            String time5 = "2016-02-14 15:34:26";
            String number5 = "891422";
            String order5 = "176";
            String id5 = "1";
            Map<String, Object> map5 = new HashMap<String, Object>();
            map5.put("url", url5);
            map5.put("name", name5);
            map5.put("isbao", isbao5);
            map5.put("distance", distance5);
            map5.put("time", time5);
            map5.put("heat", number5);
            map5.put("ordernumber", order5);
            map5.put("id", id5);
            listItems.add(map5);
            String url6 = "http://www.qqpk.cn/Article/UploadFiles/201111/20111115154927960.jpg";
            String name6 = "窦娥";
            String isbao6 = "1";
            String distance6 = "132321";
            String time6 = "2016-02-16 15:34:26";
            String number6 = "891652";
            String order6 = "176";
            String id6 = "1";
            Map<String, Object> map6 = new HashMap<String, Object>();
            map6.put("url", url6);
            map6.put("name", name6);
            map6.put("isbao", isbao6);
            map6.put("distance", distance6);
            map6.put("time", time6);
            map6.put("heat", number6);
            map6.put("ordernumber", order6);
            map6.put("id", id6);
            listItems.add(map6);
            String url7 = "http://www.qqpk.cn/Article/UploadFiles/201111/20111115154927960.jpg";
            String name7 = "窦娥";
            String isbao7 = "1";
            String distance7 = "132321";
            String time7 = "2016-01-16 15:34:26";
            String number7 = "892";
            String order7 = "1761";
            String id7 = "1";
            Map<String, Object> map7 = new HashMap<String, Object>();
            map7.put("url", url7);
            map7.put("name", name7);
            map7.put("isbao", isbao7);
            map7.put("distance", distance7);
            map7.put("time", time7);
            map7.put("heat", number7);
            map7.put("ordernumber", order7);
            map7.put("id", id7);
            listItems.add(map7);
            String url8 = "http://img1.imgtn.bdimg.com/it/u=3127144893,3455703170&fm=21&gp=0.jpg";
            String name8 = "窦娥";
            String isbao8 = "1";
            String distance8 = "132321";
            String time8 = "2016-02-16 15:34:26";
            String number8 = "8912";
            String order8 = "17621";
            String id8 = "1";
            Map<String, Object> map8 = new HashMap<String, Object>();
            map8.put("url", url8);
            map8.put("name", name8);
            map8.put("isbao", isbao8);
            map8.put("distance", distance8);
            map8.put("time", time8);
            map8.put("heat", number8);
            map8.put("ordernumber", order8);
            map8.put("id", id8);
            listItems.add(map8);
            String url9 = "http://www.qqpk.cn/Article/UploadFiles/201111/20111115154927960.jpg";
            String name9 = "窦娥";
            String isbao9 = "1";
            String distance9 = "12321";
            String time9 = "2016-02-16 15:34:26";
            String number9 = "8912";
            String order9 = "176";
            String id9 = "1";
            Map<String, Object> map9 = new HashMap<String, Object>();
            map9.put("url", url9);
            map9.put("name", name9);
            map9.put("isbao", isbao9);
            map9.put("distance", distance9);
            map9.put("time", time9);
            map9.put("heat", number9);
            map9.put("ordernumber", order9);
            map9.put("id", id9);
            listItems.add(map9);
            String url10 = "http://img1.imgtn.bdimg.com/it/u=3127144893,3455703170&fm=21&gp=0.jpg";
            String name10 = "窦娥";
            String isbao10 = "1";
            String distance10 = "132321";
            String time10 = "2016-02-16 15:34:26";
            String number10 = "8912";
            String order10 = "176";
            String id10 = "1";
            Map<String, Object> map10 = new HashMap<String, Object>();
            map10.put("url", url10);
            map10.put("name", name10);
            map10.put("isbao", isbao10);
            map10.put("distance", distance10);
            map10.put("time", time10);
            map10.put("heat", number10);
            map10.put("ordernumber", order10);
            map10.put("id", id10);
            listItems.add(map10);
            myAdapter = new PersonGridAdapter(getActivity(), listItems);
            ll_none.setVisibility(View.GONE);
            pull_refresh_grid.setVisibility(View.VISIBLE);
            grid.setAdapter(myAdapter);
            isover = true;
            pull_refresh_grid.postDelayed(new Runnable() {
                public void run() {
                    pull_refresh_grid.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * Fetches page nextpage with the same filters and hands the rows, together with the current
     * list, to JSONResolve. It differs from getdata in that the list and adapter are kept, no
     * waiting dialog is shown, and a non-"000" code or parse error is only logged. finish_load is
     * set back to true and the footer closed in both the success and error listeners, which
     * re-enables pull-up and pull-down.
     */
    private void loadmore() {
        if (!TextUtils.isEmpty(urls) && !TextUtils.isEmpty(APP)) {
            // Uses nextpage where getdata uses count; both callers compute nextpage first, so it
            // must be set before this runs.
            String url = APP + "?action=app&do=index&stype=3" + USERID + userid + CITYID + cityid + PAGE + nextpage + ATSEX + encodeParam(sex) + ATAGE + encodeParam(age) + ATPRICE + encodeParam(price) + ATPROJECT + encodeParam(project) +
                    ATDISTANCE + encodeParam(distance) + ATpriority + encodeParam(priority) + ATLON + lon + ATLAT + lat + GetKey.getkey();
            LogUtils.e("more url", "==>" + url);
            StringRequest stringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            LogUtils.e("more result", "==>" + result);
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("code").equals("000")) {
                                    String dd = json.getString("data");
                                    // An empty page ends paging and tells the user there is no
                                    // more.
                                    if (TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")) {//没有新消息
                                        showToast("没有更多了");
                                        isover = true;
                                    } else {
                                        // The current list goes in and the result replaces
                                        // listItems before the adapter is told to redraw;
                                        // numberofadd counts only the rows this page added, so 4
                                        // new rows on a page size of 10 end paging.
                                        JSONResolve jr = new JSONResolve(dd, itemname1, itemname2, listItems);
                                        listItems = jr.getlistItems();
                                        myAdapter.notifyDataSetChanged();
                                        if (jr.numberofadd() < pagesize) {
                                            isover = true;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtils.e("json", "==>" + e.getMessage());
                            }
                            // Runs after the try/catch, so a parse failure still re-enables
                            // loading and closes the footer.
                            finish_load = true;
                            pull_refresh_grid.onRefreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    Log.d("error", "==>" + e.toString());
                    showToast(getResources().getString(R.string.http_client_false));
                    finish_load = true;
                    pull_refresh_grid.onRefreshComplete();
                }
            });
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
        } else {
            finish_load = true;
            pull_refresh_grid.postDelayed(new Runnable() {
                public void run() {
                    pull_refresh_grid.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * 注册广播
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only matters for ordered broadcasts, where 1000 lets this receiver get the
        // intent ahead of lower-priority ones.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Receives filter changes from a broadcast, stores all six values and reloads page 1 so the
     * grid reflects the new filters.
     */
    public class MessageReceiver extends BroadcastReceiver {
        public MessageReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                // A missing extra yields null here, which encodeParam then turns into the text
                // "null" in the query.
                price = intent.getStringExtra(PRICE);
                age = intent.getStringExtra(AGE);
                sex = intent.getStringExtra(SEX);
                project = intent.getStringExtra(PROJECT);
                distance = intent.getStringExtra(DISTANCE);
                priority = intent.getStringExtra(PRIORITY);
                // A full reload rather than loadmore, because the held pages were fetched under
                // the old filters.
                getdata();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so getdata can decide whether to show its waiting dialog.
        isShow = isVisibleToUser;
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
        // Paired with registerMessageReceiver in onCreateView.
        getActivity().unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        if (tu != null) {
            tu.cancel();
        }
        // A cancelled loadmore never reaches its listeners, so the flag is reset here or paging
        // would stay blocked on the next view.
        finish_load = true;
        super.onDestroyView();
    }

    /**
     * URL-encodes a filter value as UTF-8, for example "a b" becomes "a+b" and "&" becomes "%26";
     * null becomes the text "null", and "" is returned if the encoding is unsupported.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Creates the Toast once, centred on screen, and only swaps its text afterwards, so rapid
     * error messages replace one another.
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
