package com.melsavia.hushbaby.record;

import static com.melsavia.hushbaby.TestSupport.dialog;
import static com.melsavia.hushbaby.TestSupport.tabTo;
import static com.melsavia.hushbaby.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.TestSupport;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.ui.main.MainActivity;
import com.melsavia.hushbaby.ui.main.RecordListAdapter;
import com.melsavia.hushbaby.ui.main.TabRecordFragment;
import com.melsavia.hushbaby.utils.DateUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The steps only the record job tests share: the Record tab and its rows, the screen a tap starts, the time picker. */
final class RecordScreens {
    static final String TODAY = DateUtils.getCurrentDate();

    private RecordScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity with the Record tab chosen. */
    static ActivityController<MainActivity> openRecordTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tabTo(main.get(), R.id.navigation_record_rbtn);
        return main;
    }

    static View tab(ActivityController<MainActivity> main) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TabRecordFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Record tab");
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.widget_erv_list);
    }

    /** Waits until the tab lists n rows. */
    static RecordListAdapter waitRows(ActivityController<MainActivity> main, int n) {
        RecordListAdapter adapter = (RecordListAdapter) list(tab(main)).getAdapter();
        TestSupport.waitUntil(n + " rows", () -> adapter.getCount() == n);
        return adapter;
    }

    /** The laid-out view of a list row, as the user sees and taps it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void save(Activity activity) {
        tap(activity.findViewById(R.id.titlebar_right_txt_btn));
    }

    /** Taps the view and returns the screen it started (null if none); earlier starts are dropped first. */
    static Intent startedBy(View view) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only this tap's start counts
        }
        tap(view);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String started(View view) {
        Intent intent = startedBy(view);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the view and builds the screen it started, as the system would. */
    static <T extends Activity> ActivityController<T> open(View view, Class<T> type) {
        Intent intent = startedBy(view);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a time field and confirms the picker at hh:mm:ss. */
    static void pickTime(Activity activity, int fieldId, int hour, int minute, int second) {
        tap(activity.findViewById(fieldId));
        View picker = dialog();
        ((NumberPicker) picker.findViewById(R.id.widget_picker_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.widget_picker_minute)).setValue(minute);
        ((NumberPicker) picker.findViewById(R.id.widget_picker_second)).setValue(second);
        tap(picker.findViewById(R.id.widget_picker_confirm));
    }

    /** A feeding saved through DataManager, as an earlier visit would have (a time alone is today's). */
    static void addFeed(String cateId, String startTime, int num) {
        int code = DataManager.getInstance().addFeedRecord(null, null, cateId, DateUtils.currentTime(),
                startTime.contains(" ") ? startTime : TODAY + " " + startTime, null, String.valueOf(num), "")
                .toBlocking().first().code;
        if (code != 1090100) {
            throw new AssertionError("feed/add answered " + code);
        }
    }

    /** A pee ("0") or poo ("1") saved through DataManager. */
    static void addExcretion(String recordType, String colorId, String startTime) {
        int code = DataManager.getInstance().addExcretionRecord(null, null, colorId, DateUtils.currentTime(),
                TODAY + " " + startTime, recordType, null, "").toBlocking().first().code;
        if (code != 1090700) {
            throw new AssertionError("excretion/add answered " + code);
        }
    }
}
