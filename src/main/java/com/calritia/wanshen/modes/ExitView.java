/*
 * Builds the logout entry of the settings menu; tapping it opens MainActivity with extra "to" set
 * to 11, the same Intent that AttestView and PasswordView send when no user id is stored.
 */
package com.calritia.wanshen.modes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.MainActivity;

/**
 * 退出登录
 */
public class ExitView  extends SetView{

    public ExitView(Context context) {
        super(context);
        menuTextRscId = R.string.exit_login;
        menuImageRscId = R.drawable.icon_shezhi_tuichu;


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
        Intent it = new Intent(context, MainActivity.class);
        it.putExtra("to", 11);
        context.startActivity(it);
    }

}
