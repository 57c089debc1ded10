package com.melsavia.hushbaby.utils.worker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets reminder alarms with AlarmManager. When one fires, AlarmReceiver opens AlarmActivity with
 * the title and content. An alarm set again with the same requestCode replaces the earlier one.
 */
public class AlarmScheduler {

    /**
     * One alarm, delayMs milliseconds from now.
     */
    public static void scheduleDelayed(Context context, long delayMs, int requestCode, String title, String content) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs,
                alarmIntent(context, requestCode, title, content));
    }

    /**
     * An alarm every day at hour:minute, first at the next such time.
     */
    public static void scheduleDaily(Context context, int hour, int minute, int requestCode, String title, String content) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent(context, requestCode, title, content));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarmIntent(Context context, int requestCode, String title, String content) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(AlarmReceiver.EXTRA_TITLE, title);
        intent.putExtra(AlarmReceiver.EXTRA_CONTENT, content);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
