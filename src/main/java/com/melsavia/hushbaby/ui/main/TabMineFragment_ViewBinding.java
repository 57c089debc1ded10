/*
 * Connects a TabMineFragment to its inflated layout. The constructor looks up six views into the
 * fragment's fields and attaches a click listener to seven views, and every listener forwards to
 * onViewClicked. unbind reverses both steps. The clickable views are kept in fields of their own
 * so that unbind can still remove their listeners after it has cleared the fragment's fields. The
 * layout must exist before construction, and unbind may run only once.
 */
package com.melsavia.hushbaby.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.widget.titlebar.TitleBarView;
import com.melsavia.hushbaby.widget.useritem.UserItemView;

public class TabMineFragment_ViewBinding implements Unbinder {
  private TabMineFragment target;

  /**
   * Each of these view fields holds a view that was given a click listener. They are kept only so
   * that unbind can clear those listeners.
   */
  private View exitView;

  private View memberCenterView;

  private View settingView;

  private View softwareIntroductionView;

  private View myAccountView;

  private View headView;

  private View shareView;

  public TabMineFragment_ViewBinding(final TabMineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the ID or the view has a different type, so a
    // layout that drops one of these IDs fails at bind time.
    target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mTitleBarView'", TitleBarView.class);
    target.mUserHeadIv = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'mUserHeadIv'", ImageView.class);
    target.mUserAccountTv = Utils.findRequiredViewAsType(source, R.id.user_account_tv, "field 'mUserAccountTv'", TextView.class);
    target.mUserTimeTv = Utils.findRequiredViewAsType(source, R.id.user_time_tv, "field 'mUserTimeTv'", TextView.class);
    target.mUserNickNameTv = Utils.findRequiredViewAsType(source, R.id.user_nick_name_tv, "field 'mUserNickNameTv'", TextView.class);
    // user_exit_uiv is both a field and a click target. It is looked up once as a plain View, then
    // cast for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.user_exit_uiv, "field 'mUserExitUiv' and method 'onViewClicked'");
    target.mUserExitUiv = Utils.castView(view, R.id.user_exit_uiv, "field 'mUserExitUiv'", UserItemView.class);
    exitView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still pending, so
    // a quick double tap opens one screen or dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining six click targets have no field on the fragment. Only the listener and the
    // stored reference are set for them.
    view = Utils.findRequiredView(source, R.id.user_member_center_uiv, "method 'onViewClicked'");
    memberCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_my_setting_uiv, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_software_introduction_uiv, "method 'onViewClicked'");
    softwareIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_my_account_uiv, "method 'onViewClicked'");
    myAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_head_cv, "method 'onViewClicked'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_share_uiv, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TabMineFragment target = this.target;
    // target also records whether the binding is live. The first call sets it to null, and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the fragment's fields are cleared here and the listeners below are removed,
    // onViewClicked can no longer be reached through these views.
    target.mTitleBarView = null;
    target.mUserHeadIv = null;
    target.mUserAccountTv = null;
    target.mUserTimeTv = null;
    target.mUserNickNameTv = null;
    target.mUserExitUiv = null;

    exitView.setOnClickListener(null);
    exitView = null;
    memberCenterView.setOnClickListener(null);
    memberCenterView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    softwareIntroductionView.setOnClickListener(null);
    softwareIntroductionView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;
    headView.setOnClickListener(null);
    headView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
