/*
 * Checks the app's start end to end under Robolectric. It covers what the Application sets up
 * before any activity, the splash handing over to AppActivity, a deep link reaching Lua after a
 * delay, and AppActivity forwarding its callbacks to the bridges. Game supplies the launcher, the
 * splash hand-off and the readers of the logs and of the calls to Lua.
 */
package com.garvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garvadex.sdk.SdkHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The app starts, its splash hands over, a deep link reaches Lua, and the game activity binds its bridges. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void applicationStartsAnalyticsAndCrashReports() {
        // No activity is started in this test, so both values come from application start-up
        // alone.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals(Collections.singletonList("init YOUR_TALKINGDATA_APP_ID com.yj.ycy3.quick"), Game.log("TalkingDataGA"));
    }

    @Test
    public void splashHandsOverToTheGame() {
        Activity splash = Game.launcher();
        assertEquals(SplashActivity.class, splash.getClass());
        Intent next = Game.splashHandsOver(splash);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deepLinkReachesLuaFiveSecondsLater() {
        Game.launch();
        // A plain launch with no link must send nothing to Lua, even after five seconds.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Collections.emptyList(), Game.lua());

        // resolveActivity finds whichever activity the manifest registers for the ycy3 link, and
        // the intent is aimed there as Android would aim it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ycy3://open/gift/box?code=42"));
        link.setPackage(Game.app().getPackageName());
        ActivityInfo resolved = Game.app().getPackageManager().resolveActivity(link, 0).activityInfo;
        link.setClassName(resolved.packageName, resolved.name);
        // The linked activity hands over through the splash to a new game activity, and the
        // delayed call to Lua is counted from there.
        Game.start(Game.splashHandsOver(Game.start(link)));
        // Three seconds on, nothing has arrived. One more second delivers the link split into
        // scheme, host, path and query, with the path's slashes escaped by the JSON encoder.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Collections.emptyList(), Game.lua());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("java_call_lua_global {\"methodname\":\"game.deeplink\",\"args\":[\"ycy3\",\"open\",\"\\/gift\\/box\",\"code=42\"]}"), Game.lua());
    }

    @Test
    public void gameActivityForwardsToItsBridges() {
        // With isPerDid false, the expected channel log has no onStart or onResume from setup(),
        // but it still has onCreate and the activity result. The flag is set to true further down.
        SdkHelper.isPerDid = false;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        Game.answerPrompts(game, PackageManager.PERMISSION_GRANTED);
        assertEquals(Collections.singletonList("permission ok."), Game.log(PermissionMgr.Tag));
        // A second result carrying the permission code repeats the success notice, so the log then
        // holds two lines.
        shadowOf(game).callOnActivityResult(PermissionMgr.permissionCode, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("permission ok.", "permission ok."), Game.log(PermissionMgr.Tag));

        SdkHelper.isPerDid = true;
        controller.pause().stop().restart().resume().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ycy3://x")));
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("setIsLandScape true", "onCreate", "onActivityResult 95270 -1", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onNewIntent ycy3://x", "onPause", "onStop", "onDestroy"), Game.log("QuickSDK"));
        // TalkingData sees only resumes and pauses: setup gives one pair and the later resume and
        // pause give another.
        assertEquals(Arrays.asList("onResume", "onPause", "onResume", "onPause"), Game.log("TalkingData"));
    }
}
