/*
 * Handles three broadcast actions: the local-notification alarm that IxtaRenMainActivity
 * schedules, which it turns into a posted notification, and a replacement of this app's package or
 * an app-restart action, both of which relaunch IxtaRenMainActivity in a new task.
 */
package com.ixtaren.projectg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "1";	// 通道id
	private static final String CHANNEL_NAME = "IxtaRen";
    
	@Override
	public void onReceive(Context context, Intent rcvIntent) 
	{
		System.out.println("dbg broadcast receive .... ");
		String action = rcvIntent.getAction();
		System.out.println("dbg broadcast action: " + action);
		// 接收广播
		if(action.equals("com.ixtaren.action.ACTION_LOCAL_NOTIFICATION_SEND"))
		{
			// 要启动的intent
			Intent intent = new Intent(context, IxtaRenMainActivity.class);
			// Tapping any of these notifications opens IxtaRenMainActivity; all share request code
			// 0, and FLAG_IMMUTABLE is set on every API level.
			PendingIntent pIntent = PendingIntent.getActivity(context,
					0,
					intent,
					PendingIntent.FLAG_IMMUTABLE);

			// The id given to onNotificationShowDelay becomes the notification id, 0 if absent, so
			// a later notice with the same id replaces the one shown. The heading comes from the
			// app_name string resource and the body from the content extra.
			int notificationId = rcvIntent.getIntExtra("notificationId", 0);
			String title = rcvIntent.getStringExtra("title");
			String content = rcvIntent.getStringExtra("content");

			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentTitle(context.getResources().getString(CustomIxtaRenActivity.getResId(context, "string", "app_name"))).setContentText(content)
			.setSmallIcon(CustomIxtaRenActivity.getResId(context, "drawable", "app_icon")).setContentIntent(pIntent).setAutoCancel(true)

			.setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MAX);

			NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// 初始化通知管理器
			if(Build.VERSION.SDK_INT >= 26)
			{
				// From API 26 a notification needs a channel; creating channel "1" again on each
				// receive does not change the importance of an existing one.
				builder.setChannelId(CHANNEL_ID);
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
				channel.enableLights(true); //是否开启指示灯
				channel.setShowBadge(true); //是否在桌面icon右上角展示小红点
				manager.createNotificationChannel(channel);
			}
			manager.notify(notificationId, builder.build());
		}
		else if (action.equals("android.intent.action.PACKAGE_REPLACED")) 
		{
			System.out.println("dbg2 onReceive ReStart .... ");
			// This broadcast's data URI has the form package: plus a name, and its scheme-specific
			// part is the package name, so only an update of this app relaunches it.
			if(context.getPackageName().equals(rcvIntent.getData().getSchemeSpecificPart()))
			{				
				Intent i = new Intent(context, IxtaRenMainActivity.class);
				// A receiver's context has no task of its own, so this launch and the restart
				// launch below need FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(i);
			}
		} 
		// 收到重启应用的广播
		else if(action.equals("com.ixtaren.action.ACTION_APPLIACTION_RESTART"))
		{
			Intent intent = new Intent(context, IxtaRenMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intent);
		}
	}

}
