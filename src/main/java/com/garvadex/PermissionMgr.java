/*
 * Runs a one-at-a-time Android runtime permission flow for the game activity and calls a Notifier
 * once every permission in the current list is granted. init or the two-argument
 * tryRequestPermissions stores the list and the notifier in static fields. Each pass checks the
 * permissions in order, asks for the first missing one and stops. The activity must forward
 * onRequestPermissionsResult and onActivityResult here so the pass restarts from the top. A
 * refusal opens a dialog leading to the app's settings, and the list is checked again on return;
 * below Android 6.0 the notifier is called at once.
 */
package com.garvadex;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

public class PermissionMgr {
    /**
     * Receives onSuccess once a pass finds every permission in the current list granted.
     */
    public interface Notifier{
        public void onSuccess();
    }

    public static String Tag = "SdkHelper";

    /**
     * Default list used by init, checked in this order: phone state, then external storage write,
     * then external storage read.
     */
    public static List<String> requestPermissions = new ArrayList<String>(
            Arrays.asList(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            ));

    /**
     * Must be set by init before any check, dialog or settings intent uses it.
     */
    public static AppActivity appActivity = null;

    /**
     * Message of the settings dialog in gotoSeting; permissionsDesc3 is the message of the overlay
     * dialog in tryRequestPermissions.
     */
    public static String permissionsDesc = "游戏需要设备信息及存储权限，请前往设置开启！";
    public static String permissionsDesc2 = "游戏需要权限，请前往设置开启！";
    public static String permissionsDesc3 = "游戏需要悬浮窗权限，请前往设置开启！";

    /**
     * Request code passed to startActivityForResult for both settings screens; onActivityResult
     * restarts the check only for results carrying this code.
     */
    public static int permissionCode = 95270;

    /**
     * Returns true below Android 6.0, where permissions are granted at install.
     * SYSTEM_ALERT_WINDOW is checked with Settings.canDrawOverlays rather than checkSelfPermission
     * because it is not a runtime permission. If a check throws, the result stays false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean ckPer(String permission){
        boolean isAllow = true;

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            isAllow = false;
            try {
                if(permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)){
                    isAllow = Settings.canDrawOverlays(appActivity);
                }else{
                    if(ContextCompat.checkSelfPermission(appActivity, permission) !=  PackageManager.PERMISSION_GRANTED) {
                        isAllow=false;
                    }else{
                        isAllow=true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return isAllow;
    }

    /**
     * Shown after a refusal: the positive button opens this app's details page in system settings,
     * and its result returns through onActivityResult with permissionCode. The negative button
     * re-runs the stored list, so a permission that is still refused is asked for again.
     */
    public static void gotoSeting()
    {
        new AlertDialog.Builder(Cocos2dxActivity.getContext())
                .setTitle("需要权限")
                .setMessage(permissionsDesc)
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", appActivity.getPackageName(), null);
                        intent.setData(uri);
                        appActivity.startActivityForResult(intent, permissionCode);
                    }
                })
                .setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tryRequestPermissions(TmpRequestPermissions);
                    }
                })
                .show();
    }

    /**
     * State of the pass in progress, shared by the dialogs and the result callbacks; each restart
     * re-reads TmpRequestPermissions and reports to tmpNot.
     */
    public static List<String> TmpRequestPermissions;
    public static Notifier tmpNot;

    /**
     * Walks the list in order and stops at the first permission not granted. The overlay
     * permission gets a dialog leading to the overlay settings page, and any other permission is
     * requested alone with request code 1. For example, with the default list and only storage
     * write missing, phone state passes, write is requested, and onSuccess waits for a later pass.
     * onSuccess is called only when the whole list passes.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void tryRequestPermissions(List<String> permissions) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            boolean isAllow=true;
            for(String per : permissions){
                if(!ckPer(per))
                {
                    isAllow=false;
                    try {
                        if(per.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)){
                            new AlertDialog.Builder(Cocos2dxActivity.getContext())
                                    .setTitle("需要权限")
                                    .setMessage(permissionsDesc3)
                                    .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + appActivity.getPackageName()));
                                            appActivity.startActivityForResult(intent,permissionCode);
                                        }
                                    })
                                    .setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            tryRequestPermissions(TmpRequestPermissions);
                                        }
                                    })
                                    .show();
                        }else{

                            ActivityCompat.requestPermissions(appActivity,new String[]{per},1);
                        }
                    }catch (Exception e){
                        gotoSeting();
                    }

                    // Only one permission is pending at a time; the rest are checked when the
                    // result re-enters this method.
                    break;
                }
            }
            if(isAllow){
                tmpNot.onSuccess();
            }

        } else{
            tmpNot.onSuccess();
        }
    }

    /**
     * Stores the activity and the notifier and makes the default list current; a second init
     * replaces all three.
     */
    public static void init(AppActivity activity,Notifier noti){

        appActivity = activity;
        tmpNot = noti;
        // Refers to the same list object as requestPermissions, not a copy.
        TmpRequestPermissions = requestPermissions;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            tryRequestPermissions(requestPermissions);
        } else{
            Log.d(Tag, "permission ok.");

            noti.onSuccess();
        }
    }
    /**
     * Starts a pass over a list the caller chooses, replacing the list and notifier of any pass in
     * progress; init must already have set appActivity.
     */
    public static void tryRequestPermissions(List<String> permissions,Notifier noti){
        tmpNot = noti;
        TmpRequestPermissions = permissions;
        tryRequestPermissions(TmpRequestPermissions);
    }

  public static void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
      // Only the first result is read, matching the single permission requested at a time. An
      // empty array, such as a cancelled request, counts as refused.
      if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
          // A grant rechecks the whole list, which either asks for the next missing permission or
          // calls onSuccess.
          tryRequestPermissions(TmpRequestPermissions);
      }else{
          gotoSeting();
      }
    }
    /**
     * Returning from either settings screen with permissionCode starts the pass over whatever
     * resultCode is, since the user may have changed permissions there.
     */
    public static void onActivityResult(final int requestCode,final int resultCode,final Intent data){
        if(requestCode==permissionCode){
            tryRequestPermissions(TmpRequestPermissions);
        }
    }
}
