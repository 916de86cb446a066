/*
 * Shows a list of rush entries and an order id that the launching screen passes in the intent.
 * ButterKnife binds the list view and the back button, and RushListAdapter renders the entries.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.RushListAdapter;
import com.calritia.wanshen.bean.MyDateBean;

import java.util.ArrayList;

public class RushListActivity extends Activity {
    private static final String TAG = "RushListActivity";

    @BindView(R.id.lv_rush_list)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rushlist);
        ButterKnife.bind(this);
        getActionBar().hide();

        // The "rushList" extra is cast to an ArrayList of RushlistBean, and that list is what
        // RushListAdapter renders.
        ArrayList<MyDateBean.RushlistBean> rushList = (ArrayList<MyDateBean.RushlistBean>) getIntent().getSerializableExtra("rushList");
        String orderid = getIntent().getStringExtra("orderid");
        RushListAdapter adapter = new RushListAdapter(this, rushList, orderid);
        listView.setAdapter(adapter);
    }

    /**
     * Bound through ButterKnife, so the back button needs no listener set in code.
     */
    @OnClick(R.id.ibtn_back)
    public void onClick() {
        finish();
    }
}
