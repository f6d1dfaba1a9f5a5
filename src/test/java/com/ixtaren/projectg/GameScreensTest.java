/*
 * Drives the game-side Android screens under Robolectric and checks what they send to Unity, which
 * screens they start and how they end. Each test builds its activity with setup(), then reads
 * results through the harness: Drive.nextStarted() returns the next started intent or null when
 * none is left, Drive.dialog() the dialog on screen, and Drive.unitySent() whether a message went
 * to Unity. Started intents queue up, so a test that cares about a later launch first discards the
 * one setup() produced.
 */
package com.ixtaren.projectg;

import static harness.Drive.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtaren.gwebviewlib.GWebActivity;

import harness.Drive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Method;

/**
 * GWebActivity, CustomIxtaRenActivity with its permission hints, ExitActivity, and the
 * broadcasts NotificationReceiver restarts the game on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    /**
     * The asset page every web test opens; the WebView must report it as its last loaded URL.
     */
    private static final String PAGE = "file:///android_asset/privacy_username_projectg.html";

    /**
     * Passes the URL and the caller's parameter through the two intent extras GWebActivity reads.
     * setup() then runs the activity so its WebView exists and has loaded the page before the test
     * looks at it.
     */
    private GWebActivity openPage(String param) {
        Intent intent = new Intent(app(), GWebActivity.class)
                .putExtra("gweb_open_url", PAGE).putExtra("gweb_open_url_pasam", param);
        return Robolectric.buildActivity(GWebActivity.class, intent).setup().get();
    }

    @Test
    public void webPageHandsItsResultToUnity() throws Exception {
        GWebActivity page = openPage("{\"uid\":\"7\"}");
        // The WebView is looked up as the first child of the content frame, so it has to be the
        // view the activity sets as its content.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // With a non-empty parameter the page gets a JavaScript interface named NativeClient, and
        // getExterData must hand the parameter back unchanged.
        Object bridge = shadowOf(web).getJavascriptInterface("NativeClient");
        Method getExterData = bridge.getClass().getMethod("getExterData");
        // setAccessible lets the reflective call through even when the bridge's class is not
        // public.
        getExterData.setAccessible(true);
        assertEquals("{\"uid\":\"7\"}", getExterData.invoke(bridge));

        // called on the UI thread, the teardown runs at once: the order of a busy JavaScript thread
        Method setResult = bridge.getClass().getMethod("SetResult", String.class);
        setResult.setAccessible(true);
        setResult.invoke(bridge, "paid");
        // The string given to SetResult reaches Unity wrapped as daemon.OnDataReceived(paid), and
        // the page finishes itself.
        assertTrue(Drive.unitySent("daemon.OnDataReceived(paid)"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backOnTheWebPageAnswersNoResult() {
        GWebActivity page = openPage("");
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // With an empty parameter no NativeClient interface is added, so the page has no
        // JavaScript way to answer.
        assertNull(shadowOf(web).getJavascriptInterface("NativeClient"));
        // Back still answers Unity, with OnDataReceived(0), so a result of 0 arrives even when the
        // page never set one.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Drive.unitySent("daemon.OnDataReceived(0)"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void customActivityStartsTheGame() {
        CustomIxtaRenActivity custom = Robolectric.buildActivity(CustomIxtaRenActivity.class).setup().get();
        // At start it launches IxtaRenMainActivity and finishes itself.
        assertEquals(IxtaRenMainActivity.class.getName(), Drive.nextStarted().getComponent().getClassName());
        assertTrue(custom.isFinishing());
    }

    @Test
    public void storageDeniedHintsThenCancelEndsTheGame() {
        CustomIxtaRenActivity custom = Robolectric.buildActivity(CustomIxtaRenActivity.class).setup().get();
        // Discards the game launch that setup() queued, so the next intent read belongs to the
        // permission handling.
        Drive.nextStarted();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // A rationale flag of true marks the denial as one that can still be asked again, the case
        // that shows the hint dialog rather than the settings route.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        custom.onRequestPermissionsResult(1, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog hint = (AlertDialog) Drive.dialog();
        assertEquals(app().getString(com.jy.integrate.R.string.srorage_permission_warning),
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        // Cancel in the hint does not start ExitActivity on the spot; the test runs Drive.idle()
        // before expecting it.
        hint.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Drive.idle();
        Intent exit = Drive.nextStarted();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        // ExitActivity finishes and kills its own process as soon as it is launched, and
        // ShadowProcess records the kill instead of ending the test JVM.
        ExitActivity exitActivity = Drive.launch(exit);
        assertTrue(exitActivity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void storageDeniedForGoodOpensTheAppSettings() {
        CustomIxtaRenActivity custom = Robolectric.buildActivity(CustomIxtaRenActivity.class).setup().get();
        Drive.nextStarted();
        // No rationale flag is set, so the denial counts as final, and the app opens its own
        // details page in system Settings for a result under REQUEST_PERMISSION_SETTING.
        custom.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(CustomIxtaRenActivity.REQUEST_PERMISSION_SETTING, settings.requestCode);
    }

    @Test
    public void unreadableObbAsksForReadPermissionThenStartsTheGame() {
        CustomIxtaRenActivity custom = Robolectric.buildActivity(CustomIxtaRenActivity.class).setup().get();
        Drive.nextStarted();
        // Called directly; the test expects the read permission dialog to appear.
        custom.CheckOBBFileReadability();
        AlertDialog ask = (AlertDialog) Drive.dialog();
        assertEquals(app().getString(com.jy.integrate.R.string.read_obb_permission_request),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
        // Accepting leads to a permission request, checked by its first permission being
        // READ_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest asked = shadowOf(custom).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Discards the intent queued by the permission request, so the next one read is the game
        // start that the grant triggers.
        Drive.nextStarted();
        // The grant reuses the request code and permissions the activity itself asked with, so
        // whatever code it chose is matched.
        custom.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(IxtaRenMainActivity.class.getName(), Drive.nextStarted().getComponent().getClassName());
    }

    @Test
    public void restartAndPackageReplacedBroadcastsStartTheGame() {
        // The restart action goes through the real broadcast path, so NotificationReceiver must be
        // registered for it; Drive.idle() runs before the started intent is read.
        app().sendBroadcast(new Intent("com.ixtaren.action.ACTION_APPLIACTION_RESTART"));
        Drive.idle();
        Intent restart = Drive.nextStarted();
        assertEquals(IxtaRenMainActivity.class.getName(), restart.getComponent().getClassName());
        // The receiver starts the game from a non-activity context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Robolectric merges the manifest's filters and loses the package: scheme, so the
        // system's PACKAGE_REPLACED is handed to the receiver as Android would
        NotificationReceiver receiver = new NotificationReceiver();
        receiver.onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
        // A replacement of any other package starts nothing; only the app's own package name in
        // the data URI restarts the game.
        assertNull(Drive.nextStarted());
        receiver.onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app().getPackageName())));
        assertEquals(IxtaRenMainActivity.class.getName(), Drive.nextStarted().getComponent().getClassName());
    }
}
