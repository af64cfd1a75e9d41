/*
 * Plays the whole SDK flow from one Activity, with each step started by the result of the one
 * before it rather than by the game. onCreate asks for initialisation and passes itself as every
 * callback, initSuccess starts login, and loginSuccess reports the role, so the game never logs in
 * before init succeeds and never reports a role before a login. Purchase and exit are started from
 * outside through buy() and quit(). Every lifecycle override calls super first and then hands the
 * same arguments to the SDKJY singleton.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GameSetDataBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game: what a game does with the SDK and no more. It starts the SDK in onCreate, forwards its
 * lifecycle, logs in once the SDK is ready, reports its role on entering the game, and lets the player buy
 * and quit. Each callback it receives is printed and kept in {@link #calls}.
 */
public class ExampleGameActivity extends Activity implements GameInitCallBack, GameLoginCallBack, GameSetDataBack,
        GameNewPayCallBack, GameExitCallBack {

    /**
     * Entries are the callback name, optionally followed by a space and its argument, for example
     * "loginSuccess " plus the user id; the copy-on-write list can be iterated while callbacks
     * keep appending, without a ConcurrentModificationException.
     */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Set only in loginSuccess; it stays null if login fails or is cancelled.
     */
    public LoginResult loginResult;

    /**
     * Every callback goes through here, recording before printing, so anything waiting on calls
     * sees the entry even if printing is slow.
     */
    private void received(String call) {
        calls.add(call);
        System.out.println("[game] " + call);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is an empty string; initialisation is requested before onCreate is
        // forwarded, and login is left to initSuccess.
        SDKJY.getInstance().initSDK(this, "", this);
        SDKJY.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Builds a new object with the same fixed values on every call, so setData and submitExtraData
     * in loginSuccess each get their own copy; submitType is always 1 here.
     */
    public SubmitExtraDataParams role() {
        SubmitExtraDataParams role = new SubmitExtraDataParams();
        role.setRoleId("role1001");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setrExInfo("1700000000");
        role.setSubmitType(1);
        return role;
    }

    /** The player buys the first pack of gems. */
    public void buy() {
        // Server and role fields repeat the values in role(), so the order belongs to the same
        // role that was reported after login.
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setMoney(6);
        params.setServerId("s1");
        params.setRoleId("role1001");
        params.setRoleName("勇者");
        params.setRoleLevel("12");
        // "cp" followed by the millisecond clock, so two purchases get different order ids unless
        // they start in the same millisecond.
        params.setOrderId("cp" + System.currentTimeMillis());
        params.setrExInfo("gem60");
        params.setNotifyUrl("https://game.example.com/pay/notify");
        // The outcome comes back through this activity's GameNewPayCallBack methods:
        // payTransactionId, paySuccess, payFail and payCancel.
        SDKJY.getInstance().startPay(this, params, this);
    }

    /** The player quits from the game's menu. */
    public void quit() {
        // Only a declined exit comes back, as exitFail; on the simulated channel a confirmed exit
        // finishes the activity and kills the process without calling back.
        SDKJY.getInstance().exit(this, this);
    }

    @Override
    public void initSuccess() {
        received("initSuccess");
        // The second argument is null, and this activity is passed again as the login callback.
        SDKJY.getInstance().login(this, null, this);
    }

    @Override
    public void initFail() {
        received("initFail");
    }

    @Override
    public void loginSuccess(LoginResult result) {
        // result is dereferenced without a check, so a login success must carry a non-null
        // LoginResult.
        received("loginSuccess " + result.getUserId());
        loginResult = result;
        System.out.println("[game] enters the game: setData, submitExtraData " + role().getRoleId());
        // setData answers through setDataSuccess on this activity, and submitExtraData takes no
        // callback; each call gets its own role() object.
        SDKJY.getInstance().setData(this, role(), this);
        SDKJY.getInstance().submitExtraData(this, role());
    }

    @Override
    public void loginFail() {
        received("loginFail");
    }

    @Override
    public void loginCancel() {
        received("loginCancel");
    }

    @Override
    public void setDataSuccess() {
        received("setDataSuccess");
    }

    @Override
    public void payTransactionId(String transactionId) {
        received("payTransactionId " + transactionId);
    }

    @Override
    public void paySuccess() {
        received("paySuccess");
    }

    @Override
    public void payFail() {
        received("payFail");
    }

    @Override
    public void payCancel() {
        received("payCancel");
    }

    @Override
    public void exitFail() {
        received("exitFail");
    }

    /**
     * Each lifecycle method from here on calls super before it hands the same arguments to SDKJY.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SDKJY.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKJY.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKJY.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKJY.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKJY.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKJY.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKJY.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKJY.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity by default; what back
        // does is left entirely to SDKJY.
        SDKJY.getInstance().onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKJY.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKJY.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKJY.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKJY.getInstance().onWindowFocusChanged(hasFocus);
    }
}
