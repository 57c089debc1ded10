/*
 * Connects SoftwareIntroductionNewActivity to its inflated layout. The constructor fills the pager
 * and bottom bar fields and attaches debounced click listeners to the title bar's back button and
 * the start button, which both forward to onViewClicked. unbind clears the fields and the
 * listeners; calling it a second time throws IllegalStateException.
 */
package com.melsavia.hushbaby.ui.account.soft;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class SoftwareIntroductionNewActivity_ViewBinding implements Unbinder {
  private SoftwareIntroductionNewActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View leftBtnView;

  private View startBtnView;

  public SoftwareIntroductionNewActivity_ViewBinding(final SoftwareIntroductionNewActivity target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mGuideBottomLl = Utils.findRequiredViewAsType(source, R.id.guide_bottom_ll, "field 'mGuideBottomLl'", LinearLayout.class);
    // titlebar_left_btn must exist in the inflated layout, or the lookup throws.
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    leftBtnView = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_button_start_btn, "method 'onViewClicked'");
    startBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SoftwareIntroductionNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind fails at the check above.
    this.target = null;

    target.mViewPager = null;
    target.mGuideBottomLl = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
  }
}
