/*
 * Shows a paged list of question-and-answer records for one project, fetched as JSON over HTTP
 * with Volley and shown in a pull-to-refresh list. Pulling down, the retry button or a successful
 * login calls getdata, which reloads the first page and builds a new adapter. Pulling up calls
 * loadmore, which asks for the next page and passes the current rows to JSONResolve along with it.
 * The flags isover and finish_load are shared by both paths: they stop paging after a short page
 * and keep two page loads from overlapping. Both paths need a stored user id and an id extra, and
 * without a user id the login screen is opened instead.
 */
package com.calritia.wanshen.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.ReviewListAdapter2;
import com.calritia.wanshen.data.JSONDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;
import com.calritia.wanshen.tools.JSONResolve;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的项目问答记录
 */
public class PersonProjectReviewActivity extends Activity implements View.OnClickListener {
    /**
     * Used both as the request code when opening the login screen and as the result code that
     * onActivityResult treats as a successful login.
     */
    private final int LOGIN = 1;

    private ImageButton ibtn_back;
    private LinearLayout ll_none;
    private Button btn_none;

    private ListView list;
    private PullToRefreshListView mPullRefreshListView;
    private ReviewListAdapter2 myAdapter;

    private final String APP = "http://manager.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    private final String PID = "&projectid=";
    private final String urls = "?action=app&do=goodsqa&mid=";
    private final String[] itemname1 = JSONDATA.ReviewList3;
    private final String[] itemname2 = JSONDATA.ReviewList4;
    private final String SP_NAME = "wanshen";
    private final String USERid = "userid";

