/*
 * Forwards game-side tracking events to the TalkingData ad-tracking SDK through static methods,
 * using the Cocos2d-x activity as the Android context. init must run before the event methods; it
 * registers the app id together with this app's package name, and it ignores later calls. Custom
 * events arrive as a numeric string and map to one of ten fixed SDK calls.
 */
package com.garvadex;

import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdTracking {

    /**
     * Set before the SDK call in init, so a repeated init returns early even if the first SDK init
     * threw.
     */
    private static boolean isInitDid = false;

    /**
     * Always reports true, with no check of SDK state.
     */
    public static boolean isSupport(){
        return true;
    }

    public static void init(String appid){
        if(isInitDid==true){
            return;
        }
        isInitDid = true;
        TalkingDataAppCpa.init(Cocos2dxActivity.getContext(), appid, Cocos2dxActivity.getContext().getPackageName());
    }

    public static void onRegister(String userId) {
        TalkingDataAppCpa.onRegister(userId);
    }
    public static void onLogin(String userId) {
        TalkingDataAppCpa.onLogin(userId);
    }
    public static void onCreateRole(String roleId){
        TalkingDataAppCpa.onCreateRole(roleId);
    }
    public static void onPay(String userId, String orderId,int amount,String currency,String payType){
        TalkingDataAppCpa.onPay(userId,orderId,amount,currency,payType);
    }
    public static void onReceiveDeepLink(String link){
        TalkingDataAppCpa.onReceiveDeepLink(link);
    }
    /**
     * idxStr must hold a decimal integer, or Integer.parseInt throws NumberFormatException (for
     * example for "3a" or null).
     */
    public static void onCustEvent(String idxStr) {
        int idx = Integer.parseInt(idxStr);
        switch (idx){
            case 1:{
                TalkingDataAppCpa.onCustEvent1();
                break;
            }
            case 2:{
                TalkingDataAppCpa.onCustEvent2();
                break;
            }
            case 3:{
                TalkingDataAppCpa.onCustEvent3();
                break;
            }
            case 4:{
                TalkingDataAppCpa.onCustEvent4();
                break;
            }
            case 5:{
                TalkingDataAppCpa.onCustEvent5();
                break;
            }
            case 6:{
                TalkingDataAppCpa.onCustEvent6();
                break;
            }
            case 7:{
                TalkingDataAppCpa.onCustEvent7();
                break;
            }
            case 8:{
                TalkingDataAppCpa.onCustEvent8();
                break;
            }
            case 9:{
                TalkingDataAppCpa.onCustEvent9();
                break;
            }
            case 10:{
                TalkingDataAppCpa.onCustEvent10();
                break;
            }
            // Indexes outside 1 to 10, such as 0 or 11, are dropped with no SDK call.
            default:{
                break;
            }
        }
    }
}
