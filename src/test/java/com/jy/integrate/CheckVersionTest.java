/*
 * Robolectric tests of SDKJY.checkVersion on the UC channel. Each case launches the example game
 * through GameHarness, clears its recorded callbacks and runs the check. It then either awaits
 * initSuccess or initFail, or answers the update prompt. The active network decides the wording of
 * the prompt, and a server at an unreachable address must make init fail.
 */
package com.jy.integrate;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.jy.integrate.GameHarness.UC;
import static com.jy.integrate.GameHarness.alert;
import static com.jy.integrate.GameHarness.answer;
import static com.jy.integrate.GameHarness.await;
import static com.jy.integrate.GameHarness.launch;
import static com.jy.integrate.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jy.integrate.api.SDKJY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import demo.ExampleGameActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {

    private ExampleGameActivity game;

    private void check(String version) throws Exception {
        game = launch(UC);
        // Launch has already recorded initSuccess; clearing it keeps await from matching that
        // entry instead of the check's own result.
        game.calls.clear();
        SDKJY.getInstance().checkVersion(game, version, game);
    }

    private String offer() {
        // String.valueOf turns a message that is not yet set into text, so polling goes on rather
        // than throwing.
        waitFor(() -> String.valueOf(shadowOf(alert()).getMessage()).startsWith("游戏版本有更新"));
        return shadowOf(alert()).getMessage().toString();
    }

    @Test
    public void noVersionOrNoUpdateInits() throws Exception {
        check("");
        await(game, "initSuccess");
        // The download is saved as 1.0.1.apk, so the test SdkServer offers 1.0.1, and checking
        // that version gets no prompt.
        check("1.0.1");
        await(game, "initSuccess");
    }

    @Test
    public void updateOnMobileDataWarnsAndStopFailsInit() throws Exception {
        check("1.0.0");
        assertTrue(offer().contains("不是WiFi"));
        answer(BUTTON_NEGATIVE);
        await(game, "initFail");
    }

    @Test
    public void updateOnWifiDownloadsAndHandsThePackageToTheInstaller() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Without a connected TYPE_WIFI network, as in the previous test, the prompt carries the
        // mobile-data warning.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        check("1.0.0");
        assertEquals("游戏版本有更新，您需要要下载吗？", offer());
        answer(BUTTON_POSITIVE);
        File apk = new File(game.getFilesDir(), "1.0.1.apk");
        // the installer's answer to the committed session, received and its receiver released
        waitFor(() -> shadowOf(game.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.jy.integrate.INSTALL_STATUS".equals(i.getAction()))
                && shadowOf(game.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction("com.jy.integrate.INSTALL_STATUS")));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void serverFaultFailsInit() throws Exception {
        // reset and start are called separately so that logUrl can point at port 1, where nothing
        // listens, before the game starts.
        GameHarness.reset(UC, true);
        GameHarness.config.setProperty("logUrl", "http://127.0.0.1:1/");
        game = GameHarness.start(new android.content.Intent());
        SDKJY.getInstance().checkVersion(game, "1.0.0", game);
        await(game, "initFail");
    }
}
