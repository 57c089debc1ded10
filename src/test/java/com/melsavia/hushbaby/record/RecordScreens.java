package com.melsavia.hushbaby.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

/** The steps the record job tests share: the Record tab, its rows, pickers and dialogs. */
final class RecordScreens {
    static final String TODAY = DateUtils.getCurrentDate();

    private RecordScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity with the Record tab chosen, once its first page has been answered. */
    static ActivityController<MainActivity> openRecordTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.navigation_record_rbtn).performClick();
        idle();
        return main;
    }

    static TabRecordFragment tab(ActivityController<MainActivity> main) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TabRecordFragment) {
                return (TabRecordFragment) f;
            }
        }
        throw new AssertionError("no Record tab");
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.widget_erv_list);
    }

    static RecordListAdapter rows(ActivityController<MainActivity> main) {
        return (RecordListAdapter) list(tab(main).getView()).getAdapter();
    }

    /** Waits until the tab lists n rows. */
    static RecordListAdapter waitRows(ActivityController<MainActivity> main, final int n) {
        final RecordListAdapter adapter = rows(main);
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

    /** Taps the view and returns the screen it started (null if none); earlier starts are dropped first. */
    static Intent tap(View view) {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        view.performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the view and builds the screen it started, as the system would. */
    static <T extends Activity> ActivityController<T> open(View view, Class<T> type) {
        Intent intent = tap(view);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    static String started(View view) {
        Intent intent = tap(view);
        return intent == null ? null : intent.getComponent().getClassName();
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

    /** Waits until the latest dialog shows a text containing the given one, and returns that dialog. */
    static View waitDialog(final String text) {
        try {
            TestSupport.waitUntil("a dialog with " + text, () -> latestDialog() != null && find(latestDialog(), text) != null);
        } catch (AssertionError e) {
            StringBuilder all = new StringBuilder();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                all.append(d.getClass().getSimpleName()).append(d.isShowing()).append(texts(d.getWindow().getDecorView())).append(' ');
            }
            throw new AssertionError(e.getMessage() + "; dialogs: " + all + "; latest dialog: " + texts(latestDialog())
                    + "; latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        return latestDialog();
    }

    private static String texts(View root) {
        if (root instanceof TextView) {
            return "[" + ((TextView) root).getText() + "]";
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** A text view showing exactly the text, else one whose text contains it. */
    static TextView find(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root instanceof TextView && (exact ? ((TextView) root).getText().toString().equals(text)
                : ((TextView) root).getText().toString().contains(text))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    /** Taps a time field and confirms the picker at hh:mm:ss. */
    static void pickTime(Activity activity, int fieldId, int hour, int minute, int second) {
        activity.findViewById(fieldId).performClick();
        View picker = latestDialog();
        ((NumberPicker) picker.findViewById(R.id.widget_picker_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.widget_picker_minute)).setValue(minute);
        ((NumberPicker) picker.findViewById(R.id.widget_picker_second)).setValue(second);
        picker.findViewById(R.id.widget_picker_confirm).performClick();
        idle();
    }

    static void save(Activity activity) {
        activity.findViewById(R.id.titlebar_right_txt_btn).performClick();
        idle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A feeding record saved through the app's DataManager, as an earlier visit would have. */
    static void addFeed(String cateId, String startTime, int num) {
        DataManager data = DataManager.getInstance();
        int code = data.addFeedRecord(null, null, cateId, DateUtils.currentTime(), TODAY + " " + startTime, null,
                String.valueOf(num), "").toBlocking().first().code;
        if (code != 1090100) {
            throw new AssertionError("feed/add answered " + code);
        }
    }

    /** A pee ("0") or poo ("1") record saved through DataManager. */
    static void addExcretion(String recordType, String colorId, String startTime) {
        DataManager data = DataManager.getInstance();
        int code = data.addExcretionRecord(null, null, colorId, DateUtils.currentTime(), TODAY + " " + startTime,
                recordType, null, "").toBlocking().first().code;
        if (code != 1090700) {
            throw new AssertionError("excretion/add answered " + code);
        }
    }
}
