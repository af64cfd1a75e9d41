/*
 * Robolectric tests of the first-run privacy reminder on the UC channel. Before each test the
 * harness resets with the reminder unseen and starts the game, whose first dialog must be
 * PrivateRemindDialog. Tests check its layout in each orientation, its two links, the quit
 * confirmation, and how granted or refused permissions lead to initSuccess. The last test drives
 * PermissionUtils directly to see how refusals are split.
 */
package com.jy.integrate;

import static com.jy.integrate.GameHarness.UC;
import static com.jy.integrate.GameHarness.await;
import static com.jy.integrate.GameHarness.click;
import static com.jy.integrate.GameHarness.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jy.achive.PrivateRemindDialog;
import com.jy.achive.QuitDialog;
import com.jy.achive.utils.PermissionUtils;
import com.jy.achive.utils.Res;
import com.jy.integrate.api.SDKJY;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.ExampleGameActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private ExampleGameActivity game;
    private PrivateRemindDialog privacy;

    @Before
    public void firstRun() throws Exception {
        GameHarness.reset(UC, false);
        game = GameHarness.start(new Intent());
        // The cast fails the setup if the latest dialog is anything other than the reminder.
        privacy = (PrivateRemindDialog) ShadowDialog.getLatestDialog();
    }

    private AbsListView rows(String id) {
        return privacy.findViewById(Res.id(game, id));
    }

    /** Answers the permission activity the SDK started: every permission it asked for gets result. */
    private static void answerPermissions(int result) {
        // The SDK asks for permissions through PermissionActivity; Robolectric records the start
        // without running it, so the test builds the activity from that intent and delivers the
        // results itself.
        PermissionUtils.PermissionActivity asker = Robolectric
                .buildActivity(PermissionUtils.PermissionActivity.class, nextStarted()).setup().get();
        // Answering exactly the permissions that were requested keeps the results array the same
        // length as the asked array.
        String[] asked = shadowOf(asker).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        asker.onRequestPermissionsResult(1, asked, results);
        GameHarness.idle();
    }

    @Test
    public void portraitShowsTheTipWithTwoLinksAndAListRowPerPermission() {
        assertTrue(privacy.isShowing());
        // No callback has arrived yet, because init waits on the reminder.
        assertTrue(game.calls.isEmpty());
        TextView tip = privacy.findViewById(Res.id(game, "tv_pop_count_content"));
        // The tip text holds two links, which the link test shows are the user agreement and the
        // privacy policy.
        assertEquals(2, ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class).length);
        assertEquals(View.VISIBLE, rows("lv_remind").getVisibility());
        assertEquals(5, rows("lv_remind").getAdapter().getCount());
        // Portrait uses the list and hides the grid; landscape swaps them and keeps the same five
        // rows.
        assertEquals(View.GONE, rows("gv_remind").getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsAGrid() {
        assertEquals(View.GONE, rows("lv_remind").getVisibility());
        assertEquals(5, rows("gv_remind").getAdapter().getCount());
    }

    @Test
    public void eachLinkOpensItsPageUnderItsTitle() {
        TextView tip = privacy.findViewById(Res.id(game, "tv_pop_count_content"));
        List<String> pages = new ArrayList<>();
        for (ClickableSpan link : ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)) {
            link.onClick(tip);
            // Runs the fragment transaction now, so the page is attached and can be found by its
            // tag.
            game.getFragmentManager().executePendingTransactions();
            DialogFragment page = (DialogFragment) game.getFragmentManager().findFragmentByTag("webview");
            ViewGroup view = (ViewGroup) page.getView();
            // The page view holds a title TextView and then a WebView; each entry becomes the
            // title, a space and the last loaded URL.
            pages.add(((TextView) view.getChildAt(0)).getText() + " " + shadowOf((WebView) view.getChildAt(1)).getLastLoadedUrl());
            // Dismissed before the next link, so that the next lookup under the same tag finds the
            // new page.
            page.dismiss();
            game.getFragmentManager().executePendingTransactions();
        }
        assertEquals(Arrays.asList("用户协议 file:///android_asset/privacy_username_demo.html",
                "隐私政策 file:///android_asset/privacy_agreement_demo.html"), pages);
    }

    @Test
    public void quitThenThinkAgainKeepsTheReminder() {
        // Quitting opens a QuitDialog whose button reads 我再想想; pressing it closes only that dialog
        // and leaves the reminder showing.
        click(privacy, "bt_guest_tip_quit");
        QuitDialog quit = (QuitDialog) ShadowDialog.getLatestDialog();
        assertEquals("我再想想", ((TextView) quit.findViewById(Res.id(game, "bt_quit_real"))).getText().toString());
        click(quit, "bt_quit_real");
        assertFalse(quit.isShowing());
        assertTrue(privacy.isShowing());
    }

    @Test
    public void acceptWithAllGrantedInitsAndTheNextStartSkipsTheReminder() {
        // All SDK permissions are granted beforehand, so accepting reaches initSuccess without a
        // permission screen to answer.
        shadowOf(game.getApplication()).grantPermissions(PermissionUtils.SDK_PERMISSIONS);
        click(privacy, "bt_guest_tip_real");
        await(game, "initSuccess");
        game.calls.clear();
        // A second initSDK acts as the next start; the reminder must not show again, so only one
        // appears among all the dialogs shown.
        SDKJY.getInstance().initSDK(game, "", game);
        GameHarness.idle();
        await(game, "initSuccess");
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivateRemindDialog).count());
    }

    @Test
    public void refusedThenAuthoriseAsksAgainAndGrantedInits() {
        click(privacy, "bt_guest_tip_real");
        // A refusal brings up a QuitDialog offering 我要授权; pressing it asks again, and no callback
        // arrives until the second answer.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        QuitDialog quit = (QuitDialog) ShadowDialog.getLatestDialog();
        assertEquals("我要授权", ((TextView) quit.findViewById(Res.id(game, "bt_quit_real"))).getText().toString());
        click(quit, "bt_quit_real");
        assertTrue(game.calls.isEmpty());
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        await(game, "initSuccess");
    }

    @Test
    public void refusedForeverTwiceStillInits() {
        click(privacy, "bt_guest_tip_real");
        // Even when the permissions are refused on both rounds, init still succeeds rather than
        // blocking the game.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        click(ShadowDialog.getLatestDialog(), "bt_quit_real");
        answerPermissions(PackageManager.PERMISSION_DENIED);
        await(game, "initSuccess");
    }

    @Test
    public void deniedForeverListsRefusalsNotAskedAgainAndDeniedTheRest() {
        List<List<String>> answer = new ArrayList<>();
        // Three permissions are requested directly through PermissionUtils, and whichever callback
        // lists arrive are recorded.
        PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        answer.add(permissionsGranted);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        answer.add(permissionsDeniedForever);
                        answer.add(permissionsDenied);
                    }
                }).request();
        PermissionUtils.PermissionActivity asker = Robolectric
                .buildActivity(PermissionUtils.PermissionActivity.class, nextStarted()).setup().get();
        // Set before the results arrive, so that the results below are sorted using it.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Trace: CAMERA is denied while the rationale is still shown, so it goes to denied;
        // RECORD_AUDIO is denied without the rationale, so it goes to denied forever;
        // READ_PHONE_STATE is granted. With any refusal onGranted is not called, so answer holds
        // only the two onDenied lists.
        asker.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(Arrays.asList(Manifest.permission.RECORD_AUDIO),
                Arrays.asList(Manifest.permission.CAMERA)), answer);
        // The asker finishes itself once the results are handled.
        assertTrue(asker.isFinishing());
    }
}
