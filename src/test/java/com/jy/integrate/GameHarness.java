/*
 * Test fixture that rebuilds the SDK from scratch for each test and drives the example game. reset
 * must run before start: it nulls every static singleton, loads sdk_config.properties with the
 * chosen channel into ComponentFactory, sets the privacy-reminder flag and starts SdkServer.
 * waitFor, await, answer and click then advance the Robolectric main looper, so that callbacks and
 * dialogs posted by background work get delivered. The static config stays shared with the tests
 * that edit it.
 */
package com.jy.integrate;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.jy.achive.utils.Res;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameShareCallBack;
import com.jy.integrate.callback.OpenStoreCallBack;
import com.jy.integrate.manager.PayComponent;
import com.jy.integrate.manager.ShareComponent;
import com.jy.integrate.manager.UserComponent;
import com.jy.integrate.sdk.UCSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;
import demo.ExampleGameActivity;
import sdkserver.SdkServer;

/** Starts the example game on a channel, as a fresh process would, and plays its dialogs. */
public final class GameHarness {

    /**
     * Written into SDK_Channel; UcChannelTest expects getCurrChannel to return this same string
     * after launch.
     */
    public static final String UC = "1";
    public static final String SIMULATE = "0";
    /** The config the SDK reads in this test; a test may change a value. */
    public static Properties config;

    /** Clears the SDK's singletons, loads the shipped config with SDK_Channel set, and starts the server stand-in. */
    public static SdkServer reset(String channel, boolean privacySeen) throws Exception {
        // Static singletons outlive a test within one JVM, so the static instance field of each
        // listed class is cleared and the next getInstance builds a new one.
        for (Class<?> c : new Class<?>[]{SDKJY.class, UCSDK.class, UserComponent.class, PayComponent.class,
                ShareComponent.class, ComponentFactory.class, UCGameSdk.class}) {
            field(c, "instance").set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        config = new Properties();
        // Read through a UTF-8 reader because Properties.load on a raw stream assumes ISO-8859-1
        // and would garble non-ASCII values.
        try (Reader reader = new InputStreamReader(app.getAssets().open("sdk_config.properties"), StandardCharsets.UTF_8)) {
            config.load(reader);
        }
        config.setProperty("SDK_Channel", channel);
        // Replaces the configData of the newly created factory with one built on this Properties
        // object; tests that later set logUrl or advChannel expect the SDK to see the change.
        field(ComponentFactory.class, "configData").set(ComponentFactory.getInstance(), new SDKConfigData(config));
        // commit writes synchronously, so the flag is stored before the activity starts; false
        // makes PrivacyTest see the reminder.
        app.getSharedPreferences("is_show_private_remind", 0).edit().putBoolean("isshow", privacySeen).commit();
        return SdkServer.start();
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A later run (privacy reminder seen) of the game on the channel. */
    public static ExampleGameActivity launch(String channel) throws Exception {
        reset(channel, true);
        return start(new Intent());
    }

    public static ExampleGameActivity start(Intent intent) {
        // setup runs the activity through create, start and resume; idle then drains the
        // main-thread work posted in the meantime.
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class, intent).setup().get();
        idle();
        return game;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void waitFor(BooleanSupplier done) {
        // Five-second deadline; the condition is checked first, so one that is already true
        // returns without idling.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round delivers main-looper messages, then sleeps 10 ms so that background
            // threads such as server calls can make progress.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the game to receive a callback starting with prefix, and returns it. */
    public static String await(ExampleGameActivity game, String prefix) {
        // The first matching entry wins, so callers clear calls before any action whose result
        // could repeat an earlier one.
        waitFor(() -> game.calls.stream().anyMatch(c -> c.startsWith(prefix)));
        return game.calls.stream().filter(c -> c.startsWith(prefix)).findFirst().get();
    }

    public static AlertDialog alert() {
        // The latest dialog may already be dismissed, which is why answer asserts isShowing first.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers the latest alert dialog with BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static void answer(int button) {
        assertTrue("no dialog is showing", alert().isShowing());
        alert().getButton(button).performClick();
        idle();
    }

    public static void click(Dialog dialog, String id) {
        dialog.findViewById(Res.id(dialog.getContext(), id)).performClick();
        idle();
    }

    /** Records the callbacks a game passes to one call each. */
    public static class Calls extends ArrayList<String> implements OpenStoreCallBack, GameAntiAddictionCallBack,
            GameShareCallBack {
        public void openStoreSuccess() { add("openStoreSuccess"); }
        public void openStoreFail() { add("openStoreFail"); }
        public void antiAddictionSuccess() { add("antiAddictionSuccess"); }
        public void antiAddictionFail() { add("antiAddictionFail"); }
        public void shareSuccess() { add("shareSuccess"); }
        public void shareFail() { add("shareFail"); }
    }

    /** Waits for the server to hold this game's own api/enterGame report, and returns it. */
    public static Map<String, String> enterGameReport(ExampleGameActivity game) {
        AtomicReference<Map<String, String>> role = new AtomicReference<>();
        // Each poll rereads the server's last api/enterGame request; a report left by another
        // login carries a different userId, so the wait continues past it.
        waitFor(() -> null != role.updateAndGet(r -> SdkServer.start().lastRequest("api/enterGame"))
                && game.loginResult.getUserId().equals(role.get().get("userId")));
        return role.get();
    }

    public static Intent nextStarted() {
        // Each call removes and returns the next recorded started activity, or null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
