/*
 * Manages the user's offered services. loadData fetches the user's current categories and the
 * available categories, and showData shows them in two grids. Tapping an owned category opens
 * ProjectActivity, while a long press offers a delete icon. Tapping an available category toggles
 * its entry in cateStatusMap, and OK appends every toggled category to myCateList with the entered
 * price. Each change sends the whole list through saveCate, and a reply of either kind ends in
 * loadData refreshing from the server. Network callbacks report through MyHandler, which dismisses
 * waitDialog before acting.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.AddCateAdapter;
import com.calritia.wanshen.adapters.MyCateAdapter;
import com.calritia.wanshen.bean.ServerBean;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.FullyGridLayoutManager;
import com.calritia.wanshen.views.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectGridActivity extends Activity {
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.rv_my_cate)
    RecyclerView rvMyCate;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.rv_add_cate)
    RecyclerView rvAddCate;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_none)
    LinearLayout llNone;

    private static final String TAG = "ProjectGridActivity";
    /**
     * Message codes that MyHandler switches on.
     */
    private static final int LOAD_DATA_SUCCESS = 0;
    private static final int ERROR = 1;
    private static final int DELETE_CATE_SUCCESS = 2;
    private List<ServerBean.DataBean.CateBean> cateList;
    private List<ServerBean.DataBean.MycateBean> myCateList;
    private MyCateAdapter myCateAdapter;
    private AddCateAdapter addCateAdapter;
    /**
     * Maps a position in cateList to whether it is toggled on. It is rebuilt with every entry
     * false on each load.
     */
    private Map<Integer, Boolean> cateStatusMap;
    private PopupWindow pw;
    private ToastUtils waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_applygame);
        this.getActionBar().hide();
        ButterKnife.bind(this);
        initData();
        loadData();
    }

    private void initData() {
        waitDialog = new ToastUtils(this);
        // Created in onCreate on the main thread, so handleMessage runs there. It must exist
        // before loadData, because the callbacks post to it.
        handler = new MyHandler();
        rvMyCate.addItemDecoration(new SpaceItemDecoration(20));
        rvAddCate.addItemDecoration(new SpaceItemDecoration(20));
    }

    private void loadData() {
        waitDialog.showToastAlong();
        // The user id comes from MyApp.sp, and is an empty string when absent.
        String url = "http://manager.service.example/?action=app&do=great" +
                "&userid=" + MyApp.sp.getString("userid", "");
        LogUtils.i(TAG, url);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.i(TAG, s);
                ServerBean serverBean = new Gson().fromJson(s, ServerBean.class);
                if (serverBean.getData() != null) {
                    myCateList = serverBean.getData().getMycate();
                    cateList = serverBean.getData().getCate();
                }
                // myCateList is defaulted so that showData and the OK button can add to it.
                // cateList is not, and when null it leaves cateStatusMap empty.
                if (myCateList == null) {
                    myCateList = new ArrayList<>();
                }
                cateStatusMap = new HashMap<>();
                // For example, 5 available categories give keys 0 to 4, all false.
                for (int i = 0; cateList != null && i < cateList.size(); i++) {
                    cateStatusMap.put(i, false);
                }
                LogUtils.i(TAG, "我的服务个数：" + myCateList.size());
                if ("000".equals(serverBean.getCode())) {
                    handler.sendEmptyMessage(LOAD_DATA_SUCCESS);
                } else {
                    // The handler is not used on this path, so the dialog is dismissed here.
                    waitDialog.cancel();
                    ToastUtils.showToast(ProjectGridActivity.this, serverBean.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i(TAG, volleyError.toString());
                handler.sendEmptyMessage(ERROR);
            }
        });
        MyApp.requestQueue.add(stringRequest);
    }

    private Handler handler;

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message. For DELETE_CATE_SUCCESS, loadData then shows the dialog
            // again.
            waitDialog.cancel();
            switch (msg.what) {
                case LOAD_DATA_SUCCESS:
                    showData();
                    break;
                case DELETE_CATE_SUCCESS:
                    // After a save, reloading makes both grids and cateStatusMap match the
                    // server's stored list.
                    loadData();
                    break;
                case ERROR:
                    ToastUtils.showToast(ProjectGridActivity.this, "网络请求错误");
                    break;
            }
        }
    }

    private void showData() {
        //我的服务默认3排
        GridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3);
        rvMyCate.setLayoutManager(layoutManager);
        myCateAdapter = new MyCateAdapter(this, myCateList);
        myCateAdapter.setOnItemClickListener(new MyCateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int layoutPosition, View itemView) {
                // Closes any open delete popup before leaving the screen.
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                startActivity(new Intent(ProjectGridActivity.this, ProjectActivity.class)
                        .putExtra("id", myCateList.get(layoutPosition).getCate_id())
                        .putExtra("name", myCateList.get(layoutPosition).getCate_name()));
            }

            @Override
            public void onItemLongClick(int layoutPosition, View itemView) {
                //弹出小框——删除按钮
                if (pw != null && pw.isShowing()) {
                    // A showing popup is dismissed and reused, and otherwise a fresh one is made.
                    // Its content is replaced below in both cases.
                    pw.dismiss();
                } else {
                    pw = new PopupWindow(ProjectGridActivity.this);
                }
                ImageView imageView = new ImageView(ProjectGridActivity.this);
                imageView.setBackgroundResource(R.drawable.icon_delete);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is removed locally before the server confirms. saveCate reloads
                        // on success and on failure, so the grid is restored from the server
                        // either way.
                        myCateList.remove(layoutPosition);
                        JSONArray jsonArray = list2JSONArray(myCateList);
                        saveCate(jsonArray.toString());
                        pw.dismiss();
                    }
                });
                pw.setContentView(imageView);
                pw.setBackgroundDrawable(null);
                // The icon is a square one thirtieth of the screen width, for example 36 px on a
                // 1080 px screen.
                int w = getResources().getDisplayMetrics().widthPixels / 30;
                pw.setWidth(w);
                pw.setHeight(w);
                pw.setOutsideTouchable(true);
                // The offsets move the popup from below the item's bottom-left corner up to its
                // top edge, and one icon width to the left.
                pw.showAsDropDown(itemView, -w, -itemView.getHeight());
            }
        });
        rvMyCate.setAdapter(myCateAdapter);

        //添加的服务默认4排、可选
        addCateAdapter = new AddCateAdapter(this, cateList);
        addCateAdapter.setOnItemClickListener(new AddCateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                TextView tv = (TextView) itemView.findViewById(R.id.tv_add_cate);
                // Flips the flag and recolours the cell, for example false to true gives the red
                // background.
                cateStatusMap.put(position, !cateStatusMap.get(position));
                if (cateStatusMap.get(position)) {
                    tv.setBackgroundResource(R.drawable.bg_btn_cate_red);
                } else {
                    tv.setBackgroundResource(R.drawable.bg_btn_cate);
                }
                LogUtils.i("click", cateStatusMap.toString());
            }

            @Override
            public void onItemLongClick(int position, View itemView) {

            }
        });
        GridLayoutManager layoutManager1 = new FullyGridLayoutManager(this, 4);
        rvAddCate.setLayoutManager(layoutManager1);
        rvAddCate.setAdapter(addCateAdapter);
    }

    @OnClick({R.id.ibtn_back, R.id.btn_ok, R.id.btn_none, R.id.btn_adjust})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_adjust:
                startActivity(new Intent(this, PriceAdjustActivity.class));
                break;
            case R.id.ibtn_back:
                this.finish();
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_none:
                loadData();
                break;
            case R.id.btn_ok:
                String price = etPrice.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    Toast.makeText(this, "请输入金额！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (myCateList == null) {
                    break;
                }
                // Walks keys 0 to size-1, which match cateList positions because loadData built
                // them that way.
                for (int i = 0; cateStatusMap != null && i < cateStatusMap.size(); i++) {
                    if (cateStatusMap.get(i)) {
                        ServerBean.DataBean.MycateBean mycateBean = new ServerBean.DataBean.MycateBean();
                        mycateBean.setCate_id(cateList.get(i).getCate_id());
                        mycateBean.setCate_name(cateList.get(i).getCate_name());
                        // Every category selected in one press gets the same price string.
                        mycateBean.setPrice(price);
                        myCateList.add(mycateBean);
                    }
                }
                // The whole list is sent, old and new entries alike. cateStatusMap is not cleared
                // here, but the reload after saving rebuilds it.
                JSONArray jsonArray = list2JSONArray(myCateList);
                saveCate(jsonArray.toString());
                break;
        }
    }

    private void saveCate(String jsonArrayString) {
        waitDialog.showToastAlong();
        // The serve parameter is the URL-encoded JSON array of cate_id, cate_name and price
        // objects.
        String url = "http://manager.service.example/?action=app&do=addgoods" +
                "&userid=" + MyApp.sp.getString("userid", "") + "&serve=" + Uri.encode(jsonArrayString);
        LogUtils.i(TAG, url);
        final StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Result 20 is set for any reply. The response body is not examined.
                setResult(20);
                handler.sendEmptyMessage(DELETE_CATE_SUCCESS);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i(TAG, volleyError.toString());
                waitDialog.cancel();
                ToastUtils.showToast(ProjectGridActivity.this, "网络请求错误");
                // Reloads after a failure so the grid drops any local change the server did not
                // store.
                loadData();
            }
        });
        MyApp.requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * Turns each bean into an object with the string keys cate_id, cate_name and price, keeping
     * the list order.
     */
    private JSONArray list2JSONArray(List<ServerBean.DataBean.MycateBean> list) {
        JSONArray jsonArray = new JSONArray();
        for (ServerBean.DataBean.MycateBean bean : list) {
            Map<String, String> map = new HashMap<>();
            map.put("cate_id", bean.getCate_id());
            map.put("cate_name", bean.getCate_name());
            map.put("price", bean.getPrice());
            JSONObject jsonObject = new JSONObject(map);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Adds horizontal space only.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each item gets space on both sides, so neighbours sit 2 × space apart, for example
            // 20 + 20 = 40 px.
            outRect.left = space;
            outRect.right = space;
        }
    }
}
