/*
 * Presses the SDK demo's buttons in MainActivity and checks what reaches the StandInServer and
 * which toasts the simulated channel shows. @Before starts the server, builds the activity and
 * waits for the init toast; @After stops both. login() drives the simulated login screen and
 * returns the token sent to user/thirdLogin, and answering() swaps the server for one with a fixed
 * body to test down, refusing and unreadable answers. Tests reset ShadowToast before waiting again
 * for a toast they may already have seen.
 */
package com.jy.integrate.sdk;

import static harness.Drive.id;
import static harness.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.achive.SimulateSDK;
import com.jy.achive.floatbar.FloatMenuView;

import harness.Drive;
import harness.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import standin.StandInServer;

/**
 * The SDK demo's buttons through the SDK layer and the simulated channel, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = Drive.server();
        Drive.returningUser();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        until("init", () -> ShadowToast.showedToast("初始化成功！"));
    }

    @After
    public void stop() {
        server.stop();
        // floatMenuIsBuiltAfreshWhenTheDemoStartsAgain swaps in a new controller, so the last
        // activity built is the one torn down here.
        controller.pause().stop().destroy();
    }

    private void tap(String button) {
        // Looks the button up by its resource name through Drive.id.
        activity.findViewById(id(button)).performClick();
    }

    private String login(String account) throws Exception {
        tap("login_btn");
        // secret12 has 8 characters, inside the 6 to 20 the login screen accepts.
        Drive.simulatedLogin(account, "secret12");
        until("login", () -> ShadowToast.showedToast("账号登录成功！"));
        return server.await("user/thirdLogin", 1000).params.get("token");
    }

    /** Another server in the stand-in's place that answers every request with this body. */
    private static HttpServer answering(String body) throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 17321), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes();
            // The length sent is the byte count, not the character count, so it matches the body
            // actually written.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange ends the response; every path gets the same 200 answer.
            exchange.close();
        });
        other.start();
        return other;
    }

    @Test
    public void initReportsToTheLogServer() throws Exception {
        StandInServer.Request init = server.await("api/submitInit", 3000);
        assertEquals("900049", init.params.get("advChannel"));
        assertEquals("0.1.0", server.await("api/versionVerify", 1000).params.get("gameVersion"));
    }

    @Test
    public void loginSendsTheAccountAndUploadsTheLogin() throws Exception {
        String token = login("player01");
        // The token carries the account as uid, while the upload uses userId 100001.
        assertTrue(token, token.contains("\"uid\":\"player01\""));
        StandInServer.Request upload = server.await("api/submitLogin", 3000);
        assertEquals("100001", upload.params.get("userId"));

        // the saved account is filled in next time
        tap("login_view_btn");
        Activity again = Drive.launch(Drive.nextStarted());
        assertEquals("player01", ((EditText) again.findViewById(id("account_test"))).getText().toString());
    }

    @Test
    public void loginFailsWhenTheServerIsDownRefusesOrAnswersGarbage() throws Exception {
        server.stop();
        // null means no server at all, so the connection is refused; the others are a JSON error
        // with code 403 and an HTML page that is not JSON. Each must end in the login failure
        // toast.
        for (String body : new String[]{null, "{\"code\":403,\"error_msg\":\"sign error\"}", "<html>busy</html>"}) {
            HttpServer other = body == null ? null : answering(body);
            try {
                // Cleared each round, so until() waits for this round's failure toast and not one
                // left from the round before.
                ShadowToast.reset();
                tap("login_btn");
                Drive.simulatedLogin("player06", "secret12");
                until("login failure", () -> ShadowToast.showedToast("账号登录失败！"));
            } finally {
                if (other != null) {
                    // Stopped with no delay so the port is free for the next round's server.
                    other.stop(0);
                }
            }
        }
    }

    @Test
    public void loginScreenChecksAccountAndPassword() {
        tap("login_btn");
        // Each case is account, password and the expected toast. Account is checked first: abc
        // with an empty password fails on account length, 3 below 6, before the empty password is
        // seen. Limits are 6 to 50 for the account and 6 to 20 for the password, so 51 and 21
        // characters fail as 5 does.
        String[][] cases = {
                {"", "secret12", "userName为空"},
                {"abc", "", "userName的长度为6-50位"},
                {"x".repeat(51), "secret12", "userName的长度为6-50位"},
                {"player01", "", "请您输入密码"},
                {"player01", "12345", "密码长度为6-20位"},
                {"player01", "x".repeat(21), "密码长度为6-20位"},
        };
        Activity screen = Drive.launch(Drive.nextStarted());
        for (String[] c : cases) {
            ((EditText) screen.findViewById(id("account_test"))).setText(c[0]);
            ((EditText) screen.findViewById(id("password_test"))).setText(c[1]);
            screen.findViewById(id("login_test")).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Validation stops before the network: no dialog and no thirdLogin request.
        assertNull(Drive.dialog());
        assertTrue(server.requests("user/thirdLogin").isEmpty());
    }

    @Test
    public void switchAccountCancelledInTheDialogIsReportedOnce() {
        tap("login_view_btn");
        // Cancelling in the switch dialog gives the cancel toast, yet the login request still
        // reaches the server.
        Drive.pressInDialog(() -> Drive.simulatedLogin("player02", "secret12"), DialogInterface.BUTTON_NEGATIVE);
        until("cancel", () -> ShadowToast.showedToast("取消账号切换！"));
        until("the login request", () -> !server.requests("user/thirdLogin").isEmpty());
        // 500 ms more of play must not bring a success toast, so the cancel is the only result
        // reported.
        Drive.play(activity, 500);
        assertFalse(ShadowToast.showedToast("切换账号成功！"));
    }

    @Test
    public void payOrdersAtTheServerThenTheChannelAnswers() throws Exception {
        login("player03");
        tap("pay_btn");
        until("paid", () -> ShadowToast.showedToast("支付成功！"));
        StandInServer.Request order = server.await("api/torder", 1000);
        // The order goes out with money 6, productId 1311 and userId 100001.
        assertEquals("6", order.params.get("money"));
        assertEquals("1311", order.params.get("productId"));
        assertEquals("100001", order.params.get("userId"));
        // The paid order is then logged at client/log/payment with role id 3234.
        StandInServer.Request upload = server.await("client/log/payment", 3000);
        assertEquals("1311", upload.params.get("productId"));
        assertEquals("3234", upload.params.get("roleId"));

        // In the channel's dialog the positive button reports a failed pay and the negative one a
        // cancelled pay.
        Drive.pressInDialog(() -> tap("pay_btn"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        Drive.pressInDialog(() -> tap("pay_btn"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        // Every tap orders at the server, three in all, but only the successful pay is logged.
        assertEquals(3, server.requests("api/torder").size());
        assertEquals(1, server.requests("client/log/payment").size());
    }

    @Test
    public void payFailsWhenTheOrderServerIsDownRefusesOrAnswersGarbage() throws Exception {
        login("player04");
        server.stop();
        tap("pay_btn");
        until("pay failure", () -> ShadowToast.showedToast("支付失败！"));

        // A JSON error with code 500 and an HTML page must each fail the pay too.
        for (String body : new String[]{"{\"code\":500,\"error_msg\":\"order closed\"}", "<html>busy</html>"}) {
            HttpServer other = answering(body);
            try {
                ShadowToast.reset();
                tap("pay_btn");
                until("pay failure", () -> ShadowToast.showedToast("支付失败！"));
            } finally {
                other.stop(0);
            }
        }
        // No dialog is left open after the failures.
        assertNull(Drive.dialog());
    }

    @Test
    public void bindZoneSetsTheDataAndUploadsIt() throws Exception {
        login("player05");
        tap("bind_zone");
        StandInServer.Request zone = server.await("api/bindZone", 3000);
        // Bind zone uploads submitType 1 with role lyss, then the set data reaches
        // submitGameUserInfo exactly once.
        assertEquals("1", zone.params.get("submitType"));
        assertEquals("lyss", zone.params.get("roleId"));
        until("set data", () -> server.requests("api/submitGameUserInfo").size() == 1);
    }

    @Test
    public void shareLikeAndInviteReachTheGame() {
        tap("share");
        until("share", () -> ShadowToast.showedToast("分享成功！"));
        tap("parise");
        until("like", () -> ShadowToast.showedToast("点赞成功！"));
        // Invite opens a dialog whose negative button cancels with a toast.
        Drive.pressInDialog(() -> tap("invite"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消邀请好友！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksTheChannelToExit() {
        // Background work is held, so the exit ProgressDialog can be seen before the channel
        // answers.
        Drive.holdBackground();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = Drive.dialog();
        assertTrue(exit instanceof ProgressDialog);
        assertTrue(Screen.text(exit.getWindow().getDecorView()).contains("正在退出"));
        Drive.releaseBackground();
        // Once released, the exit completes and the dialog closes, yet the activity is not
        // finished.
        until("exit done", () -> !exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatMenuSwitchAccountReachesTheGame() {
        FloatMenuView menu = Drive.find(activity.getWindow().getDecorView(), FloatMenuView.class);
        // Child 1 of the float menu is its logo; clicking it opens the menu, whose first TextView
        // is the home item.
        View logo = menu.getChildAt(1);
        assertTrue(logo instanceof ImageView);
        logo.performClick();
        TextView item = Drive.find(menu, TextView.class);
        assertEquals("首页", item.getText().toString());
        ((View) Drive.find(menu, "切换账号").getParent()).performClick();
        assertTrue(ShadowToast.showedToast("切换账号 is clicked."));
        assertEquals("doSwitch", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatMenuIsBuiltAfreshWhenTheDemoStartsAgain() {
        controller.pause().stop().destroy();
        // refreshDot() is called with no activity alive, before a new demo is built.
        SimulateSDK.getInstance().refreshDot();

        // Toasts are cleared so until() waits for the new activity's own init toast.
        ShadowToast.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        until("init", () -> ShadowToast.showedToast("初始化成功！"));
        FloatMenuView menu = Drive.find(activity.getWindow().getDecorView(), FloatMenuView.class);
        menu.getChildAt(1).performClick();
        // Splitting on the switch label with limit -1 gives one more piece than there are matches:
        // 2 means one switch entry, 3 would mean the menu was built twice over.
        assertEquals(2, Screen.text(menu).split("切换账号", -1).length);
    }
}
