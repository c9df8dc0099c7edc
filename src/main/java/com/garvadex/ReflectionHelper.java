/*
 * Lets Lua code in a Cocos2d-x game reach Java and get answers back. callLua pushes a named
 * message with arguments to the Lua global function java_call_lua_global. onExistMethod and
 * onAnyStaticMethod answer requests that carry a Lua callback handle. Both do their reflection on
 * the Android UI thread and collect the outcome in a JSON object (classname, methodname, ret,
 * retValue, or errMsg naming the failure). They then switch to the GL thread to hand the JSON text
 * to the callback. onAnyStaticMethodWithString wraps one string argument and delegates to
 * onAnyStaticMethod.
 */
package com.garvadex;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelper {
    /**
     * Log tag shared by every method here.
     */
    static String Tag = "ReflectionHelper";

    /**
     * Builds {"methodname": methodname, "args": [...]} and delivers its text to the Lua global
     * java_call_lua_global on the GL thread; the caller gets nothing back. For example
     * callLua("game.deeplink", "https", "h", "/p", "q") sends
     * {"methodname":"game.deeplink","args":["https","h","/p","q"]}.
     */
    public static void callLua(String methodname,Object... args)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            JSONArray jArry = new JSONArray();

            // Arguments keep their order in the array, so Lua reads them by position; a null args
            // array throws here and the outer catch drops the whole call.
            for (Object arg : args) {
                jArry.put(arg);
            }

            jsonObject.put("methodname", methodname);
            jsonObject.put("args", jArry);

            // Serialised on the calling thread, so the GL-thread task only carries a finished
            // string.
            String jsonStr = jsonObject.toString();

            Log.d(Tag,"callLua:" + jsonStr);

            ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // A failure inside the Lua call is printed and swallowed so it does not
                        // escape the GL thread's task.
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("java_call_lua_global", jsonStr);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e)
        {
            // JSON building errors and a context that is not a Cocos2dxActivity (failed cast) end
            // up here; nothing is sent to Lua.
            e.printStackTrace();
        }
    }


    /**
     * Reports whether classname names a loadable class with a public method methodname that takes
     * no parameters. The answer goes to the Lua function identified by luaFunc, not as a return
     * value.
     */
    public static void onExistMethod(final String classname,final String methodname,final int luaFunc)
    {
        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("classname", classname);
                    jsonObject.put("methodname", methodname);

                    // A missing class lands in the ClassNotFoundException branch with errMsg set
                    // and no ret key.
                    Class<?> cls = Class.forName(classname);
                    // getMethod with no parameter types matches only a public zero-argument
                    // method, inherited ones included. A method that exists only with parameters,
                    // or only as non-public, is reported as NoSuchMethodException.
                    cls.getMethod(methodname);

                    // ret is written only on success, so Lua can treat its absence as failure;
                    // retValue mirrors it.
                    jsonObject.put("ret",true);
                    jsonObject.putOpt("retValue", true);
                } catch (ClassNotFoundException e1) {
                    try
                    {
                        jsonObject.put("errMsg", "ClassNotFoundException");
                    } catch (JSONException e) { }
                } catch (NoSuchMethodException e) {
                    try
                    {
                        jsonObject.put("errMsg", "NoSuchMethodException");
                    } catch (JSONException e1) { }
                } catch (IllegalArgumentException e) {
                    try
                    {
                        jsonObject.put("errMsg", "IllegalArgumentException");
                    } catch (JSONException e1) { }
                }
                catch (Throwable e) {
                    try
                    {
                        jsonObject.put("errMsg", "Throwable");
                    } catch (JSONException e1) {}
                }

                // Built after the try/catch, so the callback gets one JSON reply whichever branch
                // ran.
                final String jsonStr = jsonObject.toString();
                Log.d(Tag,jsonStr);

                ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            // The reply goes to the Lua function identified by the luaFunc handle
                            // the caller passed in.
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc,jsonStr);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Calls a static method of classname by name, with arguments taken from the JSON array text
     * jsonParam, and sends the outcome to the Lua function luaFunc. Reflection runs on the UI
     * thread and the reply is delivered on the GL thread.
     */
    public static void onAnyStaticMethod(final String classname,final String methodname,final int luaFunc,final String jsonParam)
    {
        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    Log.d(Tag,"onAnyStaticMethod classname:" + classname + " methodname:" + methodname + " jsonParam:" + jsonParam);
                    // Parsing comes before classname and methodname are recorded. Malformed
                    // jsonParam therefore yields a reply holding only errMsg "Throwable", because
                    // JSONException has no branch of its own.
                    JSONArray jArry = new JSONArray(jsonParam);

                    jsonObject.put("classname", classname);
                    jsonObject.put("methodname", methodname);

                    Class<?> cls = Class.forName(classname);
                    Object result = null;
                    int jSize = jArry.length();
                    Method m = null;

                    // getDeclaredMethods covers every visibility but not inherited methods, so a
                    // static method defined only in a superclass is not found.
                    Method[] methods = cls.getDeclaredMethods();
                    for (Method method : methods) {
                        if(method.getName().equals(methodname))
                        {
                            // Matching is by name and parameter count only. Among overloads with
                            // the same count, the first one in the array wins, and
                            // getDeclaredMethods gives no defined order, so the choice between
                            // them is not fixed.
                            if(method.getParameterTypes().length == jSize)
                            {
                                m = method;
                                break;
                            }
                        }
                    }

                    if(m == null){
                        jsonObject.put("errMsg", "NoSuchMethodException");
                    }else{

                        // Each case spreads the JSON values as separate arguments. A null receiver
                        // means only static methods can succeed; an instance method makes invoke
                        // throw NullPointerException, reported as errMsg "Throwable".
                        switch (jSize)
                        {
                            case 0:
                                result = m.invoke(null);
                                break;
                            case 1:
                                // Values arrive as the types JSON parsing produced: a whole number
                                // like 3 is an Integer, 3.5 is a Double, and strings stay String.
                                // invoke unboxes and widens, so an Integer fits an int or long
                                // parameter. A Double or a String passed for an int parameter
                                // throws IllegalArgumentException.
                                result = m.invoke(null,
                                        jArry.get(0)
                                );
                                break;
                            case 2:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1)
                                );
                                break;
                            case 3:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1),
                                        jArry.get(2)
                                );
                                break;
                            case 4:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1),
                                        jArry.get(2),
                                        jArry.get(3)
                                );
                                break;
                            case 5:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1),
                                        jArry.get(2),
                                        jArry.get(3),
                                        jArry.get(4)
                                );
                                break;
                            case 6:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1),
                                        jArry.get(2),
                                        jArry.get(3),
                                        jArry.get(4),
                                        jArry.get(5));
                                break;
                            case 7:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1),
                                        jArry.get(2),
                                        jArry.get(3),
                                        jArry.get(4),
                                        jArry.get(5),
                                        jArry.get(6));
                                break;
                            case 8:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1),
                                        jArry.get(2),
                                        jArry.get(3),
                                        jArry.get(4),
                                        jArry.get(5),
                                        jArry.get(6),
                                        jArry.get(7));
                                break;
                            case 9:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1),
                                        jArry.get(2),
                                        jArry.get(3),
                                        jArry.get(4),
                                        jArry.get(5),
                                        jArry.get(6),
                                        jArry.get(7),
                                        jArry.get(8));
                                break;
                            case 10:
                                result = m.invoke(null,
                                        jArry.get(0),
                                        jArry.get(1),
                                        jArry.get(2),
                                        jArry.get(3),
                                        jArry.get(4),
                                        jArry.get(5),
                                        jArry.get(6),
                                        jArry.get(7),
                                        jArry.get(8),
                                        jArry.get(9));
                                break;
                            // More than 10 arguments invokes nothing and reports only errMsg2.
                            default:
                                jsonObject.put("errMsg2", "param is too length.");

                        }

                        // ret is true whenever a method was invoked without throwing, even a void
                        // one; above ten arguments it stays unset.
                        if(jSize <= 10)
                        {
                            jsonObject.put("ret",true);
                        }

                        // Void methods and methods returning null leave retValue out, so Lua must
                        // check ret, not retValue, to see whether the call ran.
                        if(result != null)
                        {
                            jsonObject.putOpt("retValue", result);
                        }
                    }
                } catch (ClassNotFoundException e1) {
                    try
                    {
                        jsonObject.put("errMsg", "ClassNotFoundException");
                        e1.printStackTrace();
                    } catch (JSONException e) { }
                } catch (IllegalAccessException e1) {
                    try
                    {
                        jsonObject.put("errMsg", "IllegalAccessException");
                        e1.printStackTrace();
                    } catch (JSONException e) { }
                } catch (IllegalArgumentException e1) {
                    try
                    {
                        jsonObject.put("errMsg", "IllegalArgumentException");
                        e1.printStackTrace();
                    } catch (JSONException e) { }
                } catch (InvocationTargetException e1) {
                    try
                    {
                        // The invoked method itself threw; its cause is only printed, and Lua sees
                        // just the type name.
                        jsonObject.put("errMsg", "InvocationTargetException");
                        e1.printStackTrace();
                    } catch (JSONException e) { }
                }
                catch (Throwable e1) {
                    try
                    {
                        // Everything else lands here, including JSONException from parsing and the
                        // NullPointerException from invoking an instance method with no receiver.
                        jsonObject.put("errMsg", "Throwable");
                        e1.printStackTrace();
                    } catch (JSONException e) {}
                }

                // Whichever branch ran, the object, possibly only partly filled, is serialised and
                // forwarded as one reply.
                final String jsonStr = jsonObject.toString();
                Log.d(Tag,jsonStr);

                ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc,jsonStr);
                    }
                });

            }
        });
    }

    /**
     * Shortcut for a single string argument; luaFunc comes last here but third in
     * onAnyStaticMethod.
     */
    public static void onAnyStaticMethodWithString(final String classname,final String methodname,final String param,final int luaFunc)
    {
        // one-element JSON array, with the string properly escaped
        String str = new JSONArray().put(String.valueOf(param)).toString();
        // String.valueOf above turns a null param into the text "null", so the target method
        // receives that four-character string rather than null.
        onAnyStaticMethod(classname,methodname,luaFunc,str);
    }
}
