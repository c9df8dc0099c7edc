/*
 * Exercises ReflectionHelper, which Lua uses to call Java static methods by class and method name.
 * It also covers AppMgr's process and installed-app lists and AssetManager's folder listing. Each
 * reflective call carries a Lua function id. The reply reaches Lua as that id, a space, then a
 * JSON object naming the class and method with either ret and retValue or an error name. replies()
 * strips the id so the JSON can be read. Calls to Lua are read through Game.lua, which first runs
 * whatever is queued on the GL thread.
 */
package com.garvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Lua reflection bridge, the process and app lists, and the asset lists. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private static final String SDK = "com.garvadex.sdk.SdkHelper";
    /**
     * The nested Target class, named in its binary form with a $.
     */
    private static final String TARGET = "com.garvadex.BridgeTest$Target";

    /** Static methods of the test's own, where the app has none that fits. */
    public static class Target {
        /**
         * Ten parameters of mixed types are accepted, while the eleven-parameter method below is
         * refused with an error.
         */
        public static String join(String a, int b, boolean c, double d, String e, String f, String g, String h, String i, String j) {
            return a + b + c + d + e + f + g + h + i + j;
        }

        public static void eleven(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k) {
        }

        public static String echo(String text) {
            return text;
        }
    }

    /** The replies to Lua functions, each without its function id. */
    private static List<JSONObject> replies() throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (String call : Game.lua()) {
            // Each call reads "id json", so everything after the first space is the reply object.
            replies.add(new JSONObject(call.substring(call.indexOf(' ') + 1)));
        }
        return replies;
    }

    @Test
    public void callLuaSendsMethodAndArgs() {
        Game.launch();
        ReflectionHelper.callLua("game.hello", 1, "a", true);
        assertEquals(Collections.singletonList("java_call_lua_global {\"methodname\":\"game.hello\",\"args\":[1,\"a\",true]}"), Game.lua());
    }

    @Test
    public void existMethodRepliesToTheLuaFunction() {
        Game.launch();
        // There are three outcomes. An existing method answers ret true. A missing class and a
        // missing method each answer with the simple name of the exception.
        ReflectionHelper.onExistMethod(SDK, "login", 1);
        ReflectionHelper.onExistMethod("com.garvadex.Missing", "login", 2);
        ReflectionHelper.onExistMethod(SDK, "setParam", 3);
        assertEquals(Arrays.asList(
                "1 {\"classname\":\"" + SDK + "\",\"methodname\":\"login\",\"ret\":true,\"retValue\":true}",
                "2 {\"classname\":\"com.garvadex.Missing\",\"methodname\":\"login\",\"errMsg\":\"ClassNotFoundException\"}",
                "3 {\"classname\":\"" + SDK + "\",\"methodname\":\"setParam\",\"errMsg\":\"NoSuchMethodException\"}"), Game.lua());
    }

    @Test
    public void anyStaticMethodCallsByNameAndRepliesTheResult() throws JSONException {
        Game.launch();
        // Arguments arrive as a JSON array string. getChannelType replies the int 0 and
        // getExtrasConfig a string. join shows ints, booleans and doubles converted to the
        // declared types. A void method replies ret true with no retValue.
        ReflectionHelper.onAnyStaticMethod(SDK, "getChannelType", 1, "[]");
        ReflectionHelper.onAnyStaticMethod(SDK, "getExtrasConfig", 2, "[\"channelId\"]");
        ReflectionHelper.onAnyStaticMethod(TARGET, "join", 3, "[\"a\",2,true,3.5,\"e\",\"f\",\"g\",\"h\",\"i\",\"j\"]");
        ReflectionHelper.onAnyStaticMethod("com.garvadex.AdTracking", "onCustEvent", 4, "[\"3\"]");
        // The WithString form passes a single string, with its quotes kept. A null text comes back
        // as the string "null".
        ReflectionHelper.onAnyStaticMethodWithString(TARGET, "echo", "say \"hi\"", 5);
        ReflectionHelper.onAnyStaticMethodWithString(TARGET, "echo", null, 6);
        List<JSONObject> replies = replies();
        assertEquals(Arrays.asList(0, "0", "a2true3.5efghij", null, "say \"hi\"", "null"), Arrays.asList(
                replies.get(0).get("retValue"), replies.get(1).get("retValue"), replies.get(2).get("retValue"),
                replies.get(3).opt("retValue"), replies.get(4).get("retValue"), replies.get(5).get("retValue")));
        assertEquals(true, replies.get(3).get("ret"));
        assertEquals(Collections.singletonList("onCustEvent3"), Game.log("TalkingDataAppCpa"));
    }

    @Test
    public void anyStaticMethodRepliesEachFailure() throws JSONException {
        Game.launch();
        // One failure per call: no method of that name taking no arguments, a wrong argument type,
        // an exception thrown inside the target, unparseable JSON, a missing class, and too many
        // parameters. The last one reports under errMsg2, which is why the loop falls back to that
        // key.
        ReflectionHelper.onAnyStaticMethod(SDK, "getExtrasConfig", 1, "[]");
        ReflectionHelper.onAnyStaticMethod(SDK, "getExtrasConfig", 2, "[5]");
        ReflectionHelper.onAnyStaticMethod("com.garvadex.AdTracking", "onCustEvent", 3, "[\"x\"]");
        ReflectionHelper.onAnyStaticMethod(SDK, "getExtrasConfig", 4, "not json");
        ReflectionHelper.onAnyStaticMethod("com.garvadex.Missing", "run", 5, "[]");
        ReflectionHelper.onAnyStaticMethod(TARGET, "eleven", 6, "[1,2,3,4,5,6,7,8,9,10,11]");
        List<String> errors = new ArrayList<String>();
        for (JSONObject reply : replies()) {
            errors.add(reply.optString("errMsg", reply.optString("errMsg2")));
        }
        assertEquals(Arrays.asList("NoSuchMethodException", "IllegalArgumentException", "InvocationTargetException",
                "Throwable", "ClassNotFoundException", "param is too length."), errors);
    }

    @Test
    public void processAndUserAppListsAsJson() {
        Context game = Game.launch();
        // A shadowed process list with one entry. The JSON keeps the pid, the process name and
        // every package in the process.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.example.chat", 4321, new String[] {"com.example.chat", "com.example.push"});
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertEquals("[{\"pid\":4321,\"processName\":\"com.example.chat\",\"pkgList\":[\"com.example.chat\",\"com.example.push\"]}]",
                AppMgr.getRunningAppProcesses().toString());

        for (String name : Arrays.asList("com.example.user", "com.example.system")) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // substring(12) drops the "com.example." prefix, leaving user or system as the label.
            info.applicationInfo.nonLocalizedLabel = name.substring(12);
            info.applicationInfo.flags = name.endsWith("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(game.getPackageManager()).installPackage(info);
        }
        // Only apps without FLAG_SYSTEM are expected: the app's own package and the user package,
        // but not the system one.
        assertEquals("[{\"packageName\":\"com.yj.ycy3.quick\",\"appName\":\"ycy3\"},{\"packageName\":\"com.example.user\",\"appName\":\"user\"}]",
                AppMgr.getInstalledApps().toString());
    }

    @Test
    public void assetListsNamesUnderAFolder() {
        Game.launch();
        // Names come back without the folder prefix. A null folder returns null rather than an
        // empty list.
        assertEquals("[\"1.json\",\"2.json\"]", AssetManager.list("levels").toString());
        assertNull(AssetManager.list(null));
    }
}
