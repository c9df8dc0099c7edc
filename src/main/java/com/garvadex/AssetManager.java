/*
 * Lists the entry names directly under a path in the APK's assets and returns them as a JSON array
 * of strings, or null if listing fails, since every Throwable is caught.
 */
package com.garvadex;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;

public class AssetManager {

    public static JSONArray list(String path) {
        try {
            final String[] files = Cocos2dxActivity.getContext().getAssets().list(path);
            JSONArray array = new JSONArray();
            for (int i = 0; i < files.length; i++) {
                array.put(files[i]);
            }
            return array;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
