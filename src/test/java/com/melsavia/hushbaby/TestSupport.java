package com.melsavia.hushbaby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.e.a;
import android.widget.EditText;

import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.VipCommodityList;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.ui.account.login.LoginActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import hushserver.StubServer;

/** Shared steps of the job tests: the stub backend, waiting for its replies, and an account to work with. */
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
        a<String, Object> order = new a<>();
        order.put("commodityId", plans.result.commodityList.get(0).id);
        order.put("commodityNum", 1);
        data.createWxPayOrder(order).toBlocking().first();
        if (!StubServer.markOrderPaid(StubServer.latestOrderNo(phone))) {
            throw new AssertionError("no order to mark paid");
        }
        logIn(phone);
        return phone;
    }
}
