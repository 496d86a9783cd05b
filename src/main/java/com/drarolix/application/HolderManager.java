/*
 * Keeps the signed-in user in a static field and copies its fields into Preferences, which most
 * getters read back. init must run before any method without a Context argument, since those use
 * the static mContext. Each init call replaces that Context but keeps the first instance.
 * updateLoginUserInfo goes through setUser and also reports the phone number to MobclickAgent
 * sign-in. cleanHolder drops the user and calls Preferences.logoutClean.
 */
package com.drarolix.application;

import android.content.Context;

import com.drarolix.common.sharepreference.Preferences;
import com.melnoto.netbar.identification.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class HolderManager {

	/**
	 * Static Context saved by init and used by the overloads that take no Context.
	 */
	private static Context mContext;
	private static HolderManager instance;
	private static UserInfo user;

	private HolderManager(Context context) {
		super();
	}

	/**
	 * mContext is overwritten on every call, even when the instance already exists, so the latest
	 * Context wins.
	 */
	public static HolderManager init(Context context) {
		mContext=context;
		if (instance == null) {
			instance = new HolderManager(context);
		}
		return instance;
	}

	// 更新最新的UserInfo信息
	public UserInfo updateLoginUserInfo(UserInfo userInfo, Context context) {
		// A null argument returns null without touching stored values or analytics.
		if (userInfo == null)
			return null;
		setUser(userInfo, context);
		MobclickAgent.onProfileSignIn(userInfo.getTel());
		return user;
	}

	//设置用户id
	public  boolean setSPUid(Context context,String spUid){
		return Preferences.setUid(context,spUid);
		}
	//设置真实姓名
	public  boolean setSPRealName(Context context,String realName){
		return Preferences.setRealname(context,realName);
	}
	//获取真实姓名
	public String getSPRealname(){

		return Preferences.getRealname(mContext);

	}
	//设置用户昵称
	public  boolean setSPNickName(Context context,String nickName){
		return Preferences.setNickname(context,nickName);
	}

	//获取用户昵称
	public String getSPNickName(){

		return Preferences.getNickname(mContext);

	}

	//设置用户头像
	public  boolean setIconUrl(Context context,byte[] iconUrl){
		return Preferences.setIconurl(context,iconUrl);
	}
	//获取用户头像
	public String getIconUrl(){

		return Preferences.getIconurl(mContext);

	}

	public String getSpUid(Context context){
		return Preferences.getUid(context);
	}
	public String getSpUid(){
		return Preferences.getUid(mContext);
	}
	public String getSessionId(){

		return  Preferences.getSessionId( mContext);
	}
	public boolean setSessionId(String sessionId){
		return Preferences.setSessionId(mContext,sessionId);
	}
	public String getUsername(){
		return Preferences.getAccount(mContext);
	}

	//获取key
	public String getKey(Context context){
		return Preferences.getKey(context);
	}

	/**
	 * userInfo must be non-null. Uid, account (phone), real name, nickname and photo are always
	 * written. The session id is written only when non-null and non-empty, so an empty value keeps
	 * the previously stored session.
	 */
	public UserInfo setUser(UserInfo userInfo, Context context) {
		user = userInfo;
		setSPUid(context,userInfo.getUid());
		Preferences.setAccount(context,userInfo.getTel());
		Preferences.setRealname(context,userInfo.getName());
		Preferences.setNickname(context,userInfo.getUname());
		Preferences.setIconurl(context,userInfo.getUserPhoto());
		if(userInfo.getUserPhoto()!=null && !"".equals(userInfo.getUserPhoto())){
			Preferences.setIconurl(context,userInfo.getUserPhoto());
		}
		if(userInfo.getSessionId()!=null && !"".equals(userInfo.getSessionId())){
			Preferences.setSessionId(context,userInfo.getSessionId());
		}
		return user;
	}
	/**
	 * Reads getId and getNAME rather than getUid and getName, and stores neither photo nor session
	 * id. It needs mContext from init.
	 */
	public UserInfo setUser(UserInfo userInfo) {
		user = userInfo;
		setSPUid(mContext,userInfo.getId());
		Preferences.setAccount(mContext,userInfo.getTel());
		Preferences.setNickname(mContext,userInfo.getUname());
		Preferences.setRealname(mContext,userInfo.getNAME());
		return user;
	}
	public UserInfo getUser() {
		return user;
	}
	public int getTimeline(Context context){
		return Preferences.getTimeline(context);
	}
	public void setTimeline(Context context,int timeline){
		Preferences.setTimeline(context,timeline);
	}
	public int getUpdateTimeline(Context context){
		return Preferences.getUpdateTimeline(context);
	}
	public void setUpdateTimeline(Context context,int timeline){
		Preferences.setUpdateTimeline(context,timeline);
	}
	public void cleanHolder(Context context) {
		user = null;
	    //直接清空本地缓存值
		Preferences.logoutClean(context);
	}
	/**
	 * Same as cleanHolder(Context), but uses the Context saved by init.
	 */
	public void cleanHolder() {
		user = null;
		Preferences.logoutClean(mContext);
	}

}
