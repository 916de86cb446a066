/*
 * Binds LevelActivity's view fields and click handlers for the activity's view tree through the
 * ButterKnife library, then undoes that binding. The constructor looks up each view by id, writes
 * it into the target's field, and gives the clickable views debounced listeners that all forward
 * to target.onClick. Those clickable views are also kept in this object's own fields. unbind can
 * therefore remove their listeners after the target's fields are nulled. The constructor runs on
 * the UI thread, and unbind may be called only once.
 */
package com.calritia.wanshen.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calritia.wanshen.R;

public class LevelActivity_ViewBinding<T extends LevelActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind throws
   * IllegalStateException.
   */
  protected T target;

  /**
   * Views that carry a listener, kept here so unbind can detach them; two of them, the back button
   * and btn_none, have no field on the target at all.
   */
  private View view2131427567;

  private View view2131427569;

  private View view2131427571;

  private View view2131427573;

  private View view2131427355;

  private View view2131427360;

  @UiThread
  public LevelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.ivAvatar0 = Utils.findRequiredViewAsType(source, R.id.iv_avatar0, "field 'ivAvatar0'", ImageView.class);
    target.ivAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar1, "field 'ivAvatar1'", ImageView.class);
    target.ivAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'ivAvatar2'", ImageView.class);
    target.ivAvatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar3, "field 'ivAvatar3'", ImageView.class);
    target.ivAvatar4 = Utils.findRequiredViewAsType(source, R.id.iv_avatar4, "field 'ivAvatar4'", ImageView.class);
    target.ivAvatar5 = Utils.findRequiredViewAsType(source, R.id.iv_avatar5, "field 'ivAvatar5'", ImageView.class);
    // The button is found first and cast afterwards because the same view both fills a field and
    // receives a listener.
    view = Utils.findRequiredView(source, R.id.btn_upgrade2, "field 'btnUpgrade2' and method 'onClick'");
    target.btnUpgrade2 = Utils.castView(view, R.id.btn_upgrade2, "field 'btnUpgrade2'", Button.class);
    view2131427567 = view;
    // DebouncingOnClickListener drops repeat clicks until the previous click has been handled; its
    // debounce state is shared by every listener of that class, so one click briefly blocks the
    // other buttons too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound button calls the same onClick, which has to tell them apart by p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade3, "field 'btnUpgrade3' and method 'onClick'");
    target.btnUpgrade3 = Utils.castView(view, R.id.btn_upgrade3, "field 'btnUpgrade3'", Button.class);
    view2131427569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade4, "field 'btnUpgrade4' and method 'onClick'");
    target.btnUpgrade4 = Utils.castView(view, R.id.btn_upgrade4, "field 'btnUpgrade4'", Button.class);
    view2131427571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade5, "field 'btnUpgrade5' and method 'onClick'");
    target.btnUpgrade5 = Utils.castView(view, R.id.btn_upgrade5, "field 'btnUpgrade5'", Button.class);
    view2131427573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.ivGrade0 = Utils.findRequiredViewAsType(source, R.id.iv_grade0, "field 'ivGrade0'", ImageView.class);
    // Only a listener is bound here, with no target field, so this view is reachable only through
    // the field stored below.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "method 'onClick'");
    view2131427355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_none, "method 'onClick'");
    view2131427360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice or after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbinding.
    target.ivAvatar0 = null;
    target.ivAvatar1 = null;
    target.ivAvatar2 = null;
    target.ivAvatar3 = null;
    target.ivAvatar4 = null;
    target.ivAvatar5 = null;
    target.btnUpgrade2 = null;
    target.btnUpgrade3 = null;
    target.btnUpgrade4 = null;
    target.btnUpgrade5 = null;
    target.tvLevel = null;
    target.ivGrade0 = null;

    // Listeners are removed through the stored views, because the target's fields are already null
    // at this point.
    view2131427567.setOnClickListener(null);
    view2131427567 = null;
    view2131427569.setOnClickListener(null);
    view2131427569 = null;
    view2131427571.setOnClickListener(null);
    view2131427571 = null;
    view2131427573.setOnClickListener(null);
    view2131427573 = null;
    view2131427355.setOnClickListener(null);
    view2131427355 = null;
    view2131427360.setOnClickListener(null);
    view2131427360 = null;

    this.target = null;
  }
}
