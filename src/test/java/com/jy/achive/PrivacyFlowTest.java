/*
 * Walks the SDK demo's first launch from the privacy dialog to a successful channel init, under
 * Robolectric with a StandInServer running. @Before starts the server, builds MainActivity and
 * keeps the privacy dialog it shows; each test then taps buttons by their label, answers the
 * PermissionActivity the SDK opens with answerPermissions(), and waits for the init toast. The way
 * a permission round goes is set on the shadows before answering: granted permissions lead
 * straight on, rationale flags set by askAgainLater() mean denied but askable, and neither means
 * denied for good.
 */
package com.jy.achive;

import static harness.Drive.app;
import static harness.Drive.id;
import static harness.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.achive.utils.PermissionHelper;
import com.jy.achive.utils.PermissionUtils;
import com.jy.integrate.sdk.MainActivity;

import harness.Drive;
import harness.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * First start: the privacy dialog, its agreement pages, the permission request and the quit
 * confirmation, up to the channel's init.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {

    private StandInServer server;
    private MainActivity activity;
    private Dialog privacy;

    @Before
    public void start() throws Exception {
        // The server is started before the activity is built, so it is already listening when
        // setup() starts the SDK.
        server = Drive.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        privacy = Drive.dialog();
    }

    @After
    public void stop() {
        // Each test starts a fresh server, so the old one is stopped here.
        server.stop();
    }

    /** Answers the permission screen the SDK opened, with Android's answer already set. */
    private void answerPermissions() {
        // The screen must be a PermissionActivity. Right after its own request the next queued
        // intent is the system's REQUEST_PERMISSIONS one, consumed here so later nextStarted()
        // calls see only what follows.
        Activity screen = Drive.launch(Drive.nextStarted());
        assertTrue(screen instanceof PermissionUtils.PermissionActivity);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Drive.nextStarted().getAction());
        // new int[n] is all zeros, PERMISSION_GRANTED, for every permission; the outcome comes
        // from the grants and rationale flags set beforehand, as permissionsDeniedForEver shows by
        // getting a hint after this same all-zero answer. The screen must finish afterwards.
        screen.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertTrue(screen.isFinishing());
    }

    private void askAgainLater(String... permissions) {
        for (String permission : permissions) {
            // Rationale true is what marks a denied permission as still askable.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
    }

    @Test
    public void firstStartShowsTheTextPermissionsAndAgreements() {
        assertTrue(privacy instanceof PrivateRemindDialog);
        TextView text = privacy.findViewById(id("tv_pop_count_content"));
        assertTrue(text.getText().toString().contains("《ProjectG游戏用户协议》和《ProjectG游戏用户隐私政策》"));
        ListView rows = privacy.findViewById(id("lv_remind"));
        // Five permission rows; of the two checked, only the first starts ticked.
        assertEquals(5, rows.getAdapter().getCount());
        assertTrue(((CheckableLinearLayout) rows.getAdapter().getView(0, null, rows)).isChecked());
        assertFalse(((CheckableLinearLayout) rows.getAdapter().getView(1, null, rows)).isChecked());

        // The two clickable spans are the two agreement titles in the text; the second opens the
        // privacy policy page.
        ClickableSpan[] titles = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, titles.length);
        titles[1].onClick(text);
        // The page is shown through a fragment transaction, which would only be committed later
        // unless executePendingTransactions() runs it now.
        activity.getFragmentManager().executePendingTransactions();
        Dialog page = Drive.dialog();
        assertNotNull(page.findViewById(android.R.id.content));
        WebView web = Drive.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/privacy_agreement_projectg.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(Screen.text(page.getWindow().getDecorView()).startsWith("隐私政策\n"));
    }

    @Test
    public void acceptingAsksForThePermissionsThenInitialises() throws Exception {
        Drive.tap(privacy.getWindow().getDecorView(), "同意");
        // Granting after the tap still lets the permission screen open, since the SDK asked while
        // nothing was granted; answerPermissions() then finds them granted.
        shadowOf(app()).grantPermissions(PermissionUtils.SDK_PERMISSIONS);
        answerPermissions();
        until("init", () -> ShadowToast.showedToast("初始化成功！"));
        // Accepting is remembered under isshow in the is_show_private_remind preferences, read
        // here with a default of false.
        assertTrue(app().getSharedPreferences("is_show_private_remind", Context.MODE_PRIVATE).getBoolean("isshow", false));
    }

    @Test
    public void grantedAlreadyInitialisesWithoutAsking() {
        // Granted before the tap, so the SDK starts no permission screen at all.
        shadowOf(app()).grantPermissions(PermissionUtils.SDK_PERMISSIONS);
        Drive.tap(privacy.getWindow().getDecorView(), "同意");
        assertNull(Drive.nextStarted());
        until("init", () -> ShadowToast.showedToast("初始化成功！"));
    }

    @Test
    public void deniedPermissionsCanBeAskedForAgain() {
        Drive.tap(privacy.getWindow().getDecorView(), "同意");
        // Denied but askable: the SDK answers with a QuitDialog hint that offers to ask again.
        askAgainLater(PermissionUtils.SDK_PERMISSIONS);
        answerPermissions();
        Dialog hint = Drive.dialog();
        assertTrue(hint instanceof QuitDialog);
        assertEquals("拒绝相关权限将影响您游戏的正常体验", ((TextView) hint.findViewById(id("tv_remind_content"))).getText());
        Drive.tap(hint.getWindow().getDecorView(), "我要授权");
        shadowOf(app()).grantPermissions(PermissionUtils.SDK_PERMISSIONS);
        answerPermissions();
        until("init", () -> ShadowToast.showedToast("初始化成功！"));
    }

    @Test
    public void deniedPermissionsCanBeLeftDenied() {
        Drive.tap(privacy.getWindow().getDecorView(), "同意");
        askAgainLater(PermissionUtils.SDK_PERMISSIONS);
        answerPermissions();
        // Confirming in the hint leaves the permissions denied and starts nothing more, yet init
        // still goes ahead.
        Drive.tap(Drive.dialog().getWindow().getDecorView(), "确认");
        assertNull(Drive.nextStarted());
        until("init", () -> ShadowToast.showedToast("初始化成功！"));
    }

    @Test
    public void permissionsDeniedForEverAreReportedThenTheGameGoesOn() {
        Drive.tap(privacy.getWindow().getDecorView(), "同意");
        // No grants and no rationale flags, so the permissions count as denied for good; the hint
        // still appears and its authorize button still opens a permission screen before init goes
        // on.
        answerPermissions();
        Dialog hint = Drive.dialog();
        assertTrue(hint instanceof QuitDialog);
        Drive.tap(hint.getWindow().getDecorView(), "我要授权");
        answerPermissions();
        until("init", () -> ShadowToast.showedToast("初始化成功！"));
    }

    @Test
    public void quitAsksForConfirmation() {
        // Declining opens a confirmation instead of quitting; backing out of it keeps the privacy
        // dialog showing and the activity alive.
        Drive.tap(privacy.getWindow().getDecorView(), "不同意");
        Dialog confirm = Drive.dialog();
        assertTrue(confirm instanceof QuitDialog);
        assertTrue(((TextView) confirm.findViewById(id("tv_remind_content"))).getText().toString().contains("退出游戏"));
        Drive.tap(confirm.getWindow().getDecorView(), "我再想想");
        assertFalse(confirm.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionsThatNeedManualSettingAreNotReportedAsDenied() {
        List<List<String>> reported = new ArrayList<>();
        // Denied lists are collected as reported and a grant is recorded as null, so one list
        // shows every callback in order.
        PermissionHelper.OnPermissionDeniedListener denied = reported::add;
        PermissionHelper.OnPermissionGrantedListener granted = () -> reported.add(null);
        // Both permissions are set as denied but askable.
        askAgainLater(Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.CAMERA);

        PermissionHelper.request(activity, granted, denied, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.CAMERA);
        answerPermissions();
        // Only CAMERA is reported: of the two denied permissions, SYSTEM_ALERT_WINDOW is left out.
        assertEquals(1, reported.size());
        assertEquals(List.of(Manifest.permission.CAMERA), reported.get(0));

        PermissionHelper.request(activity, granted, denied, Manifest.permission.SYSTEM_ALERT_WINDOW);
        answerPermissions();
        // Asking for SYSTEM_ALERT_WINDOW alone ends with no callback at all, neither a denied list
        // nor the null of a grant, so the size stays 1.
        assertEquals(1, reported.size());
    }
}
