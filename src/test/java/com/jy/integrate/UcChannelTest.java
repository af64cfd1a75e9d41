/*
 * Robolectric tests of the UC channel against UCGameSdk and the test SdkServer. On a later run
 * init succeeds at once and UC's login dialog follows; answering it positively makes the SDK log
 * in with the server, whose user id reaches the game. The tests then cover channel reporting, role
 * reporting, account switches, the pay paths and their failures, exit, repeated launches, the
 * store, unsupported features, the notice dialog and UCSDK.sign.
 */
package com.jy.integrate;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.jy.integrate.GameHarness.UC;
import static com.jy.integrate.GameHarness.answer;
import static com.jy.integrate.GameHarness.await;
import static com.jy.integrate.GameHarness.config;
import static com.jy.integrate.GameHarness.idle;
import static com.jy.integrate.GameHarness.launch;
import static com.jy.integrate.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.jy.achive.utils.Res;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.sdk.UCSDK;
import com.jy.integrate.sdk.WebViewDialog;
import com.jy.integrate.util.CryptogramUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.uc.gamesdk.UCGameSdk;
import demo.ExampleGameActivity;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {

    /**
     * Launches the game, accepts UC's login dialog and waits until the game is logged in.
     */
    private ExampleGameActivity loggedIn() throws Exception {
        ExampleGameActivity game = launch(UC);
        answer(BUTTON_POSITIVE);
        await(game, "loginSuccess");
        return game;
    }

    @Test
    public void laterRunInitsAtOnceAndLogsInWithTheServersUserId() throws Exception {
        ExampleGameActivity game = launch(UC);
        // Init is reported before the login dialog is answered, so it comes first in the list.
        assertEquals("initSuccess", game.calls.get(0));
        answer(BUTTON_POSITIVE);
        String login = await(game, "loginSuccess");
        // This is the sid the SDK sent to api/login; the expected user id is "u" plus the first 10
        // hex characters of its MD5.
        String sid = SdkServer.start().lastRequest("api/login").get("sid");
        assertEquals("loginSuccess u" + CryptogramUtil.encryptMD5(sid).substring(0, 10), login);
        assertEquals(game.loginResult, SDKJY.getInstance().getLoginResult());
    }

    @Test
    public void loginRefusedInTheUcDialogFails() throws Exception {
        ExampleGameActivity game = launch(UC);
        answer(BUTTON_NEGATIVE);
        await(game, "loginFail");
    }

    @Test
    public void currentChannelIsZeroBeforeInitThenTheConfigured() throws Exception {
        GameHarness.reset(UC, true);
        // After reset but before init the SDK reports channel "0"; after launch it reports the
        // configured SDK_Channel.
        assertEquals("0", SDKJY.getInstance().getCurrChannel());
        launch(UC);
        assertEquals(UC, SDKJY.getInstance().getCurrChannel());
    }

    @Test
    public void enteringTheGameReportsTheRoleToTheServerAndSetsData() throws Exception {
        ExampleGameActivity game = loggedIn();
        await(game, "setDataSuccess");
        // The role id the example game reports on entering the game, read back from the server.
        assertEquals("role1001", GameHarness.enterGameReport(game).get("roleId"));
    }

    @Test
    public void switchAccountTellsTheGameAndLogsInAgain() throws Exception {
        ExampleGameActivity game = loggedIn();
        boolean[] changed = new boolean[1];
        SDKJY.getInstance().changeAccListener(game, () -> changed[0] = true);
        game.calls.clear();
        SDKJY.getInstance().switchAccount(game, game);
        idle();
        assertTrue(changed[0]);
        // The old login result is cleared at once, before the new login is answered.
        assertNull(SDKJY.getInstance().getLoginResult());
        answer(BUTTON_POSITIVE);
        await(game, "loginSuccess");
    }

    @Test
    public void switchRequestOrFailedLogoutLogsOutAgainAndLogsIn() throws Exception {
        ExampleGameActivity game = loggedIn();
        // events 23 and 14 come from the UC SDK's own UI and servers: deliver them as it would
        Method send = UCGameSdk.class.getDeclaredMethod("send", int.class, Object.class);
        send.setAccessible(true);
        // Each event must lead to a new UC login dialog and, once that is accepted, a new
        // loginSuccess; calls are cleared so that each await sees its own result.
        for (int event : new int[]{23, 14}) {
            game.calls.clear();
            // send is private, so it is reached by reflection, with an empty payload.
            send.invoke(UCGameSdk.defaultSdk(), event, "");
            idle();
            answer(BUTTON_POSITIVE);
            await(game, "loginSuccess");
        }
    }

    @Test
    public void payGetsTheServersOrderThenUnpaidFailsAndPaidSucceeds() throws Exception {
        ExampleGameActivity game = loggedIn();
        game.buy();
        await(game, "payFail");
        String order = await(game, "payTransactionId ");
        // The trailing space in the prefix matches only the order id entry, which must come before
        // payFail.
        assertTrue(game.calls.indexOf(order) < game.calls.indexOf("payFail"));
        UCGameSdk.defaultSdk().setPaidForTest(true);
        game.buy();
        await(game, "paySuccess");
    }

    @Test
    public void onAdvChannel900049PayOpensTheOrdersUrlInTheBrowserInstead() throws Exception {
        ExampleGameActivity game = loggedIn();
        // Set after login; with this advChannel value the test expects pay to open the order's
        // page in the browser instead of reporting a result.
        config.setProperty("advChannel", "900049");
        game.buy();
        String order = await(game, "payTransactionId ").substring("payTransactionId ".length());
        Intent[] browser = new Intent[1];
        // The browser starts after the server answers on another thread, so nextStarted is polled
        // until it returns non-null.
        waitFor(() -> null != (browser[0] = GameHarness.nextStarted()));
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        // The URL is the server's /pay page, with the order id as transactionId.
        assertEquals("http://127.0.0.1:" + SdkServer.start().port() + "/pay?transactionId=" + order,
                browser[0].getDataString());
        idle();
        assertFalse(game.calls.contains("payFail"));
    }

    @Test
    public void payFailsOnARefusedOrderAnUnreadableAnswerOrAFaultAndCancelsOn1001() throws Exception {
        ExampleGameActivity game = loggedIn();
        PayParams noProduct = new PayParams();
        // The server refuses an empty product id, which makes the pay fail.
        noProduct.setProductId("");
        noProduct.setNotifyUrl("https://game.example.com/pay/notify");
        SDKJY.getInstance().startPay(game, noProduct, game);
        await(game, "payFail");
        game.calls.clear();
        // Pointing logUrl at the server's /download/ path returns something other than an order
        // answer, which makes the pay fail.
        config.setProperty("logUrl", "http://127.0.0.1:" + SdkServer.start().port() + "/download/");
        game.buy();
        await(game, "payFail");
        game.calls.clear();
        // Nothing listens on port 1, so the request fails outright.
        config.setProperty("logUrl", "http://127.0.0.1:1/");
        game.buy();
        await(game, "payFail");
        // Result code 1001 handed to onActivityResult is expected to report payCancel.
        SDKJY.getInstance().onActivityResult(0, 1001, null);
        await(game, "payCancel");
    }

    @Test
    public void exitCancelledFailsAndBackThenConfirmEndsTheGame() throws Exception {
        ExampleGameActivity game = loggedIn();
        game.quit();
        idle();
        answer(BUTTON_NEGATIVE);
        await(game, "exitFail");
        // The back key also brings up the exit dialog, and confirming it finishes the game and
        // kills the process.
        game.onBackPressed();
        idle();
        answer(BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void repeatCreateBroughtToFrontFinishes() throws Exception {
        GameHarness.reset(UC, true);
        // Created with FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes itself; an ordinary
        // launch afterwards stays open.
        ExampleGameActivity game = GameHarness.start(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(game.isFinishing());
        assertFalse(launch(UC).isFinishing());
    }

    @Test
    public void openStoreOpensTheGamesPageOrFailsWithoutAStore() throws Exception {
        ExampleGameActivity game = launch(UC);
        GameHarness.Calls calls = new GameHarness.Calls();
        // checkActivities makes startActivity throw when nothing resolves the intent, so the first
        // openStore fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SDKJY.getInstance().openStore(game, calls);
        idle();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "market";
        info.activityInfo.name = "Store";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(store, info);
        SDKJY.getInstance().openStore(game, calls);
        idle();
        assertEquals(Arrays.asList("openStoreFail", "openStoreSuccess"), calls);
        // The failed attempt started nothing, so the next started activity is the store intent.
        assertEquals(store.getData(), GameHarness.nextStarted().getData());
    }

    @Test
    public void ucHasNoShareOrAntiAddiction() throws Exception {
        ExampleGameActivity game = launch(UC);
        GameHarness.Calls calls = new GameHarness.Calls();
        ShareParams share = new ShareParams();
        SDKJY.getInstance().share(game, share, calls);
        SDKJY.getInstance().antiAddiction(game, calls);
        idle();
        // UC supports neither feature, and both report failure without any dialog to answer.
        assertEquals(Arrays.asList("shareFail", "antiAddictionFail"), calls);
    }

    @Test
    public void noticeDialogShowsThePageHoldsBackAndItsCheckBoxInitsUc() throws Exception {
        ExampleGameActivity game = launch(UC);
        WebViewDialog dialog = WebViewDialog.newInstance();
        dialog.show(game.getFragmentManager(), "notice");
        // Runs the transaction now, so the dialog and its WebView exist.
        game.getFragmentManager().executePendingTransactions();
        WebView web = dialog.getDialog().findViewById(Res.id(game, "webview"));
        assertEquals("file:///android_asset/xem.html", shadowOf(web).getLastLoadedUrl());
        // The back key is consumed, so the notice stays showing.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.getDialog().isShowing());
        game.calls.clear();
        // Ticking the checkbox starts init, whose success is recorded first, and removes the
        // notice fragment.
        dialog.getDialog().findViewById(Res.id(game, "iv_checkbox")).performClick();
        game.getFragmentManager().executePendingTransactions();
        idle();
        assertEquals("initSuccess", game.calls.get(0));
        assertNull(game.getFragmentManager().findFragmentByTag("notice"));
    }

    @Test
    public void signSortsSkipsSignAndNullsDropsAmpersandsAndAppendsTheKey() {
        Map<String, String> params = new HashMap<>();
        params.put("cpOrderId", "T1");
        params.put("amount", "6.00");
        params.put("callbackInfo", "a&b");
        params.put("sign", "old");
        params.put("signType", "MD5");
        params.put("notifyUrl", null);
        // The input holds each case named in the method's name: keys out of order, a sign entry, a
        // null value and an ampersand inside a value; the expected digest is the reference value.
        assertEquals("72333678775c474c5d6e95d41c739ba0", UCSDK.sign(params, "key"));
    }
}
