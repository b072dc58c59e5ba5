/*
 * Turns a stored promotion schedule into one notification each time a broadcast arrives. onReceive
 * reads promo.txt from the app's files directory, which VeeCommon.addLocalNotification writes, and
 * treats its "tag" value as an index into the "promoInfo" array. When that entry's fireDate plus
 * closetime is earlier than the current time, it advances tag, rewrites the file and calls
 * createNotification with that entry.
 */
package com.belretor.VeeCommon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cis.supercat.mi.AppActivity;
import com.cis.supercat.mi.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoBroadcastReceiver extends BroadcastReceiver
{
	@Override 
    public void onReceive(Context pContext, Intent pIntent) 
	{
		// This path must match the one built in addLocalNotification, or the schedule is never
		// found.
		String path = pContext.getFilesDir().toString() + File.separator + "promo.txt";
		File fileProm = new File(path);
		if(fileProm.exists()){
			FileInputStream prom_stream; 
			try {
				prom_stream = new FileInputStream(fileProm);
				 InputStreamReader isr = new InputStreamReader(prom_stream);
		         BufferedReader buffreader = new BufferedReader(isr);
		         StringBuilder s_buffer = new StringBuilder();
		         String tLine;
		         // Lines are joined with no separator, which leaves the JSON text readable because
		         // JSON needs no line breaks between tokens.
		         while ((tLine = buffreader.readLine()) != null) {
		        	 s_buffer.append(tLine);
		         }
		         buffreader.close();
		         isr.close();
		         JSONObject jo_promo = new JSONObject(s_buffer.toString());
		         JSONArray ja_promo = jo_promo.getJSONArray("promoInfo");
		         String tag = jo_promo.getString("tag");
		         String closetime = jo_promo.getString("closetime");
		         // tag is a zero-based index kept as a string; once it reaches the array length,
		         // later broadcasts do nothing.
		         if(Integer.parseInt(tag) < ja_promo.length()){
		        	 JSONObject jo_promoInfo = ja_promo.getJSONObject(Integer.parseInt(tag));
			         // Times are compared in milliseconds: with fireDate 1000 and closetime 500,
			         // the entry fires only after currentTimeMillis passes 1500.
			         if((Long.parseLong((jo_promoInfo.getString("fireDate"))) + Long.parseLong(closetime)) < System.currentTimeMillis()){
			        	 // tag is stored back as a string so it keeps the format
			        	 // addLocalNotification writes.
			        	 tag = String.valueOf(Integer.parseInt(tag) + 1);
			        	 jo_promo.put("tag", tag);
			        	 // The whole file is rewritten with the advanced tag, so the next
			        	 // broadcast examines the next entry instead of repeating this one.
			        	 File file = new File(path);
			     		if(file.exists()){
			     			file.delete();
			     		}
			     		File dir = new File(file.getParent());
			             dir.mkdirs();
			             try {
			     			file.createNewFile();
			     			FileOutputStream fo = new FileOutputStream(file);
			     			fo.write(jo_promo.toString().getBytes());
			     			fo.close();
			     		} catch (IOException e) {
			     			e.printStackTrace();
			     		}
			     		
			     		// The notification is still posted if the rewrite failed, because that
			     		// IOException is caught just above.
			     		createNotification(jo_promoInfo, pContext);
			     		return;
			         }
		    	 }
			} catch (FileNotFoundException e) {
					e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * A missing title or content throws JSONException, which is caught, so nothing is posted. A
	 * missing ticker falls back to the app name. On SDK levels up to Honeycomb nothing is posted
	 * at all.
	 */
	private void createNotification(JSONObject jo_promoInfo, Context pContext) {

	     NotificationManager notificationManager = (NotificationManager)(pContext.getSystemService(Context.NOTIFICATION_SERVICE));
	     try {
	    	Intent intent = new Intent(pContext, AppActivity.class);
		   	PendingIntent pendingIntent =  PendingIntent.getActivity(pContext, 0, intent, 0);
		   	String tTitle = jo_promoInfo.getString("title");
		   	String tContent = jo_promoInfo.getString("content");
		   	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {		   		
		   		Notification notification = new Notification.Builder(pContext)
		   		.setTicker(jo_promoInfo.optString("ticker", pContext.getResources().getString(R.string.app_name)))
		    	.setContentTitle(tTitle)
		    	.setContentText(tContent)        
		    	.setContentIntent(pendingIntent)
		    	.setSmallIcon(R.drawable.icon)
		    	.getNotification();
		    	// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		    	notification.flags = Notification.FLAG_AUTO_CANCEL;
		    	// Every default is turned on, so sound, vibration and lights are all used.
		    	notification.defaults = Notification.DEFAULT_ALL;
		    	// The fixed id 1 makes each new promotion replace the previous one, and
		    	// VeeCommon.removeNotificationByKey("1") cancels it.
		    	notificationManager.notify(1, notification);
		    }
		} catch (JSONException e) {
			e.printStackTrace();
		}	    
	  }

}
