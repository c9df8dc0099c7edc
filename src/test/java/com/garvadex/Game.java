package com.garvadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.garvadex.sdk.SdkHelper;
import com.quicksdk.Payment;
import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs the app as Android would, plays its user, and reads what reached Lua. */
final class Game {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The channel's settings as the app ships them, for a test to change. */
    static Bundle settings() {
        // This is the live package info, so a change reaches the app the next time it reads its
        // settings, including later launches in the same test.
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
    }

    static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name it explicitly.
            Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(activity, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity that the manifest names. */
    static Activity launcher() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Lets a splash hand over; returns the intent it started. */
    static Intent splashHandsOver(Activity splash) {
        // Waits out the splash delay so its posted handover runs.
        ShadowLooper.idleMainLooper(QuickSdkSplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivityForResult().intent;
    }

    /** Starts the app in a new process, from its launcher through the splash to the game. */
    static AppActivity launch() {
        // SdkHelper keeps this state in statics that outlive an activity. Resetting it makes each
        // launch behave like a fresh process.
        SdkHelper.isSetParamDid = SdkHelper.isPerDid = SdkHelper.isQuickInitDid = false;
        SdkHelper.ProductCode = SdkHelper.ProductKey = "";
        // The payment outcome is also static, so it starts out unpaid.
        Payment.setPaidForTest(false);
        return (AppActivity) start(splashHandsOver(launcher()));
    }

    /** Answers each runtime permission prompt that the game shows, allowing or refusing it; returns what they asked. */
    static List<String> answerPrompts(AppActivity game, int answer) {
        List<String> asked = new ArrayList<String>();
        ShadowActivity.IntentForResult prompt;
        // One answer can lead to the next prompt, so this loops until the next started activity is
        // no longer a permission request.
        while ((prompt = shadowOf(game).peekNextStartedActivityForResult()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.intent.getAction())) {
            // Consumes the prompt so the next peek sees the one after it.
            shadowOf(game).getNextStartedActivityForResult();
            String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            asked.addAll(Arrays.asList(names));
            int[] results = new int[names.length];
            Arrays.fill(results, answer);
            // Granting also marks the permissions at the app level, so later checks see them. A
            // refusal leaves them ungranted.
            if (answer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app()).grantPermissions(names);
            }
            // Delivered the way the system's permission screen answers: with names and results
            // extras.
            shadowOf(game).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        }
        return asked;
    }

    /** Clicks a button of the dialog on screen. */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    /** On the overlay dialog: goes to the settings, allows the overlay, and comes back. */
    static void allowOverlay(AppActivity game) {
        click(AlertDialog.BUTTON_POSITIVE);
        // Set before the result returns, so the check made on return finds the overlay allowed.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** The game's first Lua calls: permissions allowed, then the SDK started with this key. */
    static AppActivity initSdk(String productKey) {
        AppActivity game = launch();
        answerPrompts(game, PackageManager.PERMISSION_GRANTED);
        // Allowing the overlay up front means onInitSDK starts the SDK without showing its overlay
        // dialog.
        ShadowSettings.setCanDrawOverlays(true);
        SdkHelper.setParam("code", productKey);
        SdkHelper.onInitSDK();
        return game;
    }

    /** What reached Lua, once the GL thread has run all that was queued for it. */
    static List<String> lua() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Calls into Lua are queued on the GL thread. Only a live one can be drained.
            if (looper.getThread().getName().equals("GLThread") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        return log(Cocos2dxLuaJavaBridge.TAG);
    }

    static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
