/*
 * Plays the game's Lua side against SdkHelper and PermissionMgr, then checks the channel SDK's
 * log, the dialogs, the toasts and the calls that reach Lua. The permission flow comes first. It
 * asks one group at a time, shows an explanation dialog after each refusal, and offers the app
 * settings screen as a way out. The SDK's init waits until both its parameters and the
 * permissions, including any overlay permission, are in place. After init, login, logout, role
 * info, payment, exit and channel extras are each checked for what the SDK received and what came
 * back to Lua. Game.launch resets SdkHelper's static flags, because statics outlive any single
 * activity.
 */
package com.garvadex;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garvadex.sdk.SdkHelper;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runtime permissions and the channel SDK, as the game's Lua drives them. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * Every call to Lua is logged with this prefix ahead of its JSON.
     */
    private static final String LUA = "java_call_lua_global ";

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Counts the inits made with product code "code" and key "key".
     */
    private static int inits() {
        return Collections.frequency(Game.log("QuickSDK"), "init code key");
    }

    /**
     * Strips the prefix, checks the Lua function name, and returns the call's arguments.
     */
    private static JSONArray args(String luaCall, String methodname) throws JSONException {
        JSONObject call = new JSONObject(luaCall.substring(LUA.length()));
        assertEquals(methodname, call.getString("methodname"));
        return call.getJSONArray("args");
    }

    @Test
    public void permissionsAreAskedOneAtATimeUntilAllAreGranted() {
        AppActivity game = Game.launch();
        // A cancelled request delivers no results and counts as refused.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // After a refusal the explanation dialog shows. Its negative button asks again, and only
        // READ_PHONE_STATE is asked while it is still missing.
        assertEquals(PermissionMgr.permissionsDesc, dialogMessage());
        Game.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Collections.singletonList(READ_PHONE_STATE), Game.answerPrompts(game, PERMISSION_DENIED));
        assertEquals(PermissionMgr.permissionsDesc, dialogMessage());
        Game.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Collections.singletonList(READ_PHONE_STATE), Game.answerPrompts(game, PERMISSION_DENIED));

        // This time the positive button sends the player to the app's details screen in settings,
        // with the permission code as the request code.
        Game.click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(PermissionMgr.permissionCode, settings.requestCode);
        // Granting in settings and coming back moves the flow on to the storage pair, which is
        // asked as one prompt. Success is logged only once those are granted.
        shadowOf(Game.app()).grantPermissions(READ_PHONE_STATE);
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(Collections.emptyList(), Game.log(PermissionMgr.Tag));
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), Game.answerPrompts(game, PERMISSION_GRANTED));
        assertEquals(Collections.singletonList("permission ok."), Game.log(PermissionMgr.Tag));
    }

    @Test
    public void sdkStartsOnceBothParamsAndPermissionsAreReady() {
        // Channel 0 asks for the overlay alone, in its own dialog; params come first.
        AppActivity game = Game.launch();
        // Permissions are granted and params set, but channel 0 still needs the overlay, so init
        // waits behind the overlay dialog.
        Game.answerPrompts(game, PERMISSION_GRANTED);
        SdkHelper.setParam("code", "key");
        SdkHelper.onInitSDK();
        assertEquals(PermissionMgr.permissionsDesc3, dialogMessage());
        assertEquals(0, inits());
        // allowOverlay comes back from settings with the overlay allowed, and that triggers the
        // single init.
        Game.allowOverlay(game);
        assertEquals(1, inits());
        // Calling init and setParam again after success must not start a second init.
        SdkHelper.onInitSDK();
        SdkHelper.setParam("code", "key");
        assertEquals(1, inits());
        // Half a second after init, a toast shows the product code and key.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("母包参数ProductCode:code\nProductKey:key", ShadowToast.getTextOfLatestToast());

        // Another channel asks for its extras' list; permissions come first.
        Game.settings().putInt("quicksdk.channelType", 5);
        // The extras list is split on commas and trimmed, giving CAMERA then RECORD_AUDIO.
        Game.settings().putString("quicksdk.extras.Permissions", " " + CAMERA + ", " + RECORD_AUDIO + " ");
        // The new launch resets the flags. Requesting init now asks the extras' permissions, and
        // the init still waits for setParam, which brings the count to two.
        game = Game.launch();
        Game.answerPrompts(game, PERMISSION_GRANTED);
        SdkHelper.onInitSDK();
        assertEquals(Arrays.asList(CAMERA, RECORD_AUDIO), Game.answerPrompts(game, PERMISSION_GRANTED));
        assertEquals(1, inits());
        SdkHelper.setParam("code", "key");
        assertEquals(2, inits());
    }

    @Test
    public void failedInitTellsThePlayerThenExits() {
        // An empty product key makes init fail. A toast shows after 300 ms. At 4900 ms Lua has
        // heard nothing, and sdk_self_exit arrives at the 5000 ms mark.
        Game.initSdk("");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("抱歉,初始化失败啦！", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(4600, TimeUnit.MILLISECONDS);
        assertEquals(Collections.emptyList(), Game.lua());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(LUA + "{\"methodname\":\"sdk_self_exit\",\"args\":[]}"), Game.lua());
    }

    @Test
    public void loginLogoutAndSwitchAccountReachLua() throws JSONException {
        Game.initSdk("key");
        // The login yields a guest user named "guest-" plus the first eight characters of the uid.
        // The channel-prefixed key "0-key" and the channel "0" are passed as further arguments.
        SdkHelper.login();
        // The first logout reaches Lua as sdk_logout. The second one fails, giving
        // sdk_logout_failed and a toast.
        SdkHelper.logout();
        SdkHelper.logout();
        // These notifiers are fired straight from the SDK. A switch-account success reaches Lua as
        // a login with the new user, and a cancelled login reaches it as sdk_login_cancel.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2", "second"));
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        List<String> lua = Game.lua();
        JSONArray login = args(lua.get(0), "sdk_login_ok");
        assertEquals("guest-" + login.getString(0).substring(0, 8), login.getString(3));
        assertEquals(Arrays.asList("0-key", "0"), Arrays.asList(login.getString(2), login.getString(4)));
        assertEquals(Arrays.asList(LUA + "{\"methodname\":\"sdk_logout\",\"args\":[]}",
                LUA + "{\"methodname\":\"sdk_logout_failed\",\"args\":[]}",
                LUA + "{\"methodname\":\"sdk_login_ok\",\"args\":[\"u2\",\"t2\",\"0-key\",\"second\",\"0\"]}",
                LUA + "{\"methodname\":\"sdk_login_cancel\",\"args\":[]}"), lua.subList(1, lua.size()));
        assertEquals("注销失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleInfoReachesTheChannelWhole() throws JSONException {
        Game.initSdk("key");
        JSONObject role = new JSONObject();
        for (String key : Arrays.asList("serverIDStr", "serverName", "gameRoleName", "gameRoleID", "gameRoleBalanceStr",
                "vipLevelStr", "gameRoleLevelStr", "partyName", "roleCreateTimeStr", "partyId", "gameRoleGender",
                "gameRolePowerStr", "partyRoleId", "partyRoleName", "professionId", "profession", "friendlist")) {
            // Each field holds its own key name, so the log shows which JSON key fed which SDK
            // field, for example serverIDStr into serverID.
            role.put(key, key);
        }
        SdkHelper.setGameRoleInfo(role.toString(), true);
        role.remove("friendlist");
        SdkHelper.setGameRoleInfo(role.toString(), false);
        List<String> log = Game.log("QuickSDK");
        // The expected line is the createRole=true call, with all seventeen keys mapped: the Str
        // suffixes are dropped and the balance and levels are renamed.
        assertEquals("setGameRoleInfo createRole=true {serverID=serverIDStr, serverName=serverName, "
                + "gameRoleName=gameRoleName, gameRoleID=gameRoleID, gameBalance=gameRoleBalanceStr, vipLevel=vipLevelStr, "
                + "gameUserLevel=gameRoleLevelStr, partyName=partyName, roleCreateTime=roleCreateTimeStr, partyId=partyId, "
                + "gameRoleGender=gameRoleGender, gameRolePower=gameRolePowerStr, partyRoleId=partyRoleId, "
                + "partyRoleName=partyRoleName, professionId=professionId, profession=profession, friendlist=friendlist}",
                log.get(log.size() - 1));
    }

    @Test
    public void payAnswersUnpaidPaidOrCancelled() throws JSONException {
        Game.initSdk("key");
        JSONObject order = new JSONObject().put("serverIDStr", "s1").put("serverName", "east").put("gameRoleName", "hero")
                .put("gameRoleID", "r1").put("gameRoleLevelStr", "30").put("vipLevelStr", "2").put("gameRoleBalanceStr", "99")
                .put("partyName", "guild").put("cpOrderID", "cp-1").put("goodsName", "gems").put("count", 60)
                .put("amount", 6.0).put("goodsIDStr", "g1").put("Ext", "ext");
        // While unpaid, the order is answered with sdk_pay_failed. After setPaidForTest(true) the
        // same order gives sdk_pay_ok carrying cp-1 and ext, and the cancel notice gives
        // sdk_pay_cancel.
        SdkHelper.pay(order.toString());
        Payment.setPaidForTest(true);
        SdkHelper.pay(order.toString());
        QuickSDK.getInstance().getPayNotifier().onCancel("cp-1");
        // Without count, the third order reaches neither the SDK nor Lua: exactly two pay lines
        // are logged, and Lua gets three replies.
        order.remove("count");
        SdkHelper.pay(order.toString());

        assertEquals(2, Collections.frequency(Game.log("QuickSDK"), "pay {cpOrderID=cp-1, goodsName=gems, count=60, "
                + "amount=6.0, goodsID=g1, extrasParams=ext} {serverID=s1, serverName=east, gameRoleName=hero, gameRoleID=r1, "
                + "gameUserLevel=30, vipLevel=2, gameBalance=99, partyName=guild}"));
        List<String> lua = Game.lua();
        assertEquals(3, lua.size());
        assertEquals(LUA + "{\"methodname\":\"sdk_pay_failed\",\"args\":[\"cp-1\"]}", lua.get(0));
        JSONArray paid = args(lua.get(1), "sdk_pay_ok");
        assertEquals(Arrays.asList("cp-1", "ext"), Arrays.asList(paid.getString(1), paid.getString(2)));
        assertEquals(LUA + "{\"methodname\":\"sdk_pay_cancel\",\"args\":[\"cp-1\"]}", lua.get(2));
    }

    @Test
    public void exitUsesTheChannelsDialogElseTheGamesOwn() {
        Game.initSdk("key");
        // With showExitDialog unset, the game shows its own confirm dialog and Lua hears nothing.
        // With it set to true, sdk_self_exit reaches Lua at once.
        SdkHelper.exit();
        assertEquals("确定退出吗？", dialogMessage());
        assertEquals(Collections.emptyList(), Game.lua());
        Game.settings().putBoolean("quicksdk.showExitDialog", true);
        SdkHelper.exit();
        assertEquals(Collections.singletonList(LUA + "{\"methodname\":\"sdk_self_exit\",\"args\":[]}"), Game.lua());
    }

    @Test
    public void channelExtrasReachTheChannel() {
        Game.initSdk("key");
        // On channel 0, channelId is "0", function 105 is unsupported, and callFunction 106
        // returns null. Every one of these calls is still logged.
        assertEquals(0, SdkHelper.getChannelType());
        assertEquals("0", SdkHelper.getExtrasConfig("channelId"));
        assertFalse(SdkHelper.isFunctionSupported(105));
        assertNull(SdkHelper.callFunction(106));
        SdkHelper.uploadNode("level", "{\"lv\":3}");
        SdkHelper.callPlugin(7, "a", "b", "c", "d");
        // The numbered variants pass zero to four extra arguments, and each is logged as one list
        // with nulls kept.
        SdkHelper.callFunctionWithParams(1);
        SdkHelper.callFunctionWithParams1(2, "a");
        SdkHelper.callFunctionWithParams2(3, "a", 2);
        SdkHelper.callFunctionWithParams3(4, "a", 2, true);
        SdkHelper.callFunctionWithParams4(5, "a", 2, true, null);
        List<String> log = Game.log("QuickSDK");
        assertEquals(Arrays.asList("isFunctionSupported 105", "callFunction 106", "uploadNode level {\"lv\":3}",
                "callPlugin 7 a b c d", "callFunctionWithParams 1 []", "callFunctionWithParams 2 [a]",
                "callFunctionWithParams 3 [a, 2]", "callFunctionWithParams 4 [a, 2, true]",
                "callFunctionWithParams 5 [a, 2, true, null]"), log.subList(log.size() - 9, log.size()));
    }

    @Test
    public void lifecycleReachesTheChannelOnlyAfterPermissions() {
        AppActivity game = Game.launch();
        Game.answerPrompts(game, PERMISSION_GRANTED);
        // The first pass runs before setCanDrawOverlays and onInitSDK, and only the new intent and
        // the activity result get through. After them, the second pass lets every step through. No
        // init is logged, since setParam is never called.
        for (int pass = 0; pass < 2; pass++) {
            SdkHelper.onStart();
            SdkHelper.onRestart();
            SdkHelper.onResume();
            SdkHelper.onPause();
            SdkHelper.onStop();
            SdkHelper.onDestroy();
            SdkHelper.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ycy3://x")));
            SdkHelper.onActivityResult(1, Activity.RESULT_OK, null);
            ShadowSettings.setCanDrawOverlays(true);
            SdkHelper.onInitSDK();
        }
        assertEquals(Arrays.asList("setIsLandScape true", "onCreate", "onNewIntent ycy3://x", "onActivityResult 1 -1",
                "onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onNewIntent ycy3://x",
                "onActivityResult 1 -1"), Game.log("QuickSDK"));
    }
}
