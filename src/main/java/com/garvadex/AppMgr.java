/*
 * Builds JSON snapshots of apps on the device through the Cocos2d-x context. One method lists
 * running processes with their pid, process name and package list. The other lists installed
 * packages that are not system apps, with their display label. Both walk a system service list and
 * add one JSON object per entry; an entry whose JSON put throws is printed and skipped, and the
 * rest are still returned.
 */
package com.garvadex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMgr {
    public static JSONArray getRunningAppProcesses() {

        ActivityManager activityManager = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        JSONArray jsonArray = new JSONArray();

        for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
            try {
                // Each process becomes an object with "pid", "processName" and "pkgList"; for
                // example, pid 1234 hosting two packages yields a pkgList array of two names.
                JSONObject jsonAppInfoObj = new JSONObject();
                JSONArray pkgNameListArray = new JSONArray();
                jsonAppInfoObj.put("pid", appProcess.pid);
                jsonAppInfoObj.put("processName", appProcess.processName);
                String[] pkgNameList = appProcess.pkgList;
                // Copies the package names in their given order, so a process with no packages
                // gets an empty JSON array.
                for(int i = 0; i<pkgNameList.length; i++)
                {
                    pkgNameListArray.put(pkgNameList[i]);
                }
                jsonAppInfoObj.put("pkgList",pkgNameListArray);
                jsonArray.put(jsonAppInfoObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

   public static JSONArray getInstalledApps() {
        PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();

        // 获取到安装的所有程序的报名信息
        List<PackageInfo> packages = pm.getInstalledPackages(0);
       JSONArray jsonArray = new JSONArray();

       for (PackageInfo packageInfo : packages) {
            // FLAG_SYSTEM is one bit of flags; masking with it and comparing to zero keeps only
            // apps not installed as part of the system image, so preinstalled system apps are left
            // out.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                try {
                    JSONObject jsonAppInfoObj = new JSONObject();
                    jsonAppInfoObj.put("packageName", packageInfo.packageName);
                    // loadLabel resolves the user-visible app name through the PackageManager and
                    // falls back to the package name when no label is set.
                    jsonAppInfoObj.put("appName", packageInfo.applicationInfo.loadLabel(pm).toString());
                    jsonArray.put(jsonAppInfoObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }
}
