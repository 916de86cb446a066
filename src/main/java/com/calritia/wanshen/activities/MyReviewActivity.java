/*
 * Shows the signed-in user's reviews in a pull-to-refresh list, fetched page by page over Volley.
 * Opening the screen, pulling down, retrying or returning from login calls getdata, which reads
 * the saved user id, requests the first page and rebuilds the list and adapter. Pulling up calls
 * loadmore, which requests the next page, passes the current rows to the parser and notifies the
 * same adapter. The flags finish_load and isover are shared by the pull listener and both sets of
 * request callbacks. Together they allow only one load-more at a time and stop paging once a page
 * comes back short. With no saved user id, both paths close the spinner and open LoginActivity.
 */
package com.calritia.wanshen.activities;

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
import com.calritia.wanshen.adapters.ReviewListAdapter;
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

public class MyReviewActivity extends Activity implements View.OnClickListener{
    /**
     * Request code given to startActivityForResult in getdata and matched again in
     * onActivityResult.
     */
    private final int LOGIN=1;
    private RequestQueue mQueue;
    private ImageButton ibtn_back;
    private Button btn_none;
    private LinearLayout ll_none;
    private ListView list;
    private ReviewListAdapter myAdapter;
    private Toast mToast;
    /**
     * Each request URL is joined in this order: APP, urls, USERID and the user id, CITYID and the
     * city id, PAGE and the page number, then GetKey.getkey(). The parameter parts begin with an
     * ampersand because urls already opens the query string.
     */
    private final String APP = "http://manager.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    private final String urls = "?action=app&do=mydynamicqa";
    /**
     * These key arrays are passed to JSONResolve with each data payload to turn it into row maps.
     */
    private final String[] itemname1 = JSONDATA.ReviewList1;
    private final String[] itemname2 = JSONDATA.ReviewList2;
    private final String SP_NAME = "wanshen";
    private final String USERid = "userid";
    private SharedPreferences shared;
    private String userid = "";
    private String cityid = "";
    /**
     * Page number used by getdata; nothing in this class changes it, so every full refresh asks
     * for page 1.
     */
    private int count = 1;
    /**
     * Rows behind the adapter: replaced on each refresh and passed to the parser on load-more.
     * Null until the first refresh returns data.
     */
    private List<Map<String, Object>> listItems;
    /**
     * Rows per page. A response with fewer rows ends paging, and load-more starts only once at
     * least this many rows are held.
     */
    private int pagesize = 10;
    private ToastUtils tu;
    /**
     * Set when a response had fewer than pagesize rows or no data; it blocks load-more until
     * getdata clears it.
     */
    private boolean isover = false;
    private int currentpage, nextpage;
    private MyApp app;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * True while no load-more is running; cleared before loadmore starts and set again on each of
     * its exits.
     */
    private boolean finish_load = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personreview);
        // initviews must come first because it sets shared, mQueue and cityid, which getdata
        // reads.
        initviews();


        getdata();
    }

    private void initviews() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        ll_none = (LinearLayout) findViewById(R.id.ll_none);
        ll_none.setVisibility(View.INVISIBLE);
        btn_none = (Button) findViewById(R.id.btn_none);
        btn_none.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH allows pulling at the top to refresh and at the bottom to load more; the label
        // calls below set the text for each end separately.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //隐藏指示器
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载更多...");
        mPullRefreshListView.getLoadingLayoutProxy(false,true).setReleaseLabel("放开加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh is skipped while a load-more is running; the spinner is only dismissed
                // after half a second.
                if(finish_load){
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

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The user id is read again on every pull, since a login may have happened after
                // the last read.
                userid=shared.getString(USERid,"");
                if (TextUtils.isEmpty(userid)) {
                    // Completion is posted to the view's message queue, so it runs after this
                    // callback has returned.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 0);
                    Intent it = new Intent(MyReviewActivity.this, LoginActivity.class);
                    startActivity(it);
                    MyReviewActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    int size=0;
                    if(listItems!=null) size=listItems.size();
                    // Load more only when paging has not ended, no load-more is running and at
                    // least one full page is held. Example: 20 rows gives currentpage 2 and
                    // nextpage 3, and 25 rows rounds up to currentpage 3 and nextpage 4. With 7
                    // rows the else branch just closes the spinner.
                    if(!isover&&finish_load&&(size>pagesize||size==pagesize)){
                        currentpage = size % pagesize == 0 ? size / pagesize : size / pagesize + 1;
                        nextpage = currentpage + 1;
                        // Cleared before the request, so later pull-ups and pull-downs are ignored
                        // until a loadmore callback sets it back.
                        finish_load=false;
                        loadmore();
                    }else{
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
        // Mode 0 is Context.MODE_PRIVATE; the same file and key are read on every data request.
        shared = getSharedPreferences(SP_NAME, 0);
        mQueue = Volley.newRequestQueue(this);
        app= (MyApp) getApplication();
        // cityid is set only here, so every request made by this screen uses the value read at
        // creation.
        cityid=app.getCityid();
    }

    /**
     * 获取数据
     */
    private void getdata() {
        if (TextUtils.isEmpty(APP)||TextUtils.isEmpty(urls)){
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 0);
            return;
        }
        userid=shared.getString(USERid,"");
        // With no user id, login is opened for a result, so onActivityResult can reload after
        // login.
        if (TextUtils.isEmpty(userid)) {
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 0);
            Intent it = new Intent(MyReviewActivity.this, LoginActivity.class);
            startActivityForResult(it, LOGIN);
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        final String url = APP + urls + USERID + userid + CITYID
                + cityid
                + PAGE + count+ GetKey.getkey();
        LogUtils.e("url","==>"+url);
        tu = new ToastUtils(this);
        tu.showToastAlong();
        // Clearing isover lets load-more work again after a refresh; the response sets it again if
        // the new first page is short.
        isover = false;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                LogUtils.e("review result", "==>" + result);
                // The spinner is closed before parsing, so a parse failure cannot leave it
                // running.
                mPullRefreshListView.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    if (code.equals("000")) {
                        String dd = json.getString("data");
                        // The data field counts as empty when it is blank or the literal text null
                        // or []; the empty view then takes the list's place.
                        if (TextUtils.isEmpty(dd)||dd.equals("null")||dd.equals("[]")){
                            ll_none.setVisibility(View.VISIBLE);
                            mPullRefreshListView.setVisibility(View.GONE);
                        } else {
                            // Built without the current rows, so a refresh drops any pages loaded
                            // before and binds a new adapter.
                            JSONResolve jr = new JSONResolve(dd, itemname1, itemname2);
                            listItems = jr.getlistItems();
                            myAdapter = new ReviewListAdapter(MyReviewActivity.this, listItems);

                            ll_none.setVisibility(View.GONE);
                            mPullRefreshListView.setVisibility(View.VISIBLE);
                            list.setAdapter(myAdapter);
                            // numberofadd is compared with pagesize: a lower value ends paging,
                            // and zero also swaps in the empty view.
                            if (jr.numberofadd() < pagesize)
                                isover = true;
                            if (jr.numberofadd() == 0) {
                                ll_none.setVisibility(View.VISIBLE);
                                mPullRefreshListView.setVisibility(View.GONE);
                            }
                        }

                    } else if (!TextUtils.isEmpty(code)) {
                        showToast(json.getString("message"));
                        ll_none.setVisibility(View.INVISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }else{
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
                // On a network failure the empty view is shown, and its button retries through
                // onClick.
                Log.d("review error", "==>" + e.toString());
                tu.cancel();
                showToast(getResources().getString(R.string.http_client_false));
                ll_none.setVisibility(View.VISIBLE);
                mPullRefreshListView.setVisibility(View.GONE);
                mPullRefreshListView.onRefreshComplete();
            }
        });

        stringRequest.setTag(this);
        mQueue.add(stringRequest);

    }

    /***
     * 加载更多
     */
    private void loadmore() {
        // finish_load is restored before returning, or every later pull-up would be refused.
        if (TextUtils.isEmpty(urls)||TextUtils.isEmpty(APP)){
            finish_load=true;
            mPullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            }, 500);
            return;
        }
        // Uses the userid just read in onPullUpToRefresh and the nextpage computed there.
        final String url = APP + urls + USERID + userid + CITYID
                + cityid
                + PAGE + nextpage+ GetKey.getkey();
        LogUtils.e("more url", "==>" + url);

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                LogUtils.e("more result", "==>" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    // Other status codes are skipped without a message; only the flag and spinner
                    // are reset below.
                    if (code.equals("000")) {
                        String dd = json.getString("data");
                        if (TextUtils.isEmpty(dd)||dd.equals("null")||dd.equals("[]")){
                            showToast("没有更多了");
                            isover=true;
                        }else{
                            // The current listItems is passed in and the result assigned back; the
                            // adapter made in getdata is then notified.
                            JSONResolve jr = new JSONResolve(dd, itemname1, itemname2,listItems);
                            listItems = jr.getlistItems();
                            myAdapter.notifyDataSetChanged();
                            if (jr.numberofadd() < pagesize)
                                isover = true;
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e("json", "==>" + e.getMessage());
                }
                // Reset after every response, parsed or not, so later pull-ups can load again.
                finish_load=true;
                mPullRefreshListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.d("error", "==>" + e.toString());
                showToast(getResources().getString(R.string.http_client_false));
                finish_load=true;
                mPullRefreshListView.onRefreshComplete();
            }
        });

        stringRequest.setTag(this);
        mQueue.add(stringRequest);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_none:
                // Hides the empty view before retrying; a successful response with data shows the
                // list again.
                ll_none.setVisibility(View.INVISIBLE);
                getdata();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the LOGIN request code with result code 1; any other result leaves the
        // screen as it is.
        if (requestCode == LOGIN && resultCode == 1) {
            ll_none.setVisibility(View.INVISIBLE);
            getdata();
        }
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            // Requests are tagged with this activity, so cancelAll drops pending ones and Volley
            // does not deliver their callbacks.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        if (tu != null) {
            tu.cancel();
        }
        super.onDestroy();
    }

    private void showToast(String msg) {
        // One Toast is reused, so a new message replaces the one on screen instead of queuing
        // behind it.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
        }
        // 显示Toast
        mToast.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            // Back closes the screen with the same slide animation as the back button; other keys
            // go to the default handler.
            case KeyEvent.KEYCODE_BACK:
                finish();
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                flag = false;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics calls, paired in onResume and onPause, that mark this screen's resume
        // and pause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
