/*
 * Builds the identity-authentication entry of the settings menu. When tapped, it routes by login
 * state read from the private "wanshen" preferences. An empty or missing "userid" sends the user
 * to MainActivity with extra "to" set to 11; otherwise IdentityActivity opens. PasswordView reads
 * the same file and key with the same rule.
 */
package com.calritia.wanshen.modes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.IdentityActivity;
import com.calritia.wanshen.activities.MainActivity;

/**
 * 身份认证
 */
public class AttestView extends SetView {

    private SharedPreferences shared;
    private final String SP_NAME = "wanshen";
    private final String USERid = "userid";
    private String userid = "";

    public AttestView(Context context) {
        super(context);
        menuTextRscId = R.string.authentication;
        menuImageRscId = R.drawable.icon_shezhi_shenfenrenzheng;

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

        // Preferences are read on every tap rather than in the constructor, so a login or logout
        // made after the menu was built is seen here.
        shared = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        userid = shared.getString(USERid, "");

        if (TextUtils.isEmpty(userid)) {
            Intent it = new Intent(context, MainActivity.class);
            it.putExtra("to", 11);
            context.startActivity(it);
        } else {
            Intent it = new Intent(context, IdentityActivity.class);
            context.startActivity(it);

        }
    }


}
