/*
 * Shows a recharge screen that displays the balance passed in by the launching Intent, lets the
 * user pick one of six fixed amounts and a payment method, and hands the order to the Alipay or
 * WeChat pay helper. The chosen amount lives only as the text of tv_amount, such as "50元", and
 * btn_ok reads it back and strips the unit character before sending it. otype holds "1" or "2" and
 * decides both which selection icon is lit and which pay helper is built. The back button and the
 * hardware back key share one rule based on isChange.
 */
package com.calritia.wanshen.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.alipay.ToAlipay;
import com.calritia.wanshen.alipay.ToWXpay;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;

@SuppressLint("CommitPrefEdits")
public class RechargeActivity extends Activity implements View.OnClickListener {
    private Toast mToast;
    /**
     * Pieces of the pay request URL; toRecharge joins them in a fixed order with the user id, the
     * city id and the GetKey.getkey() suffix.
     */
    private final String APP = "http://manager.example/";
    private final String USERID = "&userid=";
    private final String CITYID = "&cityid=";
    private final String urls = "?action=app&do=topay";//充值
    private ImageButton ibtn_back;
    //余额
    private TextView tv_balance;
    //充值金额
    private TextView tv_amount;
    //支付宝
    private LinearLayout ll_alipay;
    private ImageView iv_alipay;
    //微信
    private LinearLayout ll_wx;
    private ImageView iv_wx;
    //充值按钮
    private Button btn_ok;
    //充值金额选择
    private Button btn_30;
    private Button btn_50;
    private Button btn_100;
    private Button btn_200;
    private Button btn_500;
    private Button btn_1000;
    //我的页面的sp
    private final String SP_NAME = "wanshen";
    private final String USERid = "userid";
    private SharedPreferences shared;
    private MyApp app;
    private String userid = "";
    //城市的id
    private String cityid = "";
    ///支付方式：1支付宝，2微信，
    private String otype = "1";
    //生成的订单号
    private String oid = "";
    private String balance="";
    private String amount="";
    //是否要从新加载余额充值
    private boolean isChange=false;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ActionBar actionBar=getActionBar();
        // The layout supplies its own back button, so the system action bar is hidden.
        actionBar.hide();
        initviews();
    }

    /**
     * 初始化控件
     */
    private void initviews(){
        ibtn_back=(ImageButton)findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        tv_balance=(TextView)findViewById(R.id.tv_balance);
        tv_amount=(TextView)findViewById(R.id.tv_amount);
        ll_alipay=(LinearLayout)findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        ll_wx=(LinearLayout)findViewById(R.id.ll_wx);
        ll_wx.setOnClickListener(this);
        iv_alipay=(ImageView)findViewById(R.id.iv_alipay);
        iv_wx=(ImageView)findViewById(R.id.iv_wx);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_30=(Button)findViewById(R.id.btn_30);
        btn_30.setOnClickListener(this);
        btn_50=(Button)findViewById(R.id.btn_50);
        btn_50.setOnClickListener(this);
        btn_100=(Button)findViewById(R.id.btn_100);
        btn_100.setOnClickListener(this);
        btn_200=(Button)findViewById(R.id.btn_200);
        btn_200.setOnClickListener(this);
        btn_500=(Button)findViewById(R.id.btn_500);
        btn_500.setOnClickListener(this);
        btn_1000=(Button)findViewById(R.id.btn_1000);
        btn_1000.setOnClickListener(this);

        // Mode 0 is MODE_PRIVATE; the user id is read from here on each btn_ok tap rather than
        // cached, so a login done after this screen opened is picked up.
        shared = getSharedPreferences(SP_NAME, 0);
        app=(MyApp)getApplication();
        // The city id is read once at creation and reused for every request from this screen.
        cityid= app.getCityid();
        Intent it=getIntent();
        balance=it.getStringExtra("balance");
        // A missing or empty balance extra is shown as "0.00".
        if(balance==null||TextUtils.isEmpty(balance)){
            balance="0.00";
        }
        String need=it.getStringExtra("need");
        // A suggested amount is shown only if it is present and not "null" or "0"; for example
        // need "25" shows "25元", which btn_ok would submit as "25". This bypasses setAmount, so no
        // amount button is highlighted.
        if(need!=null&&!TextUtils.isEmpty(need)&&!need.equals("null")&&!need.equals("0")){
            tv_amount.setText(need+"元");
        }
        tv_balance.setText(balance);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                // When isChange is set, MainActivity is started with "to"=7 and this activity is
                // not finished.
                if(isChange){
                    Intent it=new Intent(this,MainActivity.class);
                    it.putExtra("to",7);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else{
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.btn_ok:
                amount=tv_amount.getText().toString();
                // amount is the display text, such as "100元"; an empty text or a bare "0" means
                // nothing was chosen, and a toast asks for a choice.
                if(!amount.equals("0")&&!TextUtils.isEmpty(amount)){
                    userid = shared.getString(USERid, "");
                    // With no saved user id, MainActivity is opened with "to"=11 and no payment is
                    // attempted.
                    if(TextUtils.isEmpty(userid)){
                        Intent it=new Intent(this,MainActivity.class);
                        it.putExtra("to",11);
                        startActivity(it);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else{
                        toRecharge();
                    }

                }else{
                    showToast("请选择充值金额");
                }
                break;
            case R.id.btn_30:
                setAmount(1);
                break;
            case R.id.btn_50:
                setAmount(2);
                break;
            case R.id.btn_100:
                setAmount(3);
                break;
            case R.id.btn_200:
                setAmount(4);
                break;
            case R.id.btn_500:
                setAmount(5);
                break;
            case R.id.btn_1000:
                setAmount(6);
                break;
            case R.id.ll_alipay:
                // Tapping the method that is already selected changes nothing; otherwise the two
                // icons are swapped so exactly one shows as on.
                if(!otype.equals("1")){
                    otype="1";
                    iv_alipay.setImageResource(R.drawable.icon_select_on);
                    iv_wx.setImageResource(R.drawable.icon_select_off);
                }
                break;
            case R.id.ll_wx:
                if(!otype.equals("2")){
                    otype="2";
                    iv_alipay.setImageResource(R.drawable.icon_select_off);
                    iv_wx.setImageResource(R.drawable.icon_select_on);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 去充值
     */
    private void toRecharge(){
        // Both parts are final non-empty literals, so this guard passes whenever toRecharge runs.
        if(!TextUtils.isEmpty(APP)&&!TextUtils.isEmpty(urls)){
            RequestParams params=new RequestParams();
            params.put("payment",otype);
            // Drops the last character, the unit, so "100元" is sent as "100"; this relies on
            // tv_amount always ending with one unit character.
            params.put("amount",amount.substring(0,amount.length()-1));
            // For user id "u1" and city id "c2" this gives APP +
            // "?action=app&do=topay&userid=u1&cityid=c2" followed by whatever GetKey.getkey()
            // returns.
            String url=APP+urls+USERID+userid+CITYID+cityid+GetKey.getkey();
            LogUtils.e("recharge url","==>"+url);
            // The same params, URL and oid go to either helper; only otype picks which one runs
            // toPay.
            if(otype.equals("1")){
                ToAlipay alip=new ToAlipay(this,params,url,oid);
                alip.toPay();
            }else if(otype.equals("2")){
                ToWXpay alip=new ToWXpay(this,params,url,oid);
                alip.toPay();
            }

        }
    }

    /**
     * 设置充值金额
     * @param position
     */
    private void setAmount(int position){
        // All six buttons are first reset to dark text on bg_et4 so that after the switch exactly
        // one is highlighted.
        btn_30.setTextColor(0xff333333);
        btn_30.setBackgroundResource(R.drawable.bg_et4);
        btn_50.setTextColor(0xff333333);
        btn_50.setBackgroundResource(R.drawable.bg_et4);
        btn_100.setTextColor(0xff333333);
        btn_100.setBackgroundResource(R.drawable.bg_et4);
        btn_200.setTextColor(0xff333333);
        btn_200.setBackgroundResource(R.drawable.bg_et4);
        btn_500.setTextColor(0xff333333);
        btn_500.setBackgroundResource(R.drawable.bg_et4);
        btn_1000.setTextColor(0xff333333);
        btn_1000.setBackgroundResource(R.drawable.bg_et4);
        // Positions 1 to 6 map to 30, 50, 100, 200, 500 and 1000 yuan; any other value leaves
        // every button unselected and tv_amount unchanged.
        switch (position){
            case 1:
                btn_30.setTextColor(0xffffffff);
                btn_30.setBackgroundResource(R.drawable.bg_et4_blue);
                tv_amount.setText("30元");
                break;
            case 2:
                btn_50.setTextColor(0xffffffff);
                btn_50.setBackgroundResource(R.drawable.bg_et4_blue);
                tv_amount.setText("50元");
                break;
            case 3:
                btn_100.setTextColor(0xffffffff);
                btn_100.setBackgroundResource(R.drawable.bg_et4_blue);
                tv_amount.setText("100元");
                break;
            case 4:
                btn_200.setTextColor(0xffffffff);
                btn_200.setBackgroundResource(R.drawable.bg_et4_blue);
                tv_amount.setText("200元");
                break;
            case 5:
                btn_500.setTextColor(0xffffffff);
                btn_500.setBackgroundResource(R.drawable.bg_et4_blue);
                tv_amount.setText("500元");
                break;
            case 6:
                btn_1000.setTextColor(0xffffffff);
                btn_1000.setBackgroundResource(R.drawable.bg_et4_blue);
                tv_amount.setText("1000元");
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 显示Toast提示文字
     *
     * @param msg
     */
    private void showToast(String msg) {
        // One Toast is kept and its text replaced, so quick repeated messages update the visible
        // toast instead of queueing new ones; it is centred on screen.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }
    /**
     * Handles the hardware back key with the same isChange rule as the on-screen back button, so
     * both exits behave alike.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(isChange){
                    Intent it=new Intent(this,MainActivity.class);
                    it.putExtra("to",7);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else{
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                // A handled back key returns false. Every other key is passed to the default
                // handling.
                result = false;
                break;
            default:
                // Keys other than back fall through to the default Activity handling.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    //友盟
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking needs onResume here paired with onPause below on every
        // visible period of the screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
