/*
 * Abstract base for settings-menu rows. Subclasses set the text and icon resource ids in their
 * constructors and may fill number with a short label such as a size or version. Each subclass
 * implements OnClickDo for the row's action.
 */
package com.calritia.wanshen.modes;

import android.content.Context;
import android.view.View;

/**
 * 表示设置页面中主菜单各项信息的抽象类，这样视图显示中就只需一个统一的列表适配器就能应对不同的菜单项了。
 */
public abstract class SetView {

    protected int menuTextRscId;
    protected int menuImageRscId;
    //为了方便进入各处的跳转
    protected Context context = null;
    /**
     * Defaults to an empty string, so rows that never set it show no label.
     */
    protected String number = "";


    public SetView(Context context) {
        this.context = context;
    }

    public SetView(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    public int getMenuImageRscId() {
        return menuImageRscId;
    }

    public int getMenuTextRscId() {
        return menuTextRscId;
    }

    public String getMenuNumber() {
        return number;
    }



    public abstract View.OnClickListener getOnClickListener();

    public abstract void OnClickDo();


}
