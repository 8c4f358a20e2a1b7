/*
 * Keeps push polling alive: scheduleAlarm sets a repeating wakeup alarm every 600000 ms (10
 * minutes) whose broadcast returns to this receiver, which then starts PushService, and a
 * boot-completed broadcast schedules the alarm again.
 */
package com.zendarel.sanguo.uc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PushBroadcast extends BroadcastReceiver {
  public static void scheduleAlarm(Context context) {
    Intent alarmIntent = new Intent(context, PushBroadcast.class);
    alarmIntent.setAction("sample.alarm.action");

    // The same intent, request code 0 and flags 0 yield an equal PendingIntent each call, so
    // rescheduling replaces the alarm instead of adding another.
    PendingIntent sender = 
      PendingIntent.getBroadcast(
        context, 0, alarmIntent, 0);

    // The first alarm fires immediately, using elapsed time since boot, which keeps counting
    // during sleep.
    long firstTime = SystemClock.elapsedRealtime();
    AlarmManager alarm = (AlarmManager)
      context.getSystemService(Context.ALARM_SERVICE);
    alarm.setRepeating(
      AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 600000L, sender);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      scheduleAlarm(context);
    } else if ("sample.alarm.action".equals(intent.getAction())) {
        Intent serviceIntent = new Intent(context, PushService.class);
        context.startService(serviceIntent);
    }
  }
}
