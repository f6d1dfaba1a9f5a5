/*
 * Robolectric tests that drive the game activity through the harness. A test starts a
 * StandInServer, launches IxtaRenMainActivity and calls CallCustomFunction with an integer code
 * and JSON text. It then checks the messages sent to Unity, the requests the server received,
 * toasts or printed output. until takes a label and a condition for results that arrive later.
 * stop() shuts the server down after every test.
 */
package com.ixtaren.projectg;

import static harness.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import harness.Drive;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/**
 * The game's start and the channel functions Unity calls on IxtaRenMainActivity, with the
 * simulated channel.
 */
@RunWith(RobolectricTestRunner.class)
public class GameChannelTest {

    /**
     * Set in startGame or directly in a test, and stopped after the test when present.
     */
    private StandInServer server;
    private IxtaRenMainActivity game;

    private void startGame() throws Exception {
        server = Drive.server();
        game = Drive.startGame().get();
    }

    @After
    public void stop() {
        // The null check covers a test that ended before it created the server.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Scans Unity messages from newest to oldest for one starting with prefix( and parses the text
     * between the parentheses as JSON. For example, daemon.LoginCallBack({"result":1}) gives
     * {"result":1}. Returns null when no message matches.
     */
    private JSONObject lastUnity(String prefix) throws JSONException {
        List<String> sent = Drive.unityMessages();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).startsWith(prefix + "(")) {
                // prefix.length() + 1 skips the opening parenthesis, and length() - 1 drops the
                // closing one.
                return new JSONObject(sent.get(i).substring(prefix.length() + 1, sent.get(i).length() - 1));
            }
        }
        return null;
    }

    /**
     * Code 1 opens the simulated login page, and the harness then signs in as gamer001.
     */
    private void login() {
        game.CallCustomFunction(1, "");
        Drive.simulatedLogin("gamer001", "secret12");
        until("LoginCallBack", () -> Drive.unitySentStartingWith("daemon.LoginCallBack("));
    }

    @Test
    public void splashStartsTheGameWhichInitialisesTheChannel() throws Exception {
        server = Drive.server();
        Drive.returningUser();
        android.app.Activity splash = Robolectric.buildActivity(com.jy.integrate.sdk.SplashActivity.class).setup().get();
        Drive.play(splash, 1600);
        Intent next = Drive.nextStarted();
        assertEquals(IxtaRenMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Drive.launch(next);
        until("SdkInitComoplete", () -> Drive.unitySent("DeviceStatusMonitor.SdkInitComoplete()"));
        assertTrue(server.await("api/submitInit", 3000) != null);
    }

    @Test
    public void failedInitIsToastedAndNotReported() throws Exception {
        server = Drive.server();
        Drive.returningUser();
        Drive.holdBackground();
        Robolectric.buildActivity(IxtaRenMainActivity.class).setup();
        ((android.app.AlertDialog) Drive.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.releaseBackground();
        until("toast", () -> ShadowToast.showedToast("初始化失败！"));
        // Lets 300 ms pass on the Unity activity so that a late SdkInitComoplete would be recorded
        // before the check.
        Drive.play(UnityActivity(), 300);
        assertFalse(Drive.unitySent("DeviceStatusMonitor.SdkInitComoplete()"));
    }

    private static android.app.Activity UnityActivity() {
        return com.unity3d.player.UnityPlayer.currentActivity;
    }

    @Test
    public void loginAndSwitchAccountAnswerUnity() throws Exception {
        startGame();
        login();
        JSONObject result = lastUnity("daemon.LoginCallBack");
        assertEquals(1, result.getInt("result"));
        assertEquals("100001", result.getString("userId"));
        assertEquals(32, result.getString("token").length());

        // The message count is taken before the switch so that exactly the next two messages can
        // be checked in order: logout first, then the new login.
        int before = Drive.unityMessages().size();
        game.CallCustomFunction(3, "");
        Drive.simulatedLogin("gamer002", "secret12");
        until("second login", () -> Drive.unityMessages().size() >= before + 2);
        List<String> sent = Drive.unityMessages().subList(before, before + 2);
        assertEquals("daemon.LoginOutCallBack(1)", sent.get(0));
        assertEquals("100002", lastUnity("daemon.LoginCallBack").getString("userId"));
    }

    @Test
    public void payOrdersWithTheEncryptedNotifyUrl() throws Exception {
        startGame();
        login();
        assertEquals("", game.CallCustomFunction(2, Drive.ORDER));
        until("PayCallBack", () -> Drive.unitySent("daemon.PayCallBack(1)"));
        StandInServer.Request sent = server.await("api/torder", 1000);
        assertEquals("http://game.example/notify", sent.params.get("notifyUrl(decrypted)"));
        assertEquals("o-1", sent.params.get("gameOrderId"));
        assertEquals("x", sent.params.get("cpPrivateInfo"));
    }

    @Test
    public void badJsonFromUnityIsThrownBack() throws Exception {
        startGame();
        try {
            game.CallCustomFunction(2, "{\"orderId\":\"o-1\"}");
            fail("no exception");
        } catch (Exception e) {
            assertTrue(e instanceof JSONException);
        }
        assertTrue(server.requests("api/torder").isEmpty());
    }

    @Test
    public void roleDataOfEachTypeGoesToTheChannel() throws Exception {
        startGame();
        login();
        game.CallCustomFunction(4, Drive.ROLE);
        assertEquals("1", server.await("api/bindZone", 3000).params.get("submitType"));
        until("enter game data", () -> server.requests("api/submitGameUserInfo").size() == 1);
        assertEquals("r7", server.requests("api/submitGameUserInfo").get(0).params.get("roleId"));
        game.CallCustomFunction(6, Drive.ROLE);
        until("level-up data", () -> server.requests("api/submitGameUserInfo").size() == 2);
        assertEquals(1, server.requests("api/bindZone").size());
    }

    @Test
    public void storeExitAndAntiAddiction() throws Exception {
        startGame();
        // try-with-resources closes Printed even when an assertion fails.
        try (Drive.Printed printed = new Drive.Printed()) {
            game.CallCustomFunction(8, "");
            until("store", () -> printed.contains("dxy openSuccess"));
            Drive.pressInDialog(() -> game.CallCustomFunction(8, ""), DialogInterface.BUTTON_NEGATIVE);
            assertTrue(printed.contains("dxy openFail"));
            game.CallCustomFunction(10, "");
            assertTrue(printed.contains("dxy doAntiAddiction"));
            com.jy.integrate.JYSDK.setFloatVisible(false);
            assertEquals("setFloatVisible == > false", ShadowToast.getTextOfLatestToast());
            game.CallCustomFunction(9, "");
            until("QuitCallBack", () -> Drive.unitySent("daemon.QuitCallBack(1)"));
        }
    }

    @Test
    public void valuesAnsweredAtOnce() throws Exception {
        startGame();
        assertEquals("900049", game.CallCustomFunction(11, ""));
        assertNull(game.CallCustomFunction(13, ""));
        assertEquals("dj_app_10021", game.CallCustomFunction(14, "DJ_APP_ID"));
        assertEquals("", game.CallCustomFunction(14, "no.such.key"));
        assertEquals("", game.CallCustomFunction(12, "gem30"));
        assertEquals("", game.CallCustomFunction(99, ""));
    }
}
