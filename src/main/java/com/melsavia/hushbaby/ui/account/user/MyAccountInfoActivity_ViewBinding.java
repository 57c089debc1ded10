/*
 * Binds MyAccountInfoActivity's widgets from a source view hierarchy, wires its click targets, and
 * releases both in unbind(). Nine widgets are stored in the activity's fields. Five views get
 * debounced listeners that forward to onViewClicked(View), and three of them (birthday, sex and
 * add-baby) are also stored as fields. Each clickable view is kept in a field of this object so
 * unbind() can detach its listener. unbind() may run only once: a second call throws because
 * target is already null.
 */
package com.melsavia.hushbaby.ui.account.user;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;

public class MyAccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind is detected.
   */
  private MyAccountInfoActivity target;

  private View viewBabyBirthdayTv;

  private View viewBabySexEt;

  private View viewAddBabyTv;

  private View viewTitlebarLeftBtn;

  private View viewAccountChangeBtn;

  public MyAccountInfoActivity_ViewBinding(final MyAccountInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
    target.mAccountPhoneEt = Utils.findRequiredViewAsType(source, R.id.account_phone_et, "field 'mAccountPhoneEt'", EditText.class);
    target.mAccountNickNameEt = Utils.findRequiredViewAsType(source, R.id.account_nick_name_et, "field 'mAccountNickNameEt'", EditText.class);
    target.mBabyNickNameEt = Utils.findRequiredViewAsType(source, R.id.register_baby_nick_name_et, "field 'mBabyNickNameEt'", EditText.class);
    // A view that is both a field and a click target is found once as a plain View, then cast to
    // its field type. One lookup serves both uses, and the error text names both.
    view = Utils.findRequiredView(source, R.id.register_baby_birthday_tv, "field 'mBabyBirthdayTv' and method 'onViewClicked'");
    target.mBabyBirthdayTv = Utils.castView(view, R.id.register_baby_birthday_tv, "field 'mBabyBirthdayTv'", EditText.class);
    viewBabyBirthdayTv = view;
    // Debouncing drops a rapid second tap, so a single tap opens the birthday picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBabyRankEt = Utils.findRequiredViewAsType(source, R.id.register_baby_rank_et, "field 'mBabyRankEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_baby_sex_et, "field 'mBabySexEt' and method 'onViewClicked'");
    target.mBabySexEt = Utils.castView(view, R.id.register_baby_sex_et, "field 'mBabySexEt'", EditText.class);
    viewBabySexEt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_add_baby_tv, "field 'mAddBabyTv' and method 'onViewClicked'");
    target.mAddBabyTv = Utils.castView(view, R.id.register_add_baby_tv, "field 'mAddBabyTv'", TextView.class);
    viewAddBabyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewRegisterBabyFl = Utils.findRequiredViewAsType(source, R.id.view_register_baby_fl, "field 'mViewRegisterBabyFl'", FrameLayout.class);
    // The title-bar back button and the change button are click-only. The activity keeps no field
    // for them, so only this binding holds them.
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    viewTitlebarLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_change_btn, "method 'onViewClicked'");
    viewAccountChangeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyAccountInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the layout's views.
    target.mEmptyView = null;
    target.mAccountPhoneEt = null;
    target.mAccountNickNameEt = null;
    target.mBabyNickNameEt = null;
    target.mBabyBirthdayTv = null;
    target.mBabyRankEt = null;
    target.mBabySexEt = null;
    target.mAddBabyTv = null;
    target.mViewRegisterBabyFl = null;

    // Removing the listeners cuts the path from each view back to the activity, because the
    // anonymous listeners capture the final target.
    viewBabyBirthdayTv.setOnClickListener(null);
    viewBabyBirthdayTv = null;
    viewBabySexEt.setOnClickListener(null);
    viewBabySexEt = null;
    viewAddBabyTv.setOnClickListener(null);
    viewAddBabyTv = null;
    viewTitlebarLeftBtn.setOnClickListener(null);
    viewTitlebarLeftBtn = null;
    viewAccountChangeBtn.setOnClickListener(null);
    viewAccountChangeBtn = null;
  }
}
