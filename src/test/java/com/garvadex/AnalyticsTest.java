/*
 * Drives the analytics, ad-tracking, crash-report and push bridges after a full launch, then
 * checks what each one logged under its library's tag or what the crash-report library kept. Every
 * test starts from Game.launch, which resets SdkHelper's static flags and walks through launcher,
 * splash and game activity, so the bridges are bound to a live AppActivity. Results are read back
 * from Robolectric's log shadow through Game.log, one message per bridge call.
 */
package com.garvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Game analytics, ad tracking, crash reports and push. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void talkingDataKeepsTheAccountAndSendsItsEvents() {
        Game.launch();
        // The name and level set here are overridden by the next two calls, so the last account
        // line must show name=second and level=4, with account type 3 logged as REGISTERED.
        TalkingData.onAccount("u1", "first", 3, "s1");
        TalkingData.onSetLevel(4);
        TalkingData.onSetAccountName("second");
        List<String> account = Game.log("TDGAAccount");
        assertEquals("u1 type=REGISTERED name=second level=4 server=s1", account.get(account.size() - 1));

        // The expected line shows 648 sent as 6.48 and 60 as 60.0, so the amount goes in
        // hundredths and the bridge appends the payment type allpay itself.
        TalkingData.onChargeRequest("o1", "gems", 648, "CNY", 60);
        TalkingData.onChargeSuccess("o1");
        TalkingData.onReward(5, "daily");
        TalkingData.onPurchase("sword", 1, 30);
        TalkingData.onUse("potion", 2);
        TalkingData.onBegin("m1");
        TalkingData.onCompleted("m1");
        TalkingData.onFailed("m2", "timeout");
        assertEquals(Arrays.asList("onChargeRequest o1 gems 6.48 CNY 60.0 allpay", "onChargeSuccess o1", "onReward 5.0 daily"),
                Game.log("TDGAVirtualCurrency"));
        assertEquals(Arrays.asList("onPurchase sword 1 30.0", "onUse potion 2"), Game.log("TDGAItem"));
        assertEquals(Arrays.asList("onBegin m1", "onCompleted m1", "onFailed m2 timeout"), Game.log("TDGAMission"));

        // Numbers inside the event JSON are expected to arrive as strings, "3" here. The broken
        // JSON below must send no event at all.
        TalkingData.onEvent("shop", "{\"a\":3,\"b\":\"x\"}");
        TalkingData.onEvent("broken", "{\"a\":");
        List<String> ga = Game.log("TalkingDataGA");
        assertEquals("onEvent shop {\"a\":\"3\",\"b\":\"x\"}", ga.get(ga.size() - 1));
        assertFalse(ga.toString().contains("broken"));
        // The device id must be the same on repeated calls.
        assertEquals(TalkingData.getDeviceId(), TalkingData.getDeviceId());
    }

    @Test
    public void adTrackingStartsOnceAndSendsCustomEvents() {
        Game.launch();
        AdTracking.init("first");
        // Only the first init counts: the expected list holds a single init line, carrying the
        // app's package name.
        AdTracking.init("second");
        AdTracking.onRegister("u1");
        AdTracking.onLogin("u1");
        AdTracking.onCreateRole("r1");
        AdTracking.onPay("u1", "o1", 600, "CNY", "alipay");
        AdTracking.onReceiveDeepLink("ycy3://open");
        List<String> expected = new ArrayList<String>(Arrays.asList("init first com.yj.ycy3.quick", "onRegister u1",
                "onLogin u1", "onCreateRole r1", "onPay u1 o1 600 CNY alipay", "onReceiveDeepLink ycy3://open"));
        // Ids 0 through 11 are sent, but only 1 through 10 are expected in the log, so ids outside
        // that range are dropped. A non-numeric id throws NumberFormatException instead.
        for (int i = 0; i <= 11; i++) {
            AdTracking.onCustEvent(String.valueOf(i));
            if (i >= 1 && i <= 10) {
                expected.add("onCustEvent" + i);
            }
        }
        assertEquals(expected, Game.log("TalkingDataAppCpa"));
        assertThrows(NumberFormatException.class, () -> AdTracking.onCustEvent("x"));
    }

    @Test
    public void buglyKeepsUserAndSceneAndGetsTheGlThreadsCrash() throws InterruptedException {
        AppActivity game = Game.launch();
        BuglyHelper.setUserId("u1");
        BuglyHelper.putUserData("server", "s1");
        BuglyHelper.setUserSceneTag(7);
        BuglyHelper.setIsDevelopmentDevice();
        BuglyHelper.postCatchedException(new IllegalStateException("caught"));
        BuglyHelper.d("game", "a log line");
        assertEquals(Arrays.asList("u1", "s1", 7, "YOUR_BUGLY_APP_ID"), Arrays.asList(CrashReport.getUserId(),
                CrashReport.getUserData(game, "server"), CrashReport.getUserSceneTagId(game), BuglyHelper.getAppID()));

        // One-element arrays let the lambdas hand the GL thread and its uncaught exception back to
        // the test thread.
        final Thread[] gl = new Thread[1];
        final Throwable[] crash = new Throwable[1];
        // This is queued for the GL thread and runs only when Game.lua idles that thread's looper.
        // It installs a handler that records whatever kills the thread.
        game.runOnGLThread(() -> {
            gl[0] = Thread.currentThread();
            gl[0].setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        });
        Game.lua();
        // The crash is expected on the GL thread, so join waits for that thread to end before the
        // exception type is checked.
        BuglyHelper.testCrash();
        gl[0].join();
        assertTrue(crash[0] instanceof NullPointerException);
    }

    @Test
    public void pushRegistersAndLogsItsToken() {
        Game.launch();
        // Registration answers on the main looper, which is idled before exactly one success line
        // is expected, its token 32 hex digits long.
        XGPush.registerPush();
        ShadowLooper.idleMainLooper();
        List<String> push = Game.log("TPush");
        assertEquals(1, push.size());
        assertTrue(push.get(0).matches("注册成功，设备token为：[0-9a-f]{32}"));
    }
}
