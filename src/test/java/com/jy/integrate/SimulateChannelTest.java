/*
 * Robolectric tests of the simulate channel, where each SDK operation shows an AlertDialog titled
 * after it, and the tester's positive or negative answer decides success or failure. Setup
 * launches the game and answers the init dialog positively. Login goes through
 * SimulateLoginActivity, which the tests build from the intent the SDK started, then fill in and
 * submit. Pay, share, anti-addiction, account switch, exit and the float view are then driven
 * through SDKJY.
 */
package com.jy.integrate;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.jy.integrate.GameHarness.SIMULATE;
import static com.jy.integrate.GameHarness.alert;
import static com.jy.integrate.GameHarness.answer;
import static com.jy.integrate.GameHarness.await;
import static com.jy.integrate.GameHarness.idle;
import static com.jy.integrate.GameHarness.launch;
import static com.jy.integrate.GameHarness.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jy.achive.simulateactivity.SimulateLoginActivity;
import com.jy.achive.utils.Res;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.util.CryptogramUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import demo.ExampleGameActivity;

@RunWith(RobolectricTestRunner.class)
public class SimulateChannelTest {

    private ExampleGameActivity game;

    @Before
    public void initAnsweredSuccess() throws Exception {
        game = launch(SIMULATE);
        assertEquals("初始化", shadowTitle());
        answer(BUTTON_POSITIVE);
        await(game, "initSuccess");
    }

    private static String shadowTitle() {
        return shadowOf(alert()).getTitle().toString();
    }

    private static SimulateLoginActivity loginScreen() {
        // nextStarted consumes the recorded start, so each call yields the screen opened by the
        // latest login request.
        return Robolectric.buildActivity(SimulateLoginActivity.class, nextStarted()).setup().get();
    }

    private static EditText field(SimulateLoginActivity screen, String id) {
        return screen.findViewById(Res.id(screen, id));
    }

    private static SimulateLoginActivity logIn(String name, String pwd) {
        SimulateLoginActivity screen = loginScreen();
        field(screen, "account_test").setText(name);
        field(screen, "password_test").setText(pwd);
        // Submitting validates the fields first, and only valid input brings up the 登录中 dialog.
        screen.findViewById(Res.id(screen, "login_test")).performClick();
        idle();
        return screen;
    }

    private void loggedIn() {
        logIn("player01", "secret1");
        answer(BUTTON_POSITIVE);
        await(game, "loginSuccess");
    }

    @Test
    public void loginAnsweredSuccessGetsTheServersUserIdAndRemembersTheAccount() {
        SimulateLoginActivity screen = logIn("player01", "secret1");
        assertEquals("登录中", shadowTitle());
        answer(BUTTON_POSITIVE);
        // Trace: the sid is the MD5 of "player01:secret1", and the expected user id is "u" plus
        // the first 10 hex characters of the MD5 of that sid.
        String sid = CryptogramUtil.encryptMD5("player01:secret1");
        assertEquals("loginSuccess u" + CryptogramUtil.encryptMD5(sid).substring(0, 10), await(game, "loginSuccess"));
        // A successful login closes the login screen.
        assertTrue(screen.isFinishing());
        await(game, "setDataSuccess");
        // Logging in again opens a new screen, filled in with the account remembered from the
        // successful login.
        SDKJY.getInstance().login(game, null, game);
        idle();
        assertEquals("player01", field(loginScreen(), "account_test").getText().toString());
    }

    @Test
    public void loginAnsweredFailureFailsAndBackCancels() {
        logIn("player01", "secret1");
        answer(BUTTON_NEGATIVE);
        await(game, "loginFail");
        // After a failure the next login opens a new screen, and backing out of it reports
        // loginCancel.
        SDKJY.getInstance().login(game, null, game);
        idle();
        loginScreen().onBackPressed();
        await(game, "loginCancel");
    }

    @Test
    public void loginChecksToastAndShowNoDialog() {
        // Each row holds a name, a password and the expected toast: an empty name, a 3-character
        // name below the minimum of 6, an empty password, and a 5-character password below the
        // minimum of 6.
        String[][] cases = {{"", "secret1", "userName为空"}, {"abc", "secret1", "userName的长度为6-50位"},
                {"player01", "", "请您输入密码"}, {"player01", "12345", "密码长度为6-20位"}};
        for (String[] c : cases) {
            logIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // The latest alert is still the init dialog, which was already answered, so an alert
            // that is not showing proves no login dialog appeared.
            assertFalse(alert().isShowing());
            // Opens a new login screen for the next case.
            SDKJY.getInstance().login(game, null, game);
        }
    }

    private void payAnswered(int button, String result) {
        game.calls.clear();
        game.buy();
        // The 支付 dialog may appear after background work, so the test polls for it; the
        // transaction id must be reported before the result.
        GameHarness.waitFor(() -> alert().isShowing());
        assertEquals("支付", shadowTitle());
        answer(button);
        await(game, result);
        assertTrue(game.calls.get(0).startsWith("payTransactionId"));
    }

    @Test
    public void payAndPurchaseAnsweredSuccessOrFailure() {
        loggedIn();
        payAnswered(BUTTON_POSITIVE, "paySuccess");
        payAnswered(BUTTON_NEGATIVE, "payFail");
        game.calls.clear();
        // JYPurchase takes no callback, yet its answer still reaches the game, as paySuccess alone
        // with no transaction id reported.
        SDKJY.getInstance().JYPurchase();
        idle();
        answer(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("paySuccess"), game.calls);
    }

    @Test
    public void shareAndAntiAddictionAreAnswered() {
        GameHarness.Calls calls = new GameHarness.Calls();
        ShareParams share = new ShareParams();
        share.setTitle("来玩");
        share.setContent("一起冒险");
        SDKJY.getInstance().share(game, share, calls);
        idle();
        answer(BUTTON_POSITIVE);
        SDKJY.getInstance().antiAddiction(game, calls);
        idle();
        answer(BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("shareSuccess", "antiAddictionFail"), calls);
    }

    @Test
    public void switchAccountTellsTheGameAndOpensTheLoginScreen() {
        loggedIn();
        boolean[] changed = new boolean[1];
        // The listener set here must be called by switchAccount, which also starts the login
        // screen again.
        SDKJY.getInstance().changeAccListener(game, () -> changed[0] = true);
        SDKJY.getInstance().switchAccount(game, game);
        idle();
        assertTrue(changed[0]);
        assertEquals(SimulateLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitAnsweredFailureFailsAndSuccessEndsTheGame() {
        // Exit is asked through a dialog: a negative answer keeps the game and reports exitFail,
        // and a positive one finishes the game and kills the process.
        game.quit();
        idle();
        answer(BUTTON_NEGATIVE);
        await(game, "exitFail");
        game.quit();
        idle();
        answer(BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void floatViewShowsAndHides() {
        SDKJY.getInstance().setFloatVisible(true);
        idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float view is taken to be the last child added to the content view.
        TextView floatView = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("JY", floatView.getText().toString());
        assertEquals(View.VISIBLE, floatView.getVisibility());
        SDKJY.getInstance().setFloatVisible(false);
        idle();
        // Hiding sets GONE on the same view rather than removing it.
        assertEquals(View.GONE, floatView.getVisibility());
    }
}
