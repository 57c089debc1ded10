/*
 * Connects MemberInfoActivity's bound fields and its onViewClicked handler to the views of the
 * inflated layout, and undoes that in unbind. The constructor looks up each view by id in source,
 * casts it to the field's type and assigns it. The three clickable views also get a listener that
 * forwards to onViewClicked. unbind clears every field and listener so the activity no longer
 * refers to its views.
 */
package com.melsavia.hushbaby.ui.account.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MemberInfoActivity target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewMemberOptionSelect;

  private View viewMemberPay;

  private View viewTitlebarLeft;

  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has a different type, ButterKnife throws an
    // IllegalStateException whose message includes this description.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
    target.mMemberTitleTv = Utils.findRequiredViewAsType(source, R.id.member_title_tv, "field 'mMemberTitleTv'", TextView.class);
    target.mMemberInfoTv = Utils.findRequiredViewAsType(source, R.id.member_info_tv, "field 'mMemberInfoTv'", TextView.class);
    target.mMemberBgIv = Utils.findRequiredViewAsType(source, R.id.member_bg_iv, "field 'mMemberBgIv'", ImageView.class);
    // A single lookup serves both the field and the click binding, so the description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.member_option_select_tv, "field 'mMemberOptionTv' and method 'onViewClicked'");
    target.mMemberOptionTv = Utils.castView(view, R.id.member_option_select_tv, "field 'mMemberOptionTv'", TextView.class);
    viewMemberOptionSelect = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMemberMoneyTv = Utils.findRequiredViewAsType(source, R.id.member_money_tv, "field 'mMemberMoneyTv'", TextView.class);
    target.mMemberBodyTv = Utils.findRequiredViewAsType(source, R.id.member_body_tv, "field 'mMemberBodyTv'", TextView.class);
    target.mMemberWechatPayCk = Utils.findRequiredViewAsType(source, R.id.member_wechat_pay_ck, "field 'mMemberWechatPayCk'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.member_pay_btn, "field 'mMemberPayBtn' and method 'onViewClicked'");
    target.mMemberPayBtn = Utils.castView(view, R.id.member_pay_btn, "field 'mMemberPayBtn'", Button.class);
    viewMemberPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title bar button has no field on the activity, so only its listener is bound here.
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    viewTitlebarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MemberInfoActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mMemberTitleTv = null;
    target.mMemberInfoTv = null;
    target.mMemberBgIv = null;
    target.mMemberOptionTv = null;
    target.mMemberMoneyTv = null;
    target.mMemberBodyTv = null;
    target.mMemberWechatPayCk = null;
    target.mMemberPayBtn = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous forwarding classes.
    viewMemberOptionSelect.setOnClickListener(null);
    viewMemberOptionSelect = null;
    viewMemberPay.setOnClickListener(null);
    viewMemberPay = null;
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;
  }
}
