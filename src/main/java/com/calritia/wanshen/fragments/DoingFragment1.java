/*
 * Shows the signed-in user's in-progress orders in a list, fetched with Volley on the app-wide
 * queue and bound through MyDoingDateAdapter. onActivityCreated starts the first load, and a
 * RefundEvent from EventBus or a tap on the empty-state view each start another; every load builds
 * a new adapter. EventBus registration follows the view: it begins in onCreateView and ends in
 * onDestroyView, so events arrive only while the bound views exist.
 */
package com.calritia.wanshen.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.MyDoingDateAdapter;
import com.calritia.wanshen.bean.DoingDateListBean;
import com.calritia.wanshen.data.URLDATA;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import de.greenrobot.event.EventBus;

public class DoingFragment1 extends Fragment {
    private final static String TAG = "DoingFragment1";
    @BindView(R.id.listview)
    ListView listview;
    Unbinder unbinder;
    @BindView(R.id.ll_none)
    LinearLayout llNone;
    private ToastUtils tu;
    private final String APP = "http://manager.app.example/";
    /**
     * Local query prefix used instead of URLDATA.USERID when the request URL is built.
     */
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String PAGE = "&page=";
    private int currentpage;
    private int count = 1;
    private int pagesize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        //1.注册事件
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before loadData, which shows and cancels the loading toast through it.
        tu = new ToastUtils(getActivity());
        loadData();
    }

    private void loadData() {
        // The URL joins the base, the status=100 order path, the stored user id (empty string if
        // none was saved) and the GetKey suffix, in that order.
        String url = URLDATA.APP + URLDATA.GetDoingOrder + USERID + MyApp.sp.getString("userid", "") + GetKey.getkey();
        LogUtils.i(TAG, "==>" + url);
        tu.showToastAlong();
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        tu.cancel();
                        // The response can arrive after onDestroyView has unbound the views and
                        // left these fields null, so the handler stops here instead of touching
                        // them.
                        if (listview == null || llNone == null) {
                            return;
                        }
                        llNone.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        DoingDateListBean bean = new Gson().fromJson(result, DoingDateListBean.class);
                        // "000" is the success code; with any other code the list keeps its
                        // previous adapter and the server message is shown.
                        if ("000".equals(bean.getCode())) {
                            MyDoingDateAdapter adapter = new MyDoingDateAdapter(getActivity(), bean);
                            listview.setAdapter(adapter);
                        } else {
                            ToastUtils.showToast(getActivity(), bean.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i(TAG, "==>" + error.toString());
                tu.cancel();
                if (listview == null || llNone == null) {
                    return;
                }
                // On a network failure the empty-state view is shown, and it also works as a retry
                // button through onClick.
                llNone.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });

        //3.将stringRequest添加到队列中，在执行网络请求
        MyApp.requestQueue.add(stringRequest);
    }

    /**
     * 收到退款事件后重新加载列表
     */
    public void onEventMainThread(EventType.RefundEvent refund) {
        // The onEventMainThread name makes EventBus deliver this on the main thread, so loadData
        // can touch views directly.
        loadData();
    }

    @Override
    public void onDestroyView() {//销毁与Fragment有关的视图，但未与Activity解除绑定，依然可以通过onCreateView方法重新创建视图
        super.onDestroyView();//旋转屏幕会调用
        unbinder.unbind();
        //2.不再接收广播
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ll_none)
    public void onClick() {
        loadData();
    }
}
