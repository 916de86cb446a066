/*
 * Builds the help-and-feedback entry of the settings menu; tapping it opens HelpListActivity with
 * extra "to" set to 11 and reads no login state.
 */
package com.calritia.wanshen.modes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calritia.wanshen.R;
import com.calritia.wanshen.activities.HelpListActivity;

/**
 * 帮助与反馈
 */
public class HelpView extends SetView {

    public HelpView(Context context) {
        super(context);
        menuTextRscId = R.string.help_feedback;
        menuImageRscId = R.drawable.icon_shezhi_bangzhuyufankui;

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
        // As in the other entries, context must be able to start an Activity without
        // FLAG_ACTIVITY_NEW_TASK.
        Intent it = new Intent(context, HelpListActivity.class);
        it.putExtra("to", 11);
        context.startActivity(it);
    }
}
