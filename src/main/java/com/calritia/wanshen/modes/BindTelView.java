/*
 * Builds the account-binding entry of the settings menu; tapping it opens AccountActivity with
 * extra "to" set to 11, without the user-id check that AttestView and PasswordView make.
 */
package com.calritia.wanshen.modes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.AccountActivity;

/**
 * 账号绑定
 */
public class BindTelView extends SetView {

    public BindTelView(Context context) {
        super(context);
        menuTextRscId = R.string.account_binding;
        menuImageRscId = R.drawable.icon_shezhi_zhanghaobangding;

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
        // The Intent targets an Activity class, so context must be able to start activities, as
        // described in SetView.
        Intent it = new Intent(context, AccountActivity.class);
        it.putExtra("to", 11);
        context.startActivity(it);
    }
}
