/*
 * Reads the installed applications from the package manager and checks whether a package name is
 * among the user-installable ones. isExistApplication builds on getUserApplicationsName, so system
 * apps and the calling app itself give false.
 */
package jp.lorvavo.nagisa.popad.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageManagerUtil {
	
	/**
	 * システムアプリケーションを含めた全てアプリのApplicationInfo
	 */
	public static List<ApplicationInfo> getUserAllApplicationsInfo(Context ctx){
		
		return ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
	}

	
	/**
	 * ユーザーが自由にインストール/アンインストールできるアプリケーションリスト
	 * （システムアプリ・自アプリを除く）
	 */
	public static List<String> getUserApplicationsName(Context ctx){
		
		ArrayList<String> appNameList = new ArrayList<String>();
		
		List<ApplicationInfo> appInfoList = ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

		for(ApplicationInfo appInfo : appInfoList){
			// システムアプリ・自アプリを除く
			if( ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) && !appInfo.packageName.equals(ctx.getPackageName())){
				appNameList.add(appInfo.packageName);
			}
		}
		
		return appNameList;
	}
	
	public static boolean isExistApplication(Context ctx, String packageName){
		
    	// Rescans the full installed list on each call and searches it linearly.
    	List<String> appNames = PackageManagerUtil.getUserApplicationsName(ctx);
    	
    	for(String appName : appNames){
    		if (packageName.equals(appName)) {
				return true;
			}
    	}
		
		return false;
		
	}
	

}
