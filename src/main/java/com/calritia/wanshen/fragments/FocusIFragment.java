/*
 * Shows the signed-in user's attention list as a pull-to-refresh grid of people, fetched page by
 * page as JSON through Volley. onCreateView wires the grid and its listeners, then either sends
 * the user to MainActivity when no user id is stored in the "wanshen" preferences or calls getdata
 * for the first page. Pulling down reloads through getdata, which replaces listItems and builds a
 * new adapter; pulling up calls loadmore, which asks for the next page and notifies the existing
 * adapter. The flags isover and finish_load, shared by both loaders and the pull-up listener, stop
 * paging after a short page and block overlapping page requests.
 */
package com.calritia.wanshen.fragments;

import android.app.ActionBar;
import android.content.Intent;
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
import android.widget.Button;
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
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.PersonActivity;
import com.calritia.wanshen.activities.WaitActivity;
import com.calritia.wanshen.adapters.PersonGridAdapter;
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

public class FocusIFragment extends Fragment implements View.OnClickListener {
    /**
     * The request URL is APP + urls followed by the query parts below in the order userid, cityid,
     * page, longitude, latitude, with GetKey.getkey() appended last.
     */
    private final String APP = "http://manager.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    private final String ATLON = "&longitude=";
    private final String ATLAT = "&latitude=";
    private final String urls = "?action=app&do=toattentionlist";
    
    /**
     * Both loaders hand this same pair of key arrays to JSONResolve with each response.
     */
    private final String[] itemname1 = JSONDATA.PersonGrid1;
    private final String[] itemname2 = JSONDATA.PersonGrid2;
    
    private final String SP_NAME="wanshen";
    private final String USERid="userid";
    /**
     * Read for the user id on every pull-up and item tap, so a change to the stored id takes
     * effect without rebuilding the view; assigned in onCreateView after the listeners are
     * registered, which holds because they only fire once the view is shown.
     */
    private SharedPreferences shared;
    
    private RequestQueue mQueue;
    private String userid = "";
    private String cityid = "";
    private String lon = "";
    private String lat = "";
    /**
     * Backing list for the grid: replaced by getdata and passed through JSONResolve by loadmore;
     * its size is what the pull-up listener uses to work out the next page. Null until the first
     * successful load.
     */
    private List<Map<String, Object>> listItems;
    /**
     * Page number sent by getdata; nothing here changes it, so a refresh reloads page 1.
     */
    private int count = 1;
    /**
     * Expected rows per page; a response with fewer rows than this marks the list as finished.
     */
    private int pagesize = 10;
    private MyApp app;
    private Toast mToast;

    private PullToRefreshGridView pull_refresh_grid;
    private GridView grid;
    private PersonGridAdapter myAdapter;
    private int currentpage;
    private int nextpage;
    /**
     * Set when a page returns fewer than pagesize rows or no data; reset at the start of each
     * getdata so a refresh allows paging again.
     */
    private boolean isover = false;
    /**
     * False only while a loadmore request is in flight; every loadmore outcome sets it back, and
     * pull-down and pull-up both check it first.
     */
    private boolean finish_load = true;
    private Button btn_none;

