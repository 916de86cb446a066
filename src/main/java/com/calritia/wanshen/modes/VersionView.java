/*
 * Builds the version-update entry of the settings menu, labelled with the installed versionName
 * prefixed by "v". Tapping it shows a ToastUtils message and sends a Volley GET built from the two
 * URL constants plus GetKey.getkey(). The app_version in the JSON reply is then compared with the
 * installed version. A match shows an up-to-date dialog, a difference shows an update prompt that
 * can open app_url, and a network error shows a failure message.
 */
package com.calritia.wanshen.modes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calritia.wanshen.R;
import com.calritia.wanshen.tools.GetKey;
import com.calritia.wanshen.tools.LogUtils;
import com.calritia.wanshen.views.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 */
public class VersionView extends SetView {

    private final String APP = "https://manager.example/";
    private final String urls = "?action=app&do=app";

    /**
     * Holds whichever dialog Dialog or showDialog built last; each call replaces it.
     */
    private Dialog dialog = null;
    private String appversion = "";

    private RequestQueue mQueue;
    private ToastUtils tu;


    public VersionView(Context context) {
        super(context);

        menuTextRscId = R.string.to_upload;
        menuImageRscId = R.drawable.icon_shezhi_banbengengxin;


        // A lookup failure is logged and leaves appversion empty, so number keeps its empty
        // default and the row shows no version label.
        try {
            appversion = getVersionName();
        } catch (Exception e) {
            LogUtils.e("getversion", "==>" + e.toString());
        }

        if (!TextUtils.isEmpty(appversion)) {
            number = "v" + appversion;
        }


    }

    @Override
    public View.OnClickListener getOnClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }



    @Override
    public void OnClickDo() {


        // The queue is created on the first tap and reused for later checks.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }

        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {

            showDialog("已经是最新版本");

        } else {
            // The key from GetKey.getkey() is appended directly after the query string, with no
            // separator added here.
            String url = APP + urls + GetKey.getkey();
            tu = new ToastUtils(context, "正在检查版本");
            tu.showToastAlong();
            final StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {
                    // An empty body, the text "null" or an empty object ends the check silently:
                    // the toast is cancelled and no dialog appears.
                    if (TextUtils.isEmpty(result) || result.equals("null") || result.equals("{}")) {
                        tu.cancel();
                    } else {

                        try {
                            JSONObject json = new JSONObject(result);
                            // getString throws JSONException if either key is absent; the catch
                            // below then logs it and cancels the toast without showing a dialog.
                            String serveVersion = json.getString("app_version");
                            final String vurl = json.getString("app_url");

                            if (TextUtils.isEmpty(serveVersion) || serveVersion.equals("null")) {
                                tu.cancel();

                            } else {
                                // Versions are compared as exact strings, so installed "1.2"
                                // against server "1.2.0" counts as different and opens the update
                                // prompt; no newer-or-older ordering is made.
                                if (appversion.equals(serveVersion)) {
                                    tu.cancel();
                                    showDialog("已经是最新版本");

                                } else {
                                    tu.cancel();
                                    Dialog(vurl);
                                }
                            }


                        } catch (JSONException e) {
                            LogUtils.e("json", "-->失败" + e.getMessage());
                            tu.cancel();

                        }
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    // Each branch in both listeners calls tu.cancel before any dialog is shown.
                    LogUtils.e("error", "==>" + e.toString());
                    tu.cancel();
                    showDialog(context.getResources().getString(R.string.http_client_false));

                }
            });

            // Volley delivers these listeners on the main thread, which the dialogs and toast they
            // touch require.
            mQueue.add(stringRequest);
        }
    }


    /**
     * The dialog is built from context, so context must be an Activity for AlertDialog to show.
     */
    protected void Dialog(final String vurl) {
        dialog = new AlertDialog.Builder(context).
                setTitle("更新提示").setMessage("是否立刻更新？").
                setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // vurl is the server's app_url used unchanged; ACTION_VIEW lets the system
                        // pick a handler, and startActivity throws ActivityNotFoundException if
                        // none exists.
                        i.setData(Uri.parse(vurl));
                        context.startActivity(i);
                    }
                })
                .setNegativeButton("以后再说",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

        dialog.show();
    }


    protected void showDialog(String message) {
        dialog = new AlertDialog.Builder(context).
                setTitle("提示").setMessage(message).setNegativeButton("确定",
                new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 响应事件
                        dialog.dismiss();//关闭对话框
                    }
                }).create();
        dialog.show();

    }


    /**
     * Reads the versionName of this app's own package; getPackageInfo can throw
     * NameNotFoundException, which the constructor catches.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                0);
        String version = packInfo.versionName;
        return version;
    }




}
