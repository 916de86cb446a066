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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.eventbus.EventBus;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.DynamicResponseActivity;
import com.calritia.wanshen.activities.FindActivityActivity;
import com.calritia.wanshen.activities.FindDynamicActivity;
import com.calritia.wanshen.activities.FindOrderActivity;
import com.calritia.wanshen.activities.MainActivity;
import com.calritia.wanshen.activities.MyWalletActivity;
import com.calritia.wanshen.activities.MyfocusActivity;
import com.calritia.wanshen.activities.RewardResponseActivity;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.modes.EventType;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ll_order,ll_dynamic,ll_shopping,ll_game,ll_activities,ll_person;
    private ImageView iv_order,iv_dynamic,iv_shopping,iv_game,iv_activities,iv_person;
    private Button btn_reward,btn_review,btn_zan;
    private MyApp app;
    private final String APP = "http://api.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    // Left empty, so getdata() sends no request
    private final String urls = "";
    private RequestQueue mQueue;
    private final String SP_NAME = "wanshen";
    private SharedPreferences shared;
    private final String USERid = "userid";
    private String userid = "";
    private String cityid = "";
    private Toast mToast;
    public FindFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.fragment_find, container, false);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.hide();
        ll_order = (LinearLayout)mainView.findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);
        iv_order = (ImageView)mainView.findViewById(R.id.iv_order);
        iv_order.setVisibility(View.GONE);
        ll_dynamic = (LinearLayout)mainView.findViewById(R.id.ll_dynamic);
        ll_dynamic.setOnClickListener(this);
        iv_dynamic = (ImageView)mainView.findViewById(R.id.iv_dynamic);
        iv_dynamic.setVisibility(View.GONE);
        ll_shopping = (LinearLayout)mainView.findViewById(R.id.ll_shopping);
        ll_shopping.setOnClickListener(this);
        iv_shopping = (ImageView)mainView.findViewById(R.id.iv_shopping);
        iv_shopping.setVisibility(View.GONE);
        ll_game = (LinearLayout)mainView.findViewById(R.id.ll_game);
        ll_game.setOnClickListener(this);
        iv_game = (ImageView)mainView.findViewById(R.id.iv_game);
        iv_game.setVisibility(View.GONE);
        ll_activities = (LinearLayout)mainView.findViewById(R.id.ll_activities);
        ll_activities.setOnClickListener(this);
        iv_activities = (ImageView)mainView.findViewById(R.id.iv_activities);
        iv_activities.setVisibility(View.GONE);
        ll_person = (LinearLayout)mainView.findViewById(R.id.ll_person);
        ll_person.setOnClickListener(this);
        iv_person = (ImageView)mainView.findViewById(R.id.iv_person);
        iv_person.setVisibility(View.GONE);
        btn_reward = (Button)mainView.findViewById(R.id.btn_reward);
        btn_reward.setOnClickListener(this);
        btn_review = (Button)mainView.findViewById(R.id.btn_review);
        btn_review.setOnClickListener(this);
        btn_zan = (Button)mainView.findViewById(R.id.btn_zan);
        btn_zan.setOnClickListener(this);
        shared = getActivity().getSharedPreferences(SP_NAME, 0);
        mQueue = Volley.newRequestQueue(getActivity());
        app = (MyApp) getActivity().getApplication();
        cityid = app.getCityid();
        if(app.getDynamicNum()>0){
            iv_dynamic.setVisibility(View.VISIBLE);
        }
        if(app.getActivityNum()>0){
            iv_activities.setVisibility(View.VISIBLE);
        }
        if(app.getReviewNum()>0){
            btn_review.setVisibility(View.VISIBLE);
        }
        if(app.getRewardNum()>0){
            btn_reward.setVisibility(View.VISIBLE);
        }
        if(app.getZanNum()>0){
            btn_zan.setVisibility(View.VISIBLE);
        }
        JMessageClient.registerEventReceiver(this);
        getdata();
        return mainView;
    }

    private void getdata() {
        if(TextUtils.isEmpty(APP)||TextUtils.isEmpty(urls)){
            return;
        }
        userid = shared.getString(USERid,"");
        if(TextUtils.isEmpty(userid)){
             return;
        }
        String url = APP+USERID+userid+CITYID+cityid+GetKey.getkey();
        LogUtils.e("url","==>"+url);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.e("result","==>"+s);
                try{
                    JSONObject json = new JSONObject(s);
                    String code = json.getString("code");
                    if(code.equals("000")){
                        if(json.getString("data").equals("isorder")){
                            iv_order.setVisibility(View.VISIBLE);
                        }else{
                            iv_order.setVisibility(View.GONE);
                        }
                    }else{
                        if(!TextUtils.isEmpty(code)){
                            showToast(json.getString("message"));
                        }else{
                            showToast("\u8fd4\u56de\u72b6\u6001\u503c\u9519\u8bef");
                        }
                    }
                }catch (JSONException e){
                    LogUtils.e("json","==>"+e.getMessage());
                    showToast("\u8fd4\u56de\u503c\u89e3\u6790\u9519\u8bef");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("error","==>"+volleyError.toString());
                showToast(getResources().getString(R.string.http_client_false));
            }
        });
        mQueue.add(stringRequest);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_dynamic:
                userid = shared.getString(USERid,"");
                if(!TextUtils.isEmpty(userid)){
                    if(iv_dynamic!=null&&iv_dynamic.getVisibility()==View.VISIBLE){
                        iv_dynamic.setVisibility(View.GONE);
                        if(app != null){
                            app.setDynamicNum(0);
                            checkMessage();
                        }
                    }
                    Intent it = new Intent(getActivity(), FindDynamicActivity.class);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.putExtra("to",11);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_activities:
                userid = shared.getString(USERid,"");
                if(!TextUtils.isEmpty(userid)){
                    if(iv_activities!=null&&iv_activities.getVisibility()==View.VISIBLE){
                        iv_activities.setVisibility(View.GONE);
                        if(app != null){
                            app.setActivityNum(0);
                            checkMessage();
                        }
                    }
                    Intent it = new Intent(getActivity(), FindActivityActivity.class);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.putExtra("to",11);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.ll_order:
                userid = shared.getString(USERid,"");
                if(!TextUtils.isEmpty(userid)){
                    iv_order.setVisibility(View.GONE);
                    Intent it = new Intent(getActivity(), FindOrderActivity.class);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.putExtra("to",11);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.btn_reward:
                btn_reward.setVisibility(View.GONE);
                if(app != null){
                    app.setRewardNum(0);
                    checkMessage();
                    app.isMine = true;
                }
                Intent reward = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(reward);
                // The tips the push stored under reward_ids, over the wallet; it closes itself when there are none.
                startActivity(new Intent(getActivity(), RewardResponseActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.btn_review:
                btn_review.setVisibility(View.GONE);
                if(app != null){
                    app.setReviewNum(0);
                    checkMessage();
                }
                Intent review = new Intent(getActivity(), DynamicResponseActivity.class);
                review.putExtra("type",1);
                startActivity(review);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.btn_zan:
                btn_zan.setVisibility(View.GONE);
                if(app != null){
                    app.setZanNum(0);
                    checkMessage();
                }
                Intent zan = new Intent(getActivity(), DynamicResponseActivity.class);
                zan.putExtra("type",2);
                startActivity(zan);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_myfocus:
                userid = shared.getString(USERid,"");
                if(!TextUtils.isEmpty(userid)){
                Intent it = new Intent(getActivity(), MyfocusActivity.class);
                startActivity(it);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.putExtra("to",11);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(EventType.DynamicEvent event){
        if(iv_dynamic!=null&&iv_dynamic.getVisibility()==View.GONE){
            iv_dynamic.setVisibility(View.VISIBLE);
        }
    }
    public void onEventMainThread(EventType.ReviewEvent event){
        userid = shared.getString(USERid,"");
        if(!TextUtils.isEmpty(userid)){
            if(btn_review!=null&&btn_review.getVisibility()==View.GONE){
            btn_review.setVisibility(View.VISIBLE);
            }
        }
    }
    public void onEventMainThread(EventType.RewardEvent event){
        userid = shared.getString(USERid,"");
        if(!TextUtils.isEmpty(userid)){
            if(btn_reward!=null&&btn_reward.getVisibility()==View.GONE){
                btn_reward.setVisibility(View.VISIBLE);
            }
        }
    }
    public void onEventMainThread(EventType.ZanEvent event) {
        userid = shared.getString(USERid, "");
        if(!TextUtils.isEmpty(userid)){
            if(btn_zan!=null&&btn_zan.getVisibility()==View.GONE){
                btn_zan.setVisibility(View.VISIBLE);
            }
        }
    }
    public void onEventMainThread(EventType.NewOrderEvent event){
        if(iv_activities!=null&&iv_activities.getVisibility()==View.GONE){
            iv_activities.setVisibility(View.VISIBLE);
        }
    }
    private void checkMessage(){
        if(app == null){
            app = (MyApp) getActivity().getApplication();
        }
        if(app.getActivityNum() == 0
                &&app.getReviewNum() == 0
                &&app.getRewardNum() == 0
                &&app.getDynamicNum() == 0
                &&app.getZanNum() == 0){
            EventType.OpenDynamicEvent openDynamicEvent = new EventType.OpenDynamicEvent();
            EventBus.getDefault().post(openDynamicEvent);
        }
    }
    @Override
    public void onStop() {
        if(mQueue != null){
            mQueue.cancelAll(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if(mQueue != null){
            mQueue.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    private void showToast(String msg){
        if(mToast == null){
            mToast = Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }else{
            mToast.setText(msg);
        }
        mToast.show();
    }
}