    private SharedPreferences shared;
    /**
     * Read again from the preferences before each request rather than once, so a login finished in
     * the meantime is picked up on the next pull.
     */
    private String userid = "";
    private String cityid = "";
    private RequestQueue mQueue;
    private MyApp app;
    private List<Map<String, Object>> listItems;
    private Toast mToast;
    private ToastUtils tu;
    //count是首次加载的页码，pagesize是每页条数，currentpage是当前页数，nextpage是下一页页数
    private int count = 1;
    //两个标志是否显示完全，和是否在加载
    private boolean isover = false;
    /**
     * finish_load is false only while a loadmore request is in flight. Every exit of loadmore,
     * including its early return, sets it back to true, or paging and pull-down reloads would stay
     * locked.
     */
    private boolean finish_load = true;
    private int pagesize = 10;
    /**
     * Derived from the current list size when the user pulls up; nextpage is one more and is the
     * page that loadmore requests.
     */
    private int currentpage;
    private int nextpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personreview);

        ActionBar actionBar = getActionBar();
        // The layout supplies its own back button, so the platform bar is hidden.
        actionBar.hide();

        // initviews must run first: it creates shared, mQueue and the list view and reads the id
        // extras that getdata depends on.
        initviews();
        getdata();
    }


    /**
     * 数据初始化
     */
    private void initviews() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);

        ll_none = (LinearLayout) findViewById(R.id.ll_none);
        // The empty-state panel starts hidden; it becomes VISIBLE only when a successful response
        // carries no records.
        ll_none.setVisibility(View.INVISIBLE);
        btn_none = (Button) findViewById(R.id.btn_none);
        btn_none.setOnClickListener(this);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时显示的值
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");// 下拉到一定Y轴后显示的值
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时显示的值
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");// 刚上拉时显示的值
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");// 上拉到一定Y轴后显示的值
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 加载时显示的值

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down during a page load does not start a second request; the header is
                // just reset after half a second.
                if (finish_load) {
                    getdata();
                } else {
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }

            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up without a stored user id opens the login screen. Unlike getdata this
                // uses startActivity, so no result comes back to onActivityResult.
                userid = shared.getString(USERid, "");
                if (TextUtils.isEmpty(userid)) {
                    // Completion is posted rather than called directly, so this refresh callback
                    // returns before the header is reset.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 0);
                    Intent it = new Intent(PersonProjectReviewActivity.this, LoginActivity.class);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    int size = 0;
                    if (listItems != null) {
                        size = listItems.size();
                    }
                    // Paging continues only when the last response was full, no load is running
                    // and at least one full page is shown. Example: 20 items with pagesize 10
                    // gives currentpage 2 and nextpage 3; 25 items rounds the partial page up to
                    // currentpage 3 and nextpage 4.
                    if (!isover && finish_load && (size > pagesize || size == pagesize)) {
                        //计算当前页数
                        currentpage = (size % pagesize == 0) ? (size / pagesize) : (size / pagesize + 1);
                        //下一页的页数值
                        nextpage = currentpage + 1;
                        // Cleared before the request, so another pull-up or a pull-down is refused
                        // until loadmore's listener sets it back.
                        finish_load = false;
                        loadmore();
                    } else {
                        mPullRefreshListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        }, 500);
                    }
                }
            }
        });
        list = mPullRefreshListView.getRefreshableView();
        shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(this);
        app = (MyApp) getApplication();
        cityid = app.getCityid();

        Intent it = getIntent();
        // The id extra is required, because getdata and loadmore send no request while it is
        // empty. A missing project extra just sends an empty projectid.
        id = it.getStringExtra("id");
        if (id == null) {
            id = "";
        }
        pid = it.getStringExtra("project");
        if (pid == null) {
            pid = "";
        }
    }

    private String id = "";
    private String pid = "";

    /**
     * 获取数据
     */
    private void getdata() {
        // With no id there is nothing to query, so the header is reset and no request is made.
        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls) || TextUtils.isEmpty(id)) {
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 0);
        } else {
            userid = shared.getString(USERid, "");
            if (TextUtils.isEmpty(userid)) {
                mPullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshListView.onRefreshComplete();
                    }
                }, 0);
                Intent it = new Intent(this, LoginActivity.class);
                // Started for a result, so a login that reports result code LOGIN triggers getdata
                // again from onActivityResult.
                startActivityForResult(it, LOGIN);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                // The query appends id directly after the mid= parameter, then the project, user,
                // city and page parameters. count is 1 and never changes here, so every call asks
                // for the first page and replaces the whole list.
                String url = APP + urls + id + PID + pid + USERID + userid + CITYID + cityid + PAGE + count + GetKey.getkey();
                LogUtils.e("url", "==>" + url);
                // A new loading indicator is made on each call and the field keeps only the latest
                // one, which both listeners and onDestroy cancel.
                tu = new ToastUtils(this);
                tu.showToastAlong();
                // Reset so a fresh first page reopens paging; it is set back to true below if the
                // page is short.
                isover = false;
                StringRequest stringRequest = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String result) {
                                LogUtils.e("review result", "==>" + result);
                                // The header is reset before parsing, so it clears even when the
                                // JSON is malformed.
                                mPullRefreshListView.onRefreshComplete();
                                try {
                                    JSONObject json = new JSONObject(result);
                                    String code = json.getString("code");
                                    // getString throws JSONException when code or data is missing,
                                    // which lands in the catch below. Only code 000 counts as
                                    // success.
                                    if (code.equals("000")) {
                                        String dd = json.getString("data");
                                        // data is read as a string: empty, the literal null or an
                                        // empty JSON array all mean no records, which shows the
                                        // retry panel.
                                        if (TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")) {
                                            ll_none.setVisibility(View.VISIBLE);
                                            mPullRefreshListView.setVisibility(View.GONE);
                                        } else {
                                            JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
                                            listItems = jr.getlistItems();
                                            // A new adapter over the freshly parsed list, so a
                                            // reload drops every page appended before it.
                                            myAdapter = new ReviewListAdapter2(PersonProjectReviewActivity.this, listItems);
                                            ll_none.setVisibility(View.GONE);
                                            mPullRefreshListView.setVisibility(View.VISIBLE);
                                            list.setAdapter(myAdapter);
                                            // Fewer than pagesize records means this was the last
                                            // page. Example: 7 records with pagesize 10 sets
                                            // isover, so a later pull-up only resets the header.
                                            if (jr.numberofadd() < pagesize) {
                                                isover = true;
                                            }
                                            // Data that parses to zero rows is treated as empty
                                            // too.
                                            if (jr.numberofadd() == 0) {
                                                ll_none.setVisibility(View.VISIBLE);
                                                mPullRefreshListView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else if (!TextUtils.isEmpty(code)) {
                                        // Any other non-empty code shows the server's message. The
                                        // empty panel is INVISIBLE rather than VISIBLE here, so
                                        // neither the list nor the retry button is shown.
                                        showToast(json.getString("message"));
                                        ll_none.setVisibility(View.INVISIBLE);
                                        mPullRefreshListView.setVisibility(View.GONE);
                                    } else {
                                        showToast("返回状态值错误");
                                        ll_none.setVisibility(View.INVISIBLE);
                                        mPullRefreshListView.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    LogUtils.e("json", "==>" + e.getMessage());
                                    showToast("返回值解析错误");
                                    ll_none.setVisibility(View.INVISIBLE);
                                    mPullRefreshListView.setVisibility(View.GONE);
                                }
                                tu.cancel();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // On a network or HTTP failure the layout goes blank just as for a server
                        // error, and the indicator and header are cleared.
                        Log.d("review error", "==>" + e.toString());
                        tu.cancel();
                        showToast(getResources().getString(R.string.http_client_false));
                        ll_none.setVisibility(View.INVISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                        mPullRefreshListView.onRefreshComplete();
                    }
                });
                stringRequest.setTag(this);
                mQueue.add(stringRequest);
            }
        }
    }

    /**
     * 加载更多
     */
    private void loadmore() {
        if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP) || TextUtils.isEmpty(id)) {
            // Early exit when there is no id; finish_load is restored here as on every other path
            // out of loadmore.
            finish_load = true;
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 500);
        } else {
            // The same query as getdata, but with nextpage instead of count; userid is the value
            // read in onPullUpToRefresh just before.
            String url = APP + urls + id + PID + pid + USERID + userid + CITYID + cityid + PAGE + nextpage + GetKey.getkey();
            LogUtils.e("more url", "==>" + url);
            StringRequest stringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            LogUtils.e("more result", "==>" + result);
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                // Codes other than 000 are ignored here without a message, and the
                                // list is left as it was.
                                if (code.equals("000")) {
                                    String dd = json.getString("data");
                                    if (TextUtils.isEmpty(dd) || dd.equals("null") || dd.equals("[]")) {
                                        showToast("没有更多了");
                                        isover = true;
                                    } else {
                                        // The current listItems is passed in with the new page;
                                        // the result replaces the field and the existing adapter
                                        // from getdata is told to redraw, with no new adapter.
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
                            // Runs after success and after a parse error alike, so a bad page
                            // never leaves loading locked.
                            finish_load = true;
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    Log.d("error", "==>" + e.toString());
                    showToast(getResources().getString(R.string.http_client_false));
                    // The list size is unchanged after a failure, so the next pull-up computes the
                    // same nextpage and requests that page again.
                    finish_load = true;
                    mPullRefreshListView.onRefreshComplete();
                }
            });
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
        }
    }

    /**
     * 界面切换控制
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_none:
                // Retry hides the empty panel and reloads the first page.
                ll_none.setVisibility(View.INVISIBLE);
                getdata();
                break;
        }
    }

    /**
     * 返回值接收
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN:
                // Only a result code of LOGIN (1) counts as a successful login; RESULT_OK or a
                // cancel leaves the screen as it was.
                if (resultCode == LOGIN) {
                    ll_none.setVisibility(View.INVISIBLE);
                    getdata();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // cancelAll(this) matches the tag set on every request, so responses arriving after
        // destroy never reach the listeners and their views; stop then halts the queue this
        // activity created.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        if (tu != null) {
            tu.cancel();
        }
        super.onDestroy();
    }

    /**
     * Toast提示信息
     */
    private void showToast(String msg) {
        // One Toast is created and reused, so a new message replaces the current text instead of
        // queueing behind it.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * 返回键控制
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            b = false;
        }
        // For back, b is false, so the && short-circuits: super.onKeyDown is skipped and false is
        // returned after finishing with the slide-out animation. Other keys go to the default
        // handling.
        return b && super.onKeyDown(keyCode, event);
    }
}
