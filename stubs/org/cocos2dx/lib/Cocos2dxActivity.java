// Stand-in for the cocos2d-x engine's Cocos2dxActivity: the engine and its GL view are not here.
// getContext() is the running game activity; runOnGLThread queues work for a thread that stands
// for the GL thread, never inline.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private HandlerThread mGLThread;
    private Handler mGLHandler;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLThread = new HandlerThread("GLThread");
        mGLThread.start();
        mGLHandler = new Handler(mGLThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        mGLThread.quitSafely();
        super.onDestroy();
    }

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
