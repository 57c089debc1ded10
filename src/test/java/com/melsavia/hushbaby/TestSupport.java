package com.melsavia.hushbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.VipCommodityList;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.ui.account.login.LoginActivity;
import com.melsavia.hushbaby.ui.main.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import hushserver.StubServer;

/**
 * Shared steps of the job tests: the stub backend, waiting for its replies, an account to work with, and the
 * taps, texts and dialogs of the screens as a user meets them.
 */
public final class TestSupport {
    public static final String PASSWORD = "secret12";
    private static final AtomicInteger PHONES = new AtomicInteger();

    private TestSupport() {
    }

    /** A phone number no other test of this JVM has used. */
    public static String newPhone() {
        return String.valueOf(13900000000L + (System.nanoTime() % 100000) * 1000 + PHONES.incrementAndGet());
    }

    /** Runs the main looper until the condition holds: replies come on io threads and are posted to it. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new account with one baby through the app's DataManager and returns its phone. */
    public static String newAccount() {
        StubServer.start();
        String phone = newPhone();
        DataManager data = DataManager.getInstance();
        ApiResponse code = data.sendVerifyCode(phone, 0).toBlocking().first();
        Baby baby = new Baby();
        baby.nickName = "豆豆";
        baby.birthday = "2024-05-01";
        baby.sex = 1;
        baby.birthOrder = 1;
        ApiResponse registered = data.register(phone, PASSWORD, String.valueOf(code.result), "豆豆妈", baby, "test-device")
                .toBlocking().first();
        if (registered.code != 1040100) {
            throw new AssertionError("register answered " + registered.code + " " + registered.msg);
        }
        return phone;
    }

    /**
     * Turns ButterKnife's clicks back on: its debounce re-enables them through a post to the main looper,
     * which is dropped when a test ends before the looper ran it, and would leave clicks off for later tests.
     */
    public static void clicksOn() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity as a user does, and waits until the screen closes. */
    public static void logIn(String phone) {
        clicksOn();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_user_name_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        controller.pause().stop().destroy();
    }

    /** A new account, logged in. */
    public static String loggedIn() {
        String phone = newAccount();
        logIn(phone);
        return phone;
    }

    /** A new account that bought membership (the test's own call marks the order paid), logged in. */
    public static String loggedInMember() {
        String phone = loggedIn();
        DataManager data = DataManager.getInstance();
        ApiResponse<VipCommodityList> plans = data.getCommodityList(data.getUserId(), null).toBlocking().first();
        ArrayMap<String, Object> order = new ArrayMap<>();
        order.put("commodityId", plans.result.commodityList.get(0).id);
        order.put("commodityNum", 1);
        data.createWxPayOrder(order).toBlocking().first();
        if (!StubServer.markOrderPaid(StubServer.latestOrderNo(phone))) {
            throw new AssertionError("no order to mark paid");
        }
        logIn(phone);
        return phone;
    }

    /**
     * Clicks, then lets the main looper run what the click posted: ButterKnife's debounce turns clicks back on
     * that way, so the next tap (in this test or a later one) is not dropped.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks a bottom tab of the main screen and lets its fragment transaction run. */
    public static void tabTo(MainActivity main, int button) {
        tap(main.findViewById(button));
    }

    /** The class name of the next screen the activity started, or null: which screen a tap led to. */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** An app string, to compare with what a screen, toast or dialog shows. */
    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** What the text view with this id under root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the activity's text view with this id shows. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts the user sees under root (its visible text views, in screen order); none for a null root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first visible text view under root whose text is exactly this one, or null. */
    public static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Taps the visible view showing this text, or its nearest clickable parent (a dialog's button, a list row). */
    public static void click(View root, String text) {
        View hit = find(root, text);
        while (hit != null && !hit.isClickable()) {
            hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
        }
        if (hit == null) {
            throw new AssertionError("nothing to click shows " + text);
        }
        tap(hit);
    }

    /** The window of the dialog shown last, while it shows (null once it is closed): what the user can tap now. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** Whether the dialog shown last shows a text that is exactly this one. */
    public static boolean dialogShows(String text) {
        return texts(dialog()).contains(text);
    }

    /**
     * Waits until the dialog shown last shows a text containing this one (a message may hold more, such as an
     * amount), and returns its window. On a time-out it names the latest toast, often the reason no dialog came.
     */
    public static View waitForDialog(String part) {
        try {
            waitUntil("a dialog with " + part, () -> texts(dialog()).stream().anyMatch(shown -> shown.contains(part)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        return dialog();
    }

    /**
     * Picks a pee or poo colour on the excretion screen: its colour sheet opens only once the colours have come
     * from the server, so the field is tapped until the sheet shows the colour.
     */
    public static void chooseColour(Activity excretion, String colour) {
        waitUntil("colours", () -> {
            tap(excretion.findViewById(R.id.excretion_xx_color_tv));
            return dialogShows(colour);
        });
        click(dialog(), colour);
    }
}
