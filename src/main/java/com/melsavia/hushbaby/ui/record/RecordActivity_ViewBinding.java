/*
 * Connects RecordActivity's annotated fields and click handler to views found under the given root
 * view, and takes them apart again in unbind. Each required lookup fails with the quoted field
 * description if the id is missing or the view has the wrong type. All five clickable views,
 * including the two title bar buttons that have no field of their own, forward to onViewClicked
 * through debouncing listeners. They are kept in private fields so that unbind can remove those
 * listeners.
 */
package com.melsavia.hushbaby.ui.record;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.melsavia.hushbaby.R;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private RecordActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View viewStartTime;

  private View viewEndTime;

  private View viewTitlebarLeft;

  private View viewTitlebarRight;

  private View viewRecordStart;

  /**
   * The reused local view holds each clickable view while it is cast into its field, stored for
   * unbind and given its listener.
   */
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    target.mFeedingTypeTv = Utils.findRequiredViewAsType(source, R.id.feeding_type_tv, "field 'mFeedingTypeTv'", TextView.class);
    target.mFeedingEndTimeLineV = Utils.findRequiredView(source, R.id.feeding_end_time_line_v, "field 'mFeedingEndTimeLineV'");
    target.mFeedingRecordTimeLl = Utils.findRequiredViewAsType(source, R.id.feeding_record_time_layout_ll, "field 'mFeedingRecordTimeLl'", LinearLayout.class);
    target.mFeedingRecordTimeLineV = Utils.findRequiredView(source, R.id.feeding_record_time_line_v, "field 'mFeedingRecordTimeLineV'");
    target.mFeedingEndTimeLl = Utils.findRequiredViewAsType(source, R.id.feeding_end_time_layout_ll, "field 'mFeedingEndTimeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.feeding_start_time_tv, "field 'mFeedingStartTimeTv' and method 'onViewClicked'");
    target.mFeedingStartTimeTv = Utils.castView(view, R.id.feeding_start_time_tv, "field 'mFeedingStartTimeTv'", TextView.class);
    viewStartTime = view;
    // DebouncingOnClickListener ignores a tap that comes too soon after another, so a quick double
    // tap on save or the timer button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feeding_end_time_tv, "field 'mFeedingEndTimeTv' and method 'onViewClicked'");
    target.mFeedingEndTimeTv = Utils.castView(view, R.id.feeding_end_time_tv, "field 'mFeedingEndTimeTv'", TextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFeedingDescriptionEt = Utils.findRequiredViewAsType(source, R.id.feeding_description_et, "field 'mFeedingDescriptionEt'", EditText.class);
    target.mFeedingRecordTimeTv = Utils.findRequiredViewAsType(source, R.id.feeding_record_time_tv, "field 'mFeedingRecordTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feeding_record_start_btn, "field 'mFeedingRecordStartBtn' and method 'onViewClicked'");
    target.mFeedingRecordStartBtn = Utils.castView(view, R.id.feeding_record_start_btn, "field 'mFeedingRecordStartBtn'", QMUIRoundButton.class);
    viewRecordStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mFeedingCountDescTv = Utils.findRequiredViewAsType(source, R.id.feeding_count_desc_tv, "field 'mFeedingCountDescTv'", TextView.class);
    // The title bar buttons are found in the same root view but assigned to no activity field;
    // they only receive the shared click handler.
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    viewTitlebarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_right_txt_btn, "method 'onViewClicked'");
    viewTitlebarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedingTypeTv = null;
    target.mFeedingEndTimeLineV = null;
    target.mFeedingRecordTimeLl = null;
    target.mFeedingRecordTimeLineV = null;
    target.mFeedingEndTimeLl = null;
    target.mFeedingStartTimeTv = null;
    target.mFeedingEndTimeTv = null;
    target.mFeedingDescriptionEt = null;
    target.mFeedingRecordTimeTv = null;
    target.mFeedingRecordStartBtn = null;
    target.mSeekBar = null;
    target.mFeedingCountDescTv = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // click handler.
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewRecordStart.setOnClickListener(null);
    viewRecordStart = null;
    viewTitlebarLeft.setOnClickListener(null);
    viewTitlebarLeft = null;
    viewTitlebarRight.setOnClickListener(null);
    viewTitlebarRight = null;
  }
}
