/*
 * Checks the SDK demo's start: the config shipped in the app, SplashActivity handing over to
 * MainActivity, and the game version check MainActivity runs at init against the StandInServer.
 * The app reports version 0.1.0; a server set to a newer version makes init offer an update, and
 * declining it or having no server fails the init.
 */
package com.jy.integrate.api;

import static harness.Drive.app;
import static harness.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jy.integrate.ComponentFactory;
import com.jy.integrate.SplashActivity;
import com.jy.integrate.sdk.MainActivity;

import harness.Drive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The SDK demo's start: its splash, the shipped config, and the game version check at init.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Drive.server();
        Drive.returningUser();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void splashOpensTheDemoThroughTheChannelsAction() {
        assertEquals("http://127.0.0.1:17321/", ComponentFactory.getInstance().getSDKConfigData(app()).getValue("logUrl"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Drive.play(splash, 4500);
        // After 4500 ms played the splash has started the demo action, which must resolve to
        // MainActivity.
        Intent next = Drive.nextStarted();
        assertEquals("com.jy.start.ceshi", next.getAction());
        assertEquals(MainActivity.class.getName(), app().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyLetsGoOfTheWakeLock() {
        // not yet shown, so the first image has not played
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // The splash holds a wake lock from its start, and destroying it before it has shown must
        // release it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        splash.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private AlertDialog updateOffered() {
        server.setNewestGameVersion("0.2.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded to wait for the update
        // offer itself.
        until("update dialog", () -> Drive.dialog() instanceof AlertDialog && !(Drive.dialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) Drive.dialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("游戏版本有更新"));
        return dialog;
    }

    @Test
    public void newerVersionIsDownloaded() {
        AlertDialog dialog = updateOffered();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting queues exactly one DownloadManager request, for the new version's apk, and
        // shows download progress.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://127.0.0.1:17321/download/game-0.2.0.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(Drive.dialog() instanceof ProgressDialog);
    }

    @Test
    public void declinedUpdateFailsTheInit() {
        updateOffered().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Drive.idle();
        assertTrue(ShadowToast.showedToast("初始化失败！"));
    }

    @Test
    public void sameVersionOrNoServerDecideTheInit() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The version request carries 0.1.0; with no newer version set, 300 ms of play pass
        // without an init failure.
        assertEquals("0.1.0", waitFor("api/versionVerify").params.get("gameVersion"));
        Drive.play(com.jy.integrate.api.SDKJY.getInstance().getContext(), 300);
        assertTrue(!ShadowToast.showedToast("初始化失败！"));

        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the server down the version check fails and init with it.
        until("init failure", () -> ShadowToast.showedToast("初始化失败！"));
    }

    private StandInServer.Request waitFor(String path) {
        // Wraps the interrupt in an AssertionError, so callers need no throws clause.
        try {
            return server.await(path, 3000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
