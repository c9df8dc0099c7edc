// Stand-in for TalkingData's mission calls: its server can't be had, so each call is logged with
// its values.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
    public static void onBegin(String missionId) {
        Log.d("TDGAMission", "onBegin " + missionId);
    }

    public static void onCompleted(String missionId) {
        Log.d("TDGAMission", "onCompleted " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        Log.d("TDGAMission", "onFailed " + missionId + " " + cause);
    }
}