    private LinearLayout ll_none;
    private ToastUtils tu;
    /**
     * Mirrors setUserVisibleHint; getdata shows its loading toast only while this is true.
     */
    private boolean isShow = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_focus, container,false);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.hide();
        ll_none=(LinearLayout)mainView.findViewById(R.id.ll_none);
        // The empty-state panel starts hidden; the first response decides whether it shows.
        ll_none.setVisibility(View.INVISIBLE);
        btn_none=(Button)mainView.findViewById(R.id.btn_none);
        btn_none.setOnClickListener(this);
        pull_refresh_grid = (PullToRefreshGridView) mainView.findViewById(R.id.pull_refresh_grid);
        // BOTH enables the pull-down and pull-up gestures handled by the listener below.
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_grid.setShowIndicator(false);
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        pull_refresh_grid.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
        pull_refresh_grid.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // While a loadmore is still running a refresh is refused and the header is closed
                // after a 500 ms delay instead.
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
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            	// The id is read again so that, if it is now empty, the footer is closed and the
            	// user is sent to MainActivity with a "to" extra of 11 instead of paging.
            	userid = shared.getString(USERid, "");
            	if(TextUtils.isEmpty(userid)){
            		pull_refresh_grid.postDelayed(new Runnable() {
                    	@Override
                    	public void run() {
                    		pull_refresh_grid.onRefreshComplete();
                    	}
                	}, 0);
    				Intent it = new Intent(getActivity(), MainActivity.class);
                	it.putExtra("to", 11);
    				startActivity(it);
            	}else{
            		int size = 0;
            		if (listItems != null) {
            			size = listItems.size();
            		}
            		// only page further once at least one full page is loaded
            		if (!isover&&finish_load&&(size > pagesize || size == pagesize)) {
            			// currentpage is the number of pages already held, rounding a partial last
            			// page up: 20 rows give 2 and nextpage 3, 25 rows give 3 and nextpage 4.
            			if (size % pagesize == 0) {
            				currentpage = size / pagesize;
            			} else {
            				currentpage = size / pagesize + 1;
            			}
            			nextpage = currentpage + 1;
            			// Cleared before the request so a further pull-up or a pull-down during it
            			// is turned away.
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
        // With both flags false, image loading is not paused during scroll or fling.
        grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false, false));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
            	// Without a stored user id a tap opens WaitActivity; otherwise the row's id and
            	// name open PersonActivity.
            	userid = shared.getString(USERid, "");
            	if(TextUtils.isEmpty(userid)){
            		Intent it = new Intent(getActivity(), WaitActivity.class);
    				startActivity(it);
    				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            	}else{
            		String id = listItems.get(position).get("id").toString();
            		// Rows whose id is empty or the literal text "null" are ignored.
            		if (!TextUtils.isEmpty(id) && !id.equals("null")) {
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
        // Set up before the first getdata, which needs mQueue for the request and app for the city
        // id.
        shared = getActivity().getSharedPreferences(SP_NAME, 0);
        mQueue = Volley.newRequestQueue(getActivity());
        app = (MyApp) getActivity().getApplication();
        cityid = app.getCityid();
		lon = app.getLon();
		lat = app.getLat();
		userid=shared.getString(USERid, "");
		// With no stored user id nothing is fetched and the user is sent to MainActivity with a
		// "to" extra of 11.
		if(TextUtils.isEmpty(userid)){
			Intent it = new Intent(getActivity(), MainActivity.class);
        	it.putExtra("to", 11);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			getdata();
		}
        return mainView;
    }

    /**
     * Loads the first page and rebuilds the grid from it. Every outcome closes the pull-down
     * header and cancels the loading toast; failures leave ll_none invisible and the grid gone,
     * while an empty list shows ll_none instead of the grid.
     */
    private void getdata() {
        if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(APP)) {
            ll_none.setVisibility(View.VISIBLE);
        } else {
            // The city id is read again on each call so a change in MyApp reaches the next
            // refresh; lon and lat keep the values read in onCreateView.
            cityid = app.getCityid();
            String url = null;
            url = APP + urls + USERID + userid + CITYID + cityid + PAGE
                    + count + ATLON + lon + ATLAT + lat+GetKey.getkey();
            LogUtils.e("url", "==>" + url);
            // A new ToastUtils per call; its loading toast is cancelled when the response or the
            // error arrives.
            tu = new ToastUtils(getActivity());
    		if(isShow){
    			tu.showToastAlong();
    		}
            // Reset so a refresh re-enables paging even after an earlier short page.
            isover = false;
            StringRequest stringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            LogUtils.e("@me result", "==>" + result);
                            pull_refresh_grid.onRefreshComplete();
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                // Code "000" means success; any other non-empty code shows the
                                // message sent with it.
                                if (code.equals("000")) {
                                    String dd = json.getString("data");
                                    // Empty text, the literal "null" or "[]" all count as no data.
                                    if (TextUtils.isEmpty(dd)
                                            || dd.equals("null")||dd.equals("[]")) {
                                    	ll_none.setVisibility(View.VISIBLE);
                                        pull_refresh_grid.setVisibility(View.GONE);
                                    } else {
                                    	
                                        JSONResolve jr = new JSONResolve(dd,itemname1, itemname2);
                                        listItems = jr.getlistItems();
                    					myAdapter = new PersonGridAdapter(getActivity(), listItems);
                                        ll_none.setVisibility(View.GONE);
                                        pull_refresh_grid.setVisibility(View.VISIBLE);
                    					grid.setAdapter(myAdapter);
                                        // A first page shorter than pagesize, say 7 rows, means
                                        // there is no second page, so a pull-up will only close
                                        // its footer.
                                        if (jr.numberofadd() < pagesize) {
                                            isover = true;
                                        }
                                        // Data that resolves to no rows is shown like an empty
                                        // list.
                                        if (jr.numberofadd() == 0) {
                                        	ll_none.setVisibility(View.VISIBLE);
                                            pull_refresh_grid.setVisibility(View.GONE);
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(code)) {
                                    showToast(json.getString("message"));
                                    ll_none.setVisibility(View.INVISIBLE);
                                    pull_refresh_grid.setVisibility(View.GONE);
                                } else {
                                    showToast("返回状态值错误");
                                    ll_none.setVisibility(View.INVISIBLE);
                                    pull_refresh_grid.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                LogUtils.e("json", "==>" + e.getMessage());
                                showToast("返回值解析错误");
                                ll_none.setVisibility(View.INVISIBLE);
                                pull_refresh_grid.setVisibility(View.GONE);
                            }
                            tu.cancel();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            Log.d("error", "==>" + e.toString());
                            tu.cancel();
                            showToast(getResources().getString(R.string.http_client_false));
                            ll_none.setVisibility(View.INVISIBLE);
                            pull_refresh_grid.setVisibility(View.GONE);
                            pull_refresh_grid.onRefreshComplete();
                        }
                    });
            // Tagged with this fragment so onDestroyView can cancel it.
            stringRequest.setTag(this);
            mQueue.add(stringRequest);
        }
    }

    /**
     * Requests page nextpage, hands the current listItems to JSONResolve, keeps the list it
     * returns and tells the existing adapter to redraw. Every path, including errors, sets
     * finish_load back to true and closes the footer.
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
            String url = null;
            url = APP + urls + USERID + userid + CITYID + cityid + PAGE
                    + nextpage + ATLON + lon + ATLAT + lat+GetKey.getkey();
            LogUtils.e("more url", "==>" + url);
            StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            LogUtils.e("more result", "==>" + result);
                            try {
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                // Non-success codes and parse errors are not shown to the user
                                // here; only the flag and footer are reset below.
                                if (code.equals("000")) {
                                    String dd = json.getString("data");
                                    // An empty next page marks the list finished and tells the
                                    // user there is no more.
                                    if (TextUtils.isEmpty(dd)|| dd.equals("null")||dd.equals("[]")) {
										showToast("没有更多了");
										isover = true;
									} else {
										JSONResolve jr = new JSONResolve(dd,itemname1, itemname2, listItems);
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
                            // Reached after every response, so finish_load never stays false once
                            // the server answers.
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
        }
    }

	/**
	 * The empty-state button opens MainActivity with a "to" extra of 4.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_none:
			Intent it = new Intent(getActivity(), MainActivity.class);
        	it.putExtra("to", 4);
			startActivity(it);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Only stored here; getdata reads it on its next call.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isShow=isVisibleToUser;
	}

	/**
	 * Requests tagged with this fragment are cancelled before the queue stops, so no callback runs
	 * against views being torn down; a new queue is made in the next onCreateView.
	 */
	@Override
	public void onDestroyView() {
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (tu != null) {
			tu.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * One Toast is reused so a new message replaces the text already on screen rather than queuing
	 * a second toast.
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
