package com.melsavia.hushbaby.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The steps the record job tests share: the Record tab, its rows, taps, pickers and dialogs. */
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
        press(main.get().findViewById(R.id.navigation_record_rbtn));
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A tap; the main looper then runs, as between two taps of a user (ButterKnife drops a tap before). */
    static void press(View view) {
        view.performClick();
        idle();
    }

    static void save(Activity activity) {
        press(activity.findViewById(R.id.titlebar_right_txt_btn));
    }

    /** Taps the view and returns the screen it started (null if none); earlier starts are dropped first. */
    static Intent tap(View view) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only this tap's start counts
        }
        press(view);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String started(View view) {
        Intent intent = tap(view);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the view and builds the screen it started, as the system would. */
    static <T extends Activity> ActivityController<T> open(View view, Class<T> type) {
        Intent intent = tap(view);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The dialog shown last that still shows. */
    static View latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Waits until the latest dialog shows the text, and returns that dialog. */
    static View waitDialog(String text) {
        try {
            TestSupport.waitUntil("a dialog with " + text, () -> latestDialog() != null && find(latestDialog(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        return latestDialog();
    }

    /** A text view showing exactly the text, else one whose text contains it. */
    static TextView find(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            return (exact ? shown.equals(text) : shown.contains(text)) ? (TextView) root : null;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps what shows the text (or the row holding it). */
    static void click(View root, String text) {
        View target = find(root, text);
        if (target == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        press(target);
    }

    /** Taps a time field and confirms the picker at hh:mm:ss. */
    static void pickTime(Activity activity, int fieldId, int hour, int minute, int second) {
        press(activity.findViewById(fieldId));
        View picker = latestDialog();
        ((NumberPicker) picker.findViewById(R.id.widget_picker_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.widget_picker_minute)).setValue(minute);
        ((NumberPicker) picker.findViewById(R.id.widget_picker_second)).setValue(second);
        press(picker.findViewById(R.id.widget_picker_confirm));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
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
