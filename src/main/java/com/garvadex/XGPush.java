/*
 * Registers the device with the Tencent XG push service on the UI thread, with SDK debug logging
 * switched on. It logs the token on success, or the error code and message on failure. Any
 * exception thrown during setup is printed and dropped.
 */
package com.garvadex;

import android.app.Activity;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class XGPush
{

    public static void registerPush()
    {
        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    //推送注册
                    XGPushConfig.enableDebug(Cocos2dxActivity.getContext(), true);

                    // The callback only logs; the token is neither stored nor passed to Lua, so
                    // the outcome shows only in logcat.
                    XGPushManager.registerPush(Cocos2dxActivity.getContext(), new XGIOperateCallback() {

                        @Override
                        public void onSuccess(Object data, int flag) {
                            Log.d("TPush", "注册成功，设备token为：" + data);
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
