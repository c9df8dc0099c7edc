/*
 * Static facade over the TalkingData game analytics SDK, called with plain values for accounts,
 * payments, items, missions and custom events. It keeps two pieces of shared state. The bound
 * activity must be set by bindActivity before onResume, onPause or getDeviceId. The current
 * account must be created by onAccount before onSetLevel or onSetAccountName, which otherwise
 * throw NullPointerException.
 */
package com.garvadex;

import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkingData {

    private static AppActivity _gameActivity = null;
    private static String Tag = "TalkingData";
    /**
     * Holds the account from the latest onAccount call and is replaced on each call.
     */
    private static TDGAAccount mAccount = null;


    public static boolean isSupport()
    {
        // Hard-wired to true, so callers probing support always proceed.
        return true;
    }

    public static void bindActivity(AppActivity activity)
    {

        _gameActivity = activity;
    }

    public static void onResume()
    {
        TalkingDataGA.onResume(_gameActivity);

        Log.d(Tag, "onResume");
    }

    public static void onPause()
    {
        TalkingDataGA.onPause(_gameActivity);

        Log.d(Tag, "onPause");
    }

    public static String getDeviceId()
    {
        return TalkingDataGA.getDeviceId(_gameActivity);
    }

    public static void onAccount(String accountId,String accountName,int level,String gameServer)
    {
        mAccount = TDGAAccount.setAccount(accountId);
        // Every account is tagged REGISTERED, whatever kind of login created it.
        mAccount.setAccountType(TDGAAccount.AccountType.REGISTERED);
        mAccount.setAccountName(accountName);
        mAccount.setLevel(level);
        mAccount.setGameServer(gameServer);
    }

    public static void onSetLevel(int level)
    {
        mAccount.setLevel(level);
    }

    public static void onSetAccountName(String accountName)
    {
        mAccount.setAccountName(accountName);
    }



    //_currencyAmount单位为 分
    public static void onChargeRequest( String orderId,String iapId,int currencyAmount,
                                        String currencyType,int virtualCurrencyAmount)
    {
        // Converts cents to currency units, so 1999 becomes 19.99; the payment type sent is always
        // "allpay".
        TDGAVirtualCurrency.onChargeRequest(orderId,iapId,currencyAmount / 100.0,currencyType,virtualCurrencyAmount,"allpay");
    }

    public static void onChargeSuccess(String orderId )
    {
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    public static void onReward(int virtualCurrencyAmount,String reason )
    {
        TDGAVirtualCurrency.onReward(virtualCurrencyAmount,reason);
    }


    public static void onPurchase(String item,int itemNumber,int priceInVirtualCurrency )
    {
        TDGAItem.onPurchase(item,itemNumber,priceInVirtualCurrency);
    }


    public static void onUse(String item,int itemNumber )
    {
        TDGAItem.onUse(item,itemNumber);
    }


    public static void onBegin( String missionId )
    {
        TDGAMission.onBegin(missionId);
    }


    public static void onCompleted( String missionId )
    {
        TDGAMission.onCompleted(missionId);
    }


    public static void onFailed(String missionId,String cause)
    {
        TDGAMission.onFailed(missionId,cause);
    }

    public static void onEvent(String eventId,String keyValueJson)
    {
        try
        {
            // Malformed JSON is printed and no event is sent.
            JSONObject jsonObject = new JSONObject(keyValueJson);
            Map<String,Object> map = new HashMap<String,Object>();
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                String key = iter.next();
                // getString turns each value into text, so {"lv":5,"vip":true} becomes the map
                // {"lv":"5","vip":"true"}.
                map.put(key, jsonObject.getString(key));
            }

            TalkingDataGA.onEvent(eventId,map);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(Throwable e){
            e.printStackTrace();
        }
    }
}
