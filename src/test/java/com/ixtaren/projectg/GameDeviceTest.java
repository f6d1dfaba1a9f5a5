/*
 * Robolectric tests of the device features that the game activity offers Unity. Before each test a
 * StandInServer and the started game are set up, and after each test the server is stopped.
 * Robolectric shadows record permission requests, started activities, alarms, notifications and
 * the clipboard. Each test checks the resulting Unity messages, toasts or files.
 */
package com.ixtaren.projectg;

import static harness.Drive.app;
import static harness.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.tencent.bugly.crashreport.CrashReport;

import harness.Drive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The device jobs Unity calls on IxtaRenMainActivity: screenshot, avatar photo, local
 * notifications, QQ group, clipboard, back key, restart, Bugly, and the lifecycle forwarding.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDeviceTest {

    private StandInServer server;
    private IxtaRenMainActivity game;

    /**
     * Every test begins with the server up and the game started.
     */
    @Before
    public void start() throws Exception {
        server = Drive.server();
        game = Drive.startGame().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Answers the most recent permission request. It first checks that the request asked for the
     * expected permission, then feeds back that request's own code with a single granted or denied
     * result.
     */
    private void answer(String permission, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        // The results array lines up with requestedPermissions and holds one entry, because one
        // permission was asked for.
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void screenshotAsksForStorageFirst() {
        game.StartScreenShot();
        assertFalse(Drive.unitySentStartingWith("DeviceStatusMonitor.DoCaptureScreenshotJob("));
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(Drive.unitySentStartingWith("DeviceStatusMonitor.DoCaptureScreenshotJob("));
        assertTrue(ShadowToast.showedToast("渠道端检测到了onRequestPermissionsResult执行！"));
    }

    @Test
    public void screenshotDeniedSendsUnityToTheSettings() {
        game.StartScreenShot();
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertTrue(Drive.unitySent("DeviceStatusMonitor.ShowAndroidPermissionSettingPanel(android.permission.WRITE_EXTERNAL_STORAGE)"));
        assertFalse(Drive.unitySentStartingWith("DeviceStatusMonitor.DoCaptureScreenshotJob("));
    }

    @Test
    public void avatarPhotoGoesThroughCameraAndCropIntoTheGivenFolder() throws Exception {
        // Storage permission is granted beforehand, and the next started activity is expected to
        // be the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(game.getFilesDir(), "game");
        game.StartTakePhoto(dir.getPath());

        ShadowActivity.IntentForResult camera = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(IxtaRenMainActivity.PHOTOHRAPH, camera.requestCode);
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.jy.integrate.fileprovider/temp/small.jpg", shot.toString());

        // cancelled: nothing follows
        game.onActivityResult(IxtaRenMainActivity.PHOTOHRAPH, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        game.onActivityResult(IxtaRenMainActivity.PHOTOHRAPH, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's input is the same Uri the camera wrote to.
        assertEquals(shot, crop.intent.getData());
        assertEquals(IxtaRenMainActivity.PHOTORESOULT, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the crop writes its picture, and the game saves it as the avatar
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            // Writes an 8x8 JPEG at quality 90 where the crop result is expected, so the save step
            // has a real picture to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        game.onActivityResult(IxtaRenMainActivity.PHOTORESOULT, Activity.RESULT_OK, new Intent());
        // A length above 0 shows the picture itself was written, not just an empty file created.
        assertTrue(new File(dir, "UserAvatar/" + IxtaRenMainActivity.FILE_NAME).length() > 0);
    }

    @Test
    public void avatarResultWithoutDataOpensNothing() {
        game.onActivityResult(IxtaRenMainActivity.PHOTOZOOM, Activity.RESULT_OK, null);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertTrue(ShadowToast.showedToast("渠道端检测到了onActivityResult执行！"));
    }

    @Test
    public void localNotificationIsScheduledShownAndCancelled() {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        game.onNotificationShowDelay(7, "title", "come back", 60000);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        shadowOf(alarms).fireAlarm(alarm);
        // Lets the fired alarm's work finish before the notification is looked up.
        Drive.idle();
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("ProjectG", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("come back", shown.extras.getString(Notification.EXTRA_TEXT));

        game.onNotificationShowDelay(8, "title", "later", 60000);
        game.CancelNotificationById(8);
        // Cancelling id 8 removes its pending alarm before it fires.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        game.onNotificationClear();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void qqGroupClipboardBackKeyAndRestart() throws Exception {
        assertTrue(game.JoinQQGroup("KEY42"));
        assertTrue(Drive.nextStarted().getData().toString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));

        game.CopyTextToClipboard("invite-code");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(Drive.unitySent("DeviceStatusMonitor.OnAndroidDeviceBackCall()"));

        game.RebootActivity();
        Intent restart = Drive.nextStarted();
        assertEquals(CustomIxtaRenActivity.class.getName(), restart.getComponent().getClassName());
        // The check is bitwise because other flags may be set alongside FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void buglyTakesTheUserAndExceptions() {
        game.BuglyConfigInit("900000001", "ceshi", "1.0", "device-1");
        game.SetBuglyUserID("user-7");
        assertEquals("user-7", CrashReport.getUserId());
        try (Drive.Printed printed = new Drive.Printed()) {
            game.PosttBuglyException(4, "LuaError", "nil value", "stack");
            assertFalse(printed.contains("PosttBuglyException Exception"));
        }
    }
}
