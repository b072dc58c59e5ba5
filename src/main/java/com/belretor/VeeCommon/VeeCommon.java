/*
 * Static helpers that use one shared Context: opening links and store pages, finding and launching
 * installed packages, reading the app version, checking package name and signing certificate, a
 * first-run shortcut prompt, and local promotion notifications. setContext must be called before
 * any helper except start. getUrlInfo, checkPackage, checkSignature and addShortCutIcon also cast
 * that Context to Activity. addLocalNotification writes the promo.txt schedule that
 * PromoBroadcastReceiver reads. Link data from the launching intent is handed to native code
 * through configWithUrlData.
 */
package com.belretor.VeeCommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Log;

import com.cis.supercat.mi.AppActivity;
import com.cis.supercat.mi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeeCommon {
	/**
	 * Shared by every helper except start; it stays null until setContext runs, so earlier calls
	 * throw NullPointerException.
	 */
	static Context mContext = null;
	public static void setContext(Context context){
		mContext = context;
	}
	//打开网页
	public static void openURL(final String url) {
		// An empty url does nothing, even though it is parsed first.
		Uri uri = Uri.parse(url);
		if(url.isEmpty() == false){
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(it);
		}
    }
	public static void rateUs(String id) {
		if(id.isEmpty())
			id = mContext.getPackageName();
		
		Intent i = getIntent(mContext);
		boolean isHaveMarket = judge(mContext,i);		
		String jumpUrl;
		if (!isHaveMarket) {
			jumpUrl = "https://play.google.com/store/apps/details?id=" + id;
		} else {
			jumpUrl = "market://details?id=" + id;
		}
		Uri uri = Uri.parse(jumpUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(it);
	}
	public static Intent getIntent(Context c) {
		String packageName = c.getPackageName();
		Uri uri = Uri.parse("market://details?id="+packageName);   
		Intent it = new Intent(Intent.ACTION_VIEW,uri);  
		return it;
		
	}
	/**
	 * Unlike the other helpers, this uses the given context and adds FLAG_ACTIVITY_NEW_TASK, so it
	 * can start an activity from a context that is not an Activity.
	 */
	public static void start(Context context, String urls) {
		Uri uri = Uri.parse(urls);   
		Intent it = new Intent(Intent.ACTION_VIEW,uri);  
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);		
	}
	/**
	 * Returns true when at least one activity can handle the intent.
	 */
	public static boolean judge(Context context, Intent in) {
		final PackageManager packagemanager = context.getPackageManager();  
		List<ResolveInfo> list = packagemanager.queryIntentActivities(in, PackageManager.GET_INTENT_FILTERS); 
		if(list!=null&&list.size()>0){
			return true;
		}
		else{
	    	return false;
		}
	}
	//判断是否已经安装
	public static boolean checkIsInstalled(String pkgName) { 

		PackageManager packageManager = mContext.getPackageManager(); 

		// Scans the full installed list and matches names without regard to case.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages( 0); 
		boolean installed = false;
		for (int i = 0; i < pinfo.size(); i++) { 

			if (pinfo.get(i).packageName.equalsIgnoreCase(pkgName)) { 
				installed = true;
				break;
			} 
		} 
		return installed; 
	}
	//当该软件已经安装时，可根据包名打开. eg:"com.cis.supercat.mi"
	public static boolean launchApp(String  packageName)
	{ 
		if (checkIsInstalled(packageName)) {
			PackageManager packageManager = mContext.getPackageManager(); 
			// getLaunchIntentForPackage returns null for a package with no launcher activity,
			// or for a name given in another case; nothing is started then.
			Intent intent= packageManager.getLaunchIntentForPackage(packageName); 
			if (intent == null) {
				return false;
			}
			mContext.startActivity(intent);
			return true;
		} else {
			return false;
		}
	}
	/**
	 * If the lookup throws, the exception is printed and the initial value is returned.
	 */
	public static String GetBundleVersion(){
		String version = "";
		try{
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			version = pi.versionName;
		}catch(Exception e){
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * Reads the intent that launched the Activity. For VIEW intents it passes the "data" query
	 * parameter to native code. A missing URI or parameter throws inside the try, and the
	 * exception is only printed.
	 */
	public static void getUrlInfo() {
	    try {
		    Intent intent = ((Activity)mContext).getIntent();
		    String action = intent.getAction();
		    if(Intent.ACTION_VIEW.equals(action)) {
		    	Uri uri = intent.getData();
		    	String data = uri.getQueryParameter("data");
		    	if (data.isEmpty() == false) {
		    		configWithUrlData(data);
		    	}
		    }	    	
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }	    
	}
	
	/**
	 * When the running package name differs from id, shows a dialog that cannot be dismissed. Its
	 * only button opens the store page and ends the process.
	 */
	public static void checkPackage(String id) {
		String tPkg = mContext.getPackageName();
		if (tPkg.equals(id) == false) {
			((Activity)mContext).runOnUiThread(new Runnable() 
		    {
				@Override
				public void run() 
				{   
		   		 	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		    		builder.setTitle(R.string.safe_warning);
		    		builder.setMessage(R.string.safe_warning_desc);
		    		builder.setPositiveButton(R.string.safe_warning_btn_text, new DialogInterface.OnClickListener() 
		    		{
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) 
		    			{
		   		    		VeeCommon.rateUs("");
		   		    		// The store activity has already been requested, so the process ends
		   		    		// right after the user is sent there.
		   		    		System.exit(0);
		    			}  
		    		});
		    		builder.setCancelable(false);
		    		builder.show();
				}
		    });
		}		
	}
	
	public static void checkSignature(String strSign) {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo pkgInfo;
		try {
			// The character forms of all signing certificates are joined in order. The result must
			// equal strSign exactly, or the package warning dialog is shown.
			pkgInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = pkgInfo.signatures;
			StringBuilder builder = new StringBuilder();   
	        for (Signature signature : signatures) {   
	            builder.append(signature.toCharsString());   
	        }   
	        String strSignature = builder.toString();            
	        // The computed string is logged so the expected value can be copied from the log.
	        Log.d("Signature", "-----------------------------------------------------------------------------");
	        Log.d("", strSignature);
	        Log.d("Signature", "-----------------------------------------------------------------------------");
	        if (strSignature.equals(strSign) == false) {
	        	checkPackage("");
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}	

	}
	
	/**
	 * The prompt appears only on the first call for this app's stored preferences. The flag is
	 * cleared before the dialog, so declining still stops later prompts.
	 */
	public static void addShortCutIcon() {
		SharedPreferences setting = mContext.getSharedPreferences("FirstStartSign", Context.MODE_PRIVATE);   
		Boolean user_first = setting.getBoolean("FIRST", true);
		if (user_first == true) {
			// commit writes synchronously, so the flag is saved before the dialog appears.
			setting.edit().putBoolean("FIRST", false).commit();   
		} else {
			return;
		}
		
		((Activity)mContext).runOnUiThread(new Runnable() 
	    {
			@Override
			public void run() 
			{   
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    		builder.setTitle(R.string.safe_shortcut);
	    		builder.setMessage(R.string.safe_shortcut_desc);
	    		builder.setPositiveButton(R.string.safe_shortcut_btn_text_yes, new DialogInterface.OnClickListener() 
	    		{
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) 
	    			{
	    				Intent shortcutIntent = new Intent(mContext,AppActivity.class);    
	    				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				Intent addIntent=new Intent();
	                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
	                    // The "duplicate" extra set to false asks the launcher not to add a second
	                    // copy of the shortcut.
	                    addIntent.putExtra("duplicate", false); 
	                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext.getString(R.string.app_name));
	                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(mContext,R.drawable.icon));
	                    addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	                    mContext.sendBroadcast(addIntent);
	                    dialog.dismiss();
	    			}  
	    		});
	    		builder.setNegativeButton(R.string.safe_shortcut_btn_text_no, new DialogInterface.OnClickListener() 
	    		{
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) 
	    			{
	    				dialog.dismiss();
	    			}  
	    		});
	    		builder.setCancelable(false);
	    		builder.show();
			}
	    });   
	}
	
	public static void registerLocalNotification(){
	}
	
	//添加local notification
	public static void addLocalNotification(Hashtable<String, String> ht){
		JSONObject jo_store = new JSONObject();
		JSONArray ja_promoInfo = new JSONArray();
		String tag = ht.get("tag");
		String closetime = ht.get("closetime");
		// Expects the keys "tag" and "closetime", plus four keys per entry numbered from 1. For
		// example, 10 keys give (10 - 2) / 4 = 2 entries, read from fireDate1..content1 and
		// fireDate2..content2.
		int size_ = (ht.size() - 2) / 4;
		try{
			for(int i = 1; i <= size_; i++){
				JSONObject jo_promoInfo = new JSONObject();
				jo_promoInfo.put("fireDate", ht.get("fireDate" + i));
				jo_promoInfo.put("ticker", ht.get("ticker" + i));
				jo_promoInfo.put("title", ht.get("title" + i));
				jo_promoInfo.put("content", ht.get("content" + i));
				ja_promoInfo.put(jo_promoInfo);
			}
			jo_store.put("tag", tag);
			jo_store.put("closetime", closetime);
			jo_store.put("promoInfo", ja_promoInfo);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// The existing file is deleted and written again, so the new schedule fully replaces the
		// old one, including its tag.
		String path = mContext.getFilesDir().toString() + File.separator + "promo.txt";
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}
		File dir = new File(file.getParent());
        dir.mkdirs();
        try {
			file.createNewFile();
			FileOutputStream fo;
			fo = new FileOutputStream(file);
			// Whatever JSON was built is written, even if building stopped early on a
			// JSONException.
			fo.write(jo_store.toString().getBytes());
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//注销所有的通知
	public static void removeAllNotifications(){
		// Cancels every notification this app has posted, including the promotion posted with id
		// 1.
		NotificationManager myNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
        myNotificationManager.cancelAll(); 
	}
	
	//根据id注销指定的通知
	public static void removeNotificationByKey(String key){
		NotificationManager myNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// key must be a decimal integer; otherwise NumberFormatException reaches the caller.
		int id = Integer.parseInt(key);
        myNotificationManager.cancel(id); 
	}
	
	/**
	 * Implemented in native code; getUrlInfo calls it only when the data parameter is present.
	 */
	private static native void configWithUrlData(String urlData);
}
