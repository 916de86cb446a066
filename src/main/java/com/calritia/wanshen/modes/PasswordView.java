/*
 * Builds the change-password entry of the settings menu and gates it on login state held in the
 * private "wanshen" preferences under "userid". A stored non-empty id opens ChangeActivity tagged
 * with "from" = "set". An empty or missing id opens MainActivity with "to" = 11. The test is
 * written the other way round from AttestView's, but the rule is the same.
 */
package com.calritia.wanshen.modes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.ChangeActivity;
import com.calritia.wanshen.activities.MainActivity;

/**
 * 密码修改
 */
public class PasswordView extends SetView {

    private SharedPreferences shared;
    private final String SP_NAME = "wanshen";
    private final String USERid = "userid";
    private String userid = "";

    public PasswordView(Context context) {
        super(context);
        menuTextRscId = R.string.change_password;
        menuImageRscId = R.drawable.icon_shezhi_xiugaimima;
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


        // Read on each tap so the current login state is used, not the state at construction.
        shared = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        userid = shared.getString(USERid, "");

        if (!TextUtils.isEmpty(userid)) {
            Intent itc = new Intent(context, ChangeActivity.class);
            itc.putExtra("from", "set");
            context.startActivity(itc);
        } else {

            Intent itc = new Intent(context, MainActivity.class);
            itc.putExtra("to", 11);
            context.startActivity(itc);
        }


    }
}
