/*
 * Runs the game activity on the DJ channel under DjChannelRunner and checks how
 * IxtaRenMainActivity.CallCustomFunction maps the game's numbered calls onto the DJ SDK. The
 * numbers exercised are 1 login, 2 pay, 3 switch account, 4 to 7 role data and 9 exit; results
 * come back as Unity messages, DJ_Log lines and requests to the StandInServer. DJ_GameProxy's paid
 * flag is static and shared by all tests, so @After resets it.
 */
package com.jy.integrate;

import static harness.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dj.game.handle.VivoGetOnlineVersion;
import com.dj.tools.manager.DJ_GameProxy;
import com.dj.tools.start.DJ_CheckAfter;
import com.ixtaren.projectg.IxtaRenMainActivity;

import harness.DjChannelRunner;
import harness.Drive;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The game on the HuoHuaDJ channel, selected by assets/jy_plugin_config.xml, with the DJ SDK
 * stand-in.
 */
@RunWith(DjChannelRunner.class)
public class HuoHuaDJChannelTest {

    private StandInServer server;
    private ActivityController<IxtaRenMainActivity> controller;
    private IxtaRenMainActivity game;

    @Before
    public void start() throws Exception {
        server = Drive.server();
        controller = Drive.startGame();
        game = controller.get();
    }

    @After
    public void stop() {
        DJ_GameProxy.setPaid(false);
        server.stop();
    }

    private void login() {
        // Login takes an empty parameter; the helper waits for any LoginCallBack, as its payload
        // varies.
        game.CallCustomFunction(1, "");
        until("LoginCallBack", () -> Drive.unitySentStartingWith("daemon.LoginCallBack("));
    }

    @Test
    public void loginGoesThroughDjThenTheLogServer() throws Exception {
        login();
        // The DJ session reaches the server as the token parameter of user/thirdLogin: a JSON
        // object with a dj-prefixed user_id and a url ending in /user/checkToken.
        String token = server.await("user/thirdLogin", 1000).params.get("token");
        JSONObject dj = new JSONObject(token);
        assertTrue(dj.getString("user_id").startsWith("dj"));
        assertTrue(dj.getString("url").endsWith("/user/checkToken"));
        String sent = Drive.unityMessages().stream().filter(m -> m.startsWith("daemon.LoginCallBack(")).findFirst().get();
        // Unity gets userId 100001 rather than the dj-prefixed user_id.
        assertTrue(sent, sent.contains("\"userId\":\"100001\""));
        assertNotNull(server.await("api/submitLogin", 3000));
    }

    @Test
    public void payIsInCentsAndFailsWhileUnpaid() {
        login();
        game.CallCustomFunction(2, Drive.ORDER);
        // While DJ_GameProxy is unpaid the order fails with PayCallBack(0).
        until("PayCallBack", () -> Drive.unitySent("daemon.PayCallBack(0)"));
        // The DJ pay parameters must show amount=3000 and productId gem30; the comma after the
        // callback URL checks that the URL ends there with nothing appended.
        assertTrue(Drive.logged("DJ_Log").stream().anyMatch(l -> l.startsWith("startPay DJ_PayParams{amount=3000, productId=gem30")
                && l.contains("callBackUrl=http://game.example/notify,")));

        DJ_GameProxy.setPaid(true);
        game.CallCustomFunction(2, Drive.ORDER);
        until("PayCallBack", () -> Drive.unitySent("daemon.PayCallBack(1)"));
    }

    @Test
    public void roleDataTypesBecomeDjTypeIds() {
        login();
        // Calls 4 to 7 each push the role once, giving four setRoleData lines in call order.
        for (int id = 4; id <= 7; id++) {
            game.CallCustomFunction(id, Drive.ROLE);
        }
        List<String> roles = new ArrayList<>();
        for (String line : Drive.logged("DJ_Log")) {
            if (line.startsWith("setRoleData ")) {
                roles.add(line);
            }
        }
        assertEquals(4, roles.size());
        for (int i = 0; i < 4; i++) {
            assertTrue(roles.get(i), roles.get(i).contains("TypeId=" + i));
            // Call id maps to TypeId id minus 4, so call 5 gives TypeId=1, and only that type
            // carries CreateTime.
            assertEquals(roles.get(i), i == 1, roles.get(i).contains("CreateTime="));
        }
        assertTrue(roles.get(0).contains("RoleId=r7"));
    }

    @Test
    public void switchAccountLogsOutAndExitQuits() {
        game.CallCustomFunction(3, "");
        assertTrue(Drive.unitySent("daemon.LoginOutCallBack(1)"));
        game.CallCustomFunction(9, "");
        assertTrue(Drive.unitySent("daemon.QuitCallBack(1)"));
        // Pausing the activity is passed on to the DJ SDK, seen as an onPause log line.
        controller.pause();
        assertTrue(Drive.logged("DJ_Log").contains("onPause"));
    }

    @Test
    public void demoSplashWithoutImagesOpensTheDemoAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no splash images the demo action com.jy.start.ceshi is started straight from
        // setup(), with no time played.
        assertEquals("com.jy.start.ceshi", Drive.nextStarted().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void vivoOnlineVersionComesFromTheDjHost() throws Exception {
        VivoGetOnlineVersion vivo = new VivoGetOnlineVersion(game);
        List<String> answers = new ArrayList<>();
        DJ_CheckAfter<String> after = new DJ_CheckAfter<String>() {
            @Override
            public void afterSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void afterFailed(String message, Exception e) {
                answers.add("failed");
            }
        };
        vivo.getOnlineVersion(after);
        until("answer", () -> answers.size() == 1);
        JSONObject data = new JSONObject(answers.get(0));
        // The online version answer is JSON holding the DJ app id and the package name.
        assertEquals("dj_app_10021", data.getString("appId"));
        assertEquals("com.jy.integrate", data.getString("packageName"));

        // With the server gone the same call ends in afterFailed.
        server.stop();
        vivo.getOnlineVersion(after);
        until("failure", () -> answers.size() == 2);
        assertEquals("failed", answers.get(1));

        assertTrue(vivo.isPackageExists("com.jy.integrate"));
        assertFalse(vivo.isPackageExists("no.such.app"));
        // getVersion answers 1 for the installed package and -1 for one that is not installed.
        assertEquals(1, vivo.getVersion("com.jy.integrate"));
        assertEquals(-1, vivo.getVersion("no.such.app"));
    }
}
