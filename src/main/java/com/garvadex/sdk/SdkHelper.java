/*
 * Connects the game's Lua side to the QuickSDK channel SDK through static methods and shared
 * static state. SDK initialization needs two steps that may finish in either order: setParam
 * supplies the product code and key, and onInitSDK handles runtime permissions. Whichever step
 * finishes last makes tryInitQKParam register the listeners and call init, and init happens only
 * once. The listeners report login, logout, payment and exit results back to Lua as named events
 * through ReflectionHelper.callLua. Lifecycle calls are passed to the SDK only after the
 * permission step has completed, and onCreate must run first so that appActivity is set.
 */
package com.garvadex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.garvadex.PermissionMgr;
import com.garvadex.ReflectionHelper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
	/**
	 * Set by onCreate and passed as the activity to most SDK calls, so nearly every method here
	 * needs onCreate to have run first.
	 */
	public static AppActivity appActivity = null;
	/**
	 * ProductCode and ProductKey stay empty until setParam runs; the key is also placed in the
	 * channel string sent to Lua on login.
	 */
	public static String ProductCode = "";
	public static String ProductKey = "";
	/**
	 * isSetParamDid is set by setParam, isPerDid is set once permissions are handled, and
	 * isQuickInitDid blocks a second init.
	 */
	public static boolean isSetParamDid = false;
	public static boolean isQuickInitDid = false;
	public static boolean isPerDid = false;
	public static String Tag = "SdkHelper";
	/**
	 * Stores the activity and forwards onCreate to the SDK; the landscape setting is applied
	 * before that call.
	 */
	public static void onCreate(AppActivity activity)
	{
		appActivity = activity;
		//强制横屏
		try{
			// Any Throwable is caught here, so a failure to set landscape mode cannot stop the
			// Sdk.onCreate call below.
			QuickSDK.getInstance().setIsLandScape(true);
		}catch(Throwable ex)
		{
			ex.printStackTrace();
		}
		Sdk.getInstance().onCreate(appActivity);
	}
	public static void onInitSDK()
	{
		List<String> requestPermissions=new ArrayList<String>();
		// Comma-separated permission names from the channel extras config; for example "A, B"
		// becomes ["A","B"] after splitting and trimming.
		String Permissions= getExtrasConfig("Permissions");
		if(getChannelType()==0)//渠道类型为0时只请求悬浮窗权限
		{
			Permissions="android.permission.SYSTEM_ALERT_WINDOW";
		}
		// A null config with a channel type other than 0 leaves the list empty, which takes the
		// no-request branch below.
		if(Permissions!=null)
		{
			Permissions=Permissions.trim();
			if(Permissions.length()>0)
			{
				String[] spPer=Permissions.split(",");
				for(String per:spPer){
					requestPermissions.add(per.trim());
				}
			}
		}
		if(requestPermissions.size()>0)
		{
			// isPerDid is set only in onSuccess. If the permission request never reports success,
			// init never runs and every lifecycle call stays blocked.
			PermissionMgr.tryRequestPermissions(requestPermissions, new PermissionMgr.Notifier() {
				@Override
				public void onSuccess() {
					isPerDid=true;
					tryInitQKParam();
				}
			});
		}else
		{
			// With nothing to request, the permission step counts as done at once.
			isPerDid=true;
			tryInitQKParam();
		}
	}
	/**
	 * Called from both setParam and the permission path, so the second of the two to finish
	 * triggers init; later calls do nothing because isQuickInitDid is already true.
	 */
	private static void tryInitQKParam()
	{
		//参数和权限都就绪后初始化SDK，并注册监听
		if(isSetParamDid && isPerDid && isQuickInitDid==false)
		{
			// Listeners are registered before init so that the init result, including failure,
			// reaches SdkInitNotifier.
			setQuickNotifier();
			Sdk.getInstance().init(appActivity,ProductCode, ProductKey);
			isQuickInitDid=true;
			//弹出当前使用的Code和Key
			if(Extend.getInstance().getChannelType()==0)
			{
				// A no-argument Handler binds to the calling thread's Looper, so this thread must
				// have one; the toast showing the code and key appears 500 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Cocos2dxActivity.getContext(), "母包参数ProductCode:"+ProductCode+"\nProductKey:"+ProductKey, Toast.LENGTH_LONG).show();
					}
				},500);
			}
		}
	}
	
	/**
	 * Can arrive before or after the permission step; calling it again after init only overwrites
	 * the stored values.
	 */
	public static void setParam(String pCode,String pKey)
	{
		//设置参数
		ProductCode=pCode;
		ProductKey=pKey;
		isSetParamDid=true;
		tryInitQKParam();
	}
	
	public static void setQuickNotifier()
	{
		QuickSDK.getInstance().setInitNotifier(new SdkInitNotifier());//初始化失败后，0.3秒提示一下，5秒后退出
		//设置登陆监听
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			
			@Override
			public void onSuccess(UserInfo userInfo) {
				if(userInfo != null) {
					// A null userInfo sends nothing to Lua. The third value joins channel type and
					// key, so type 12 with key "abc" gives "12-abc".
					ReflectionHelper.callLua("sdk_login_ok",userInfo.getUID(),userInfo.getToken(),Extend.getInstance().getChannelType()+"-"+ProductKey,userInfo.getUserName(),getExtrasConfig("channelId"));
				}
			}
			
			@Override
			public void onFailed(String message, String trace) {
				//登录失败
				ReflectionHelper.callLua("sdk_login_cancel");
			}
			
			@Override
			public void onCancel() {
				//登录取消
				ReflectionHelper.callLua("sdk_login_cancel");
			}
		});
		//设置注销监听
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onFailed(String message, String trace) {
				//注销失败
				ReflectionHelper.callLua("sdk_logout_failed");
				Toast.makeText(Cocos2dxActivity.getContext(), "注销失败!", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onSuccess() {
			     //注销成功
				ReflectionHelper.callLua("sdk_logout");
			}
			
		});                 
		//设置切换账号监听
		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			
			@Override
			public void onSuccess(UserInfo userInfo) {
				if(userInfo != null) {
					// A switched account is reported with the same event as a login, so Lua
					// handles it as a fresh login.
					ReflectionHelper.callLua("sdk_login_ok",userInfo.getUID(),userInfo.getToken(),Extend.getInstance().getChannelType()+"-"+ProductKey,userInfo.getUserName(),getExtrasConfig("channelId"));
				}
			}
			
			// Failure and cancel of an account switch are not sent to Lua.
			@Override
			public void onFailed(String message, String trace) {
				//切换账号失败
			}
			
			@Override
			public void onCancel() {
			     //切换账号取消
			}
		});
		//设置充值结果监听
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			
			@Override
			public void onSuccess(String sdkOrderID, 
					String cpOrderID, 
					String extrasParams) {
				//支付成功
				ReflectionHelper.callLua("sdk_pay_ok",sdkOrderID,cpOrderID,extrasParams);
			}
			
			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				//支付失败
				ReflectionHelper.callLua("sdk_pay_failed",cpOrderID);
			}
			
			@Override
			public void onCancel(String cpOrderID) {
				//支付取消
				ReflectionHelper.callLua("sdk_pay_cancel",cpOrderID);
			}
		});
		
		// Success of the channel exit flow asks Lua to exit; failure is ignored.
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			
			@Override
			public void onSuccess() {
				ReflectionHelper.callLua("sdk_self_exit");
			}
			
			@Override
			public void onFailed(String message, String trace) {
			}
		});
	}
	
	//登陆
	public static void login(){
		User.getInstance().login(appActivity);
	}
	//注销
	public static void logout(){
		User.getInstance().logout(appActivity);
	}
	//退出
	public static void exit(){
		// The SDK's exit flow is used when the channel shows its own dialog; otherwise the game
		// shows its own confirm dialog.
		if(QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(appActivity);
		}else
		{
			//渠道不提供退出框时，游戏自己提供退出提示框
			new AlertDialog.Builder(Cocos2dxActivity.getContext())
			.setTitle("退出")
			.setMessage("确定退出吗？")
			.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Ends the process directly with no Lua event; the negative button has a null
					// listener, so it only closes the dialog.
					System.exit(0);
				}
			})
			.setNegativeButton("再玩会", null)
			.show();
		}
	}
	
	//返回渠道号
	public static int getChannelType(){
		return Extend.getInstance().getChannelType();
	}
	//上报节点事件
	public static void uploadNode(String eventCode,String eventParams){
		Extend.getInstance().uploadNode(appActivity,eventCode, eventParams);
	}
	//返回extrasParams字段
	public static String getExtrasConfig(String key){
		return Extend.getInstance().getExtrasConfig(key);
	}
	//是否包含指定实现
	public static boolean isFunctionSupported(int funcType){
		return Extend.getInstance().isFunctionSupported(funcType);
	}
	//调用渠道中指定功能
	public static String callFunction(int funcType){
		return Extend.getInstance().callFunction(appActivity, funcType);
	}
	
	//设置角色信息
	public static void setGameRoleInfo(String jsonData,boolean createRole){
		try {
			// getString throws JSONException when any listed key is missing, so every key must be
			// present. The whole report is then dropped and only logged, and the SDK is never told
			// about the role.
			JSONObject jsonObject = new JSONObject(jsonData);
			GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(jsonObject.getString("serverIDStr"));//*服务器ID
			roleInfo.setServerName(jsonObject.getString("serverName"));//*服务器名字
			roleInfo.setGameRoleName(jsonObject.getString("gameRoleName"));//*角色名
			roleInfo.setGameRoleID(jsonObject.getString("gameRoleID"));//*角色Id
			roleInfo.setGameBalance(jsonObject.getString("gameRoleBalanceStr"));//角色游戏币余额
			roleInfo.setVipLevel(jsonObject.getString("vipLevelStr"));//*VIP等级
			roleInfo.setGameUserLevel(jsonObject.getString("gameRoleLevelStr"));//*角色等级
			roleInfo.setPartyName(jsonObject.getString("partyName"));//*所在公会名称
			roleInfo.setRoleCreateTime(jsonObject.getString("roleCreateTimeStr"));//*角色创建时间
			roleInfo.setPartyId(jsonObject.getString("partyId"));//*所在公会id
			roleInfo.setGameRoleGender(jsonObject.getString("gameRoleGender"));//角色性别
			roleInfo.setGameRolePower(jsonObject.getString("gameRolePowerStr"));//*战力
			roleInfo.setPartyRoleId(jsonObject.getString("partyRoleId"));//*所在公会角色id
			roleInfo.setPartyRoleName(jsonObject.getString("partyRoleName"));//*所在公会角色名称
			roleInfo.setProfessionId(jsonObject.getString("professionId"));//*角色职业ID
			roleInfo.setProfession(jsonObject.getString("profession"));//*角色职业名称
			roleInfo.setFriendlist(jsonObject.getString("friendlist"));//*好友列表
			// createRole is passed to the SDK to mark whether this report is for a newly created
			// role.
			User.getInstance().setGameRoleInfo(appActivity, roleInfo, createRole);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//支付
	public static void pay(String jsonDataOrder){
		try {
			// Role fields are read from the same JSON as the order. A missing key, a non-integer
			// "count" or a non-numeric "amount" throws JSONException, and then no payment starts
			// and Lua gets no pay event.
			JSONObject jsonObjectOrder = new JSONObject(jsonDataOrder);
			GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(jsonObjectOrder.getString("serverIDStr"));
			roleInfo.setServerName(jsonObjectOrder.getString("serverName"));
			roleInfo.setGameRoleName(jsonObjectOrder.getString("gameRoleName"));
			roleInfo.setGameRoleID(jsonObjectOrder.getString("gameRoleID"));
			roleInfo.setGameUserLevel(jsonObjectOrder.getString("gameRoleLevelStr"));
			
			roleInfo.setVipLevel(jsonObjectOrder.getString("vipLevelStr"));
			roleInfo.setGameBalance(jsonObjectOrder.getString("gameRoleBalanceStr"));
			roleInfo.setPartyName(jsonObjectOrder.getString("partyName"));
			//订单
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setCpOrderID(jsonObjectOrder.getString("cpOrderID"));
			orderInfo.setGoodsName(jsonObjectOrder.getString("goodsName"));//商品名
			orderInfo.setCount(jsonObjectOrder.getInt("count"));//商品数量
			orderInfo.setAmount(jsonObjectOrder.getDouble("amount"));//金额
			orderInfo.setGoodsID(jsonObjectOrder.getString("goodsIDStr"));//商品ID
			orderInfo.setExtrasParams(jsonObjectOrder.getString("Ext"));//透传字段
			Payment.getInstance().pay(appActivity,orderInfo,roleInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//扩展接口：调用渠道插件功能
	public static void callPlugin(int funcType,String val1,String val2,String val3,String val4){
		// Uses the Cocos2dx context cast to Activity rather than appActivity; if that context is
		// not an Activity, the cast throws ClassCastException.
		Extend.getInstance().callPlugin((Activity) Cocos2dxActivity.getContext(), funcType,val1,val2,val3,val4);
	}
	//扩展接口：按参数个数调用渠道功能
	public static void callFunctionWithParams(int funcType){
		// Each numbered variant passes 0 to 4 extra values to the same
		// Extend.callFunctionWithParams call.
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcType);
	}
	public static void callFunctionWithParams1(int funcType,Object val1){
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcType,val1);
	}
	public static void callFunctionWithParams2(int funcType,Object val1,Object val2){
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcType,val1,val2);
	}
	public static void callFunctionWithParams3(int funcType,Object val1,Object val2,Object val3){
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcType,val1,val2,val3);
	}
	public static void callFunctionWithParams4(int funcType,Object val1,Object val2,Object val3,Object val4){
		Extend.getInstance().callFunctionWithParams((Activity) Cocos2dxActivity.getContext(), funcType,val1,val2,val3,val4);
	}
	


	//-------------------生命周期函数------------------------------------
	//AppStart
	public static void onStart() {
		// Until the permission step completes, start, restart, pause, resume, stop and destroy
		// events are not passed to the SDK.
		if(isPerDid)
		{
			Sdk.getInstance().onStart(appActivity);
		}
	}
	//AppRestart
	public static void onRestart() {
		if(isPerDid)
		{
			Sdk.getInstance().onRestart(appActivity);
		}
	}
	//Pause
	public static void onPause() {
		if(isPerDid)
		{
			Sdk.getInstance().onPause(appActivity);
		}
	}
	//Resume
	public static void onResume() {
		if(isPerDid)
		{
			Sdk.getInstance().onResume(appActivity);
		}
	}
	//AppStop
	public static void onStop() {
		if(isPerDid)
		{
			try{
			// Stop and destroy catch any Throwable, so an SDK error during teardown is only
			// logged.
			Sdk.getInstance().onStop(appActivity);
			}catch(Throwable ex)
			{
				ex.printStackTrace();
			}
		}
	}
	//AppDestroy
	public static void onDestroy() {
		if(isPerDid)
		{
			try{
			Sdk.getInstance().onDestroy(appActivity);
			}catch(Throwable ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	//OnNewIntent
	public static void onNewIntent(Intent intent){
		try{
		// Unlike the lifecycle calls above, this one does not depend on isPerDid.
		Sdk.getInstance().onNewIntent(intent);
		}catch(Throwable ex)
		{
			ex.printStackTrace();
		}
	}

	//OnActivityResult
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This call has no isPerDid check and no try block, so any exception from the SDK reaches
		// the caller.
		Sdk.getInstance().onActivityResult(appActivity,requestCode, resultCode, data);
	}
}
