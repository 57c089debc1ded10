/*
 * Connects SoftwareIntroductionActivity to its inflated layout. The constructor looks up each
 * required view by id, casts it into the activity's fields, and gives the login and start buttons
 * debounced click listeners that forward to onViewClicked. unbind reverses this by clearing the
 * fields and the listeners. It may run only once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.melsavia.hushbaby.ui.account.soft;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class SoftwareIntroductionActivity_ViewBinding implements Unbinder {
  private SoftwareIntroductionActivity target;

  /**
   * The two button views are kept so unbind can detach their listeners.
   */
  private View loginBtnView;

  private View startBtnView;

  public SoftwareIntroductionActivity_ViewBinding(final SoftwareIntroductionActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup throw, and the quoted text names
    // the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mImageView2'", ImageView.class);
    target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'mImageView3'", ImageView.class);
    target.mGuideBottomLl = Utils.findRequiredViewAsType(source, R.id.guide_bottom_ll, "field 'mGuideBottomLl'", LinearLayout.class);
    // The login button is looked up once and used both for the field and for the click, so its
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.guide_button_login_btn, "field 'mGuideButtonLoginBtn' and method 'onViewClicked'");
    target.mGuideButtonLoginBtn = Utils.castView(view, R.id.guide_button_login_btn, "field 'mGuideButtonLoginBtn'", ImageButton.class);
    loginBtnView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The start button has no field in the activity; only its click is wired.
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
    SoftwareIntroductionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the other fields, which is what makes a repeated unbind fail at the
    // check above.
    this.target = null;

    target.mViewPager = null;
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mImageView3 = null;
    target.mGuideBottomLl = null;
    target.mGuideButtonLoginBtn = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
  }
}
