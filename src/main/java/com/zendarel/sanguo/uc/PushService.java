/*
 * Background service that runs PushLoopThread and turns push messages into system notifications.
 * parsePushPacket decodes a server reply into the static pushMessages list and raises the saved
 * PushConfig.maxMessageId, and showNotification posts one message. The thread is created in
 * onCreate and again in onStart if it is missing, while onDestroy clears its running flag and
 * drops the reference. MainActivity sets keepAlive, which onStart clears when the game is not the
 * top task.
 */
package com.zendarel.sanguo.uc;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import ralronia.core.PushConfig;
import ralronia.push.PushMessage;

public class PushService extends Service {
  public static PushLoopThread pushThread = null;
  public static final ArrayList pushMessages = new ArrayList();
  public static long lastPushTime = 0L;
  public static boolean keepAlive = false;
  public static boolean enabled = true;

  /**
   * Reads a type byte that must be 123, a status short, then either an error string or a signed
   * count byte followed by that many records of id int and three UTF strings. Returns 0 for
   * success or a negative status, -5 for a wrong type or bad data, and -3 for null or empty input.
   * Messages read before a failure stay in the list; a count above 127 reads as negative and adds
   * nothing.
   */
  static int parsePushPacket(byte[] responseData) {
    if (responseData != null && responseData.length > 0) {
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseData);
      DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
      try {
        byte packetType = dataInputStream.readByte();
        if (packetType == 123) {
          int status = dataInputStream.readShort();
          if (status < 0)
          {
            String errorMessage = dataInputStream.readUTF();
            return 0;
          }
          else
          {
            int messageCount = dataInputStream.readByte();
            PushMessage pushMessage = null;
            for (int index = 0; index < messageCount; index++)
            {
              pushMessage = new PushMessage();

              try {
                pushMessage.id = dataInputStream.readInt();
                pushMessage.ticker = dataInputStream.readUTF();
                pushMessage.title = dataInputStream.readUTF();
                pushMessage.text = dataInputStream.readUTF();
              } catch (Exception localException2){
                return -5;
              }
              // The list is static and never cleared here, so messages build up across calls.
              pushMessages.add(pushMessage);
              // maxMessageId only ever rises, and PushConfig is saved each time it does.
              if (pushMessage.id > PushConfig.maxMessageId)
              {
                PushConfig.maxMessageId = pushMessage.id;
                PushConfig.save();
              }
            }
            return 0;
          }
        } else {
          return -5;
        }
      } catch (Exception localException1){
        return -5;
      }
    }
    return -3;
  }

  /**
   * Fields 11 to 14 are Calendar's hour of day, minute, second and millisecond, so the result is
   * local midnight of the given day in the default time zone.
   */
  public static long startOfDay(long timestamp)
  {
    Calendar calendar = new GregorianCalendar();
    calendar.setTimeInMillis(timestamp);
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.set(14, 0);
    return calendar.getTimeInMillis();
  }

  /**
   * Uses only the part before the first comma, e.g. "hostA,hostB" with port 8080 gives
   * "hostA:8080/c/h?"; null or empty input gives an empty string.
   */
  public static String buildPushUrl(String wapPath)
  {
    String url;
    if ((wapPath == null) || ("".equals(wapPath)))
      return "";
    else
      url = wapPath.indexOf(",") >= 0 ? wapPath.substring(0, wapPath.indexOf(",")) : wapPath;
    return url + ":" + PushConfig.port + "/c/h?";
  }

  /**
   * The first host of a comma-separated host list, or "" when there is none.
   */
  public static String getHost(String hosts)
  {
    if ((hosts == null) || ("".equals(hosts)))
      return "";
    return hosts.indexOf(",") >= 0 ? hosts.substring(0, hosts.indexOf(",")) : hosts;
  }

  public static final void sleepOneSecond() {
    sleepAtLeast(1000L);
  }

  /**
   * Waits at least 5 ms; any exception, including an interrupt, is swallowed and the method
   * returns.
   */
  public static final void sleepAtLeast(long ms) {
    try {
      if (ms < 5L) {
        ms = 5L;
      }

      Thread.sleep(ms);
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Tapping the notification opens MainActivity; the message id is the notification id, so a later
   * message with the same id replaces the earlier one.
   */
  public final void showNotification(PushMessage pushMessage) {
        if (pushMessage != null) {
          PendingIntent contentIntent = PendingIntent.getActivity(
            PushService.this, 0, new Intent(PushService.this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
          Notification notification = new Notification.Builder(PushService.this).setSmallIcon(2130838266)
            .setTicker(pushMessage.ticker).setWhen(System.currentTimeMillis())
            .setContentTitle(pushMessage.title).setContentText(pushMessage.text).setContentIntent(contentIntent).build();
          // The value 1 asks for the default notification sound.
          notification.defaults = 1;
          ((NotificationManager)getSystemService("notification")).notify(pushMessage.id, notification);
        }
  }

  /**
   * Returning null means the service cannot be bound.
   */
  public IBinder onBind(Intent intent) {
        return null;
  }

  public void onCreate() {
    super.onCreate();
    pushThread = new PushLoopThread(this);
    pushThread.start();
  }

  public void onDestroy() {
    super.onDestroy();
    if (pushThread != null) {
      // The thread is only signalled through its running flag; it is not interrupted or joined.
      pushThread.running = false;
      pushThread = null;
    }
  }

  public void onRebind(Intent intent) {
  }

  /**
   * The default onStartCommand calls the legacy onStart below, which is where start requests are
   * handled.
   */
  public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
  }

  // Starts the push loop only while the game is not the top task.
  public void onStart(Intent intent, int startId) {
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        boolean foreground = false;
        // Only the first running task, the one on top, is checked.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
        Iterator<ActivityManager.RunningTaskInfo> iterator = runningTasks.iterator();
        // An empty task list leaves foreground false.
        if (iterator.hasNext() && iterator.next().topActivity
              .getPackageName().equals("com.zendarel.sanguo.uc")) {
          foreground = true;
        }
        // When the game is on top nothing changes; otherwise the thread is started if missing and
        // keepAlive is cleared.
        if (!foreground) {
          if (pushThread == null) {
            pushThread = new PushLoopThread(this);
            pushThread.start();
          }
          keepAlive = false;
        }
  }
}
