/*
 * Robolectric test that plays the example game from launch to exit on two channels, driven through
 * GameHarness helpers. play() takes turns between acting on whatever UI is showing and awaiting a
 * callback name in the game's calls list: init, login, setData, a purchase that ends in payFail,
 * and then exit. The simulated channel adds an init dialog, a login screen and a pay dialog that
 * must be answered, while the login and exit confirmations are tapped on both channels.
 */
package demo;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.jy.integrate.GameHarness.alert;
import static com.jy.integrate.GameHarness.answer;
import static com.jy.integrate.GameHarness.await;
import static com.jy.integrate.GameHarness.waitFor;

import android.widget.EditText;

import com.jy.achive.simulateactivity.SimulateLoginActivity;
import com.jy.achive.utils.Res;
import com.jy.integrate.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric with the server stand-in running, and plays it as a player would
 * on each channel: `mvn -B test -Pexample`. The game prints each callback it receives ([game]), the server
 * each request ([server]), and the player what it taps ([player]).
 */
@RunWith(RobolectricTestRunner.class)
public class ExamplePlay {

    @Test
    public void ucChannel() throws Exception {
        play(GameHarness.UC);
    }

    @Test
    public void simulationChannel() throws Exception {
        play(GameHarness.SIMULATE);
    }

    /**
     * Prints the label of the chosen button on the alert that is showing before pressing it, so
     * the log shows what the player picked.
     */
    private static void tap(String what, int button) {
        System.out.println("[player] " + alert().getButton(button).getText() + " (" + what + ")");
        answer(button);
    }

    private void play(String channel) throws Exception {
        System.out.println("==== SDK_Channel=" + channel);
        // Picks out the simulated channel, which is the only one that needs the extra init,
        // login-screen and pay taps.
        boolean simulate = GameHarness.SIMULATE.equals(channel);
        ExampleGameActivity game = GameHarness.launch(channel);
        if (simulate) {
            tap("init", BUTTON_POSITIVE);
        }
        await(game, "initSuccess");
        if (simulate) {
            // The login screen is built from the next started Intent instead of being launched
            // directly, then filled with an account and password and submitted; idle() runs
            // pending work before the login confirmation is tapped.
            SimulateLoginActivity screen = Robolectric.buildActivity(SimulateLoginActivity.class,
                    GameHarness.nextStarted()).setup().get();
            ((EditText) screen.findViewById(Res.id(screen, "account_test"))).setText("player01");
            ((EditText) screen.findViewById(Res.id(screen, "password_test"))).setText("secret1");
            System.out.println("[player] logs in as player01");
            screen.findViewById(Res.id(screen, "login_test")).performClick();
            GameHarness.idle();
        }
        tap("login", BUTTON_POSITIVE);
        await(game, "loginSuccess");
        await(game, "setDataSuccess");
        GameHarness.enterGameReport(game);
        System.out.println("[player] buys 60钻石");
        game.buy();
        await(game, "payTransactionId");
        if (simulate) {
            // The pay dialog is posted with runOnUiThread, so the test waits until it is showing;
            // the negative button means failure, which SimulateSDK turns into payFail.
            waitFor(() -> alert().isShowing());
            tap("pay: unpaid", BUTTON_NEGATIVE);
        }
        // On the other channel payFail is awaited with no tap at all.
        await(game, "payFail");
        game.quit();
        GameHarness.idle();
        tap("exit", BUTTON_POSITIVE);
        // Prints whether the exit confirmation left the activity finishing.
        System.out.println("[game] finished: " + game.isFinishing());
    }
}
