package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.CommandHandler;
import androidx.work.Logger;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.IdGenerator;

/**
 * Schedules alarms for a given {@link WorkGenerationalId}.  {@link SystemIdInfo} is used
 * to determine the alarm ID for the {@link PendingIntent}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AlarmScheduler {

    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /**
     * Removes an existing alarm for the given {@link WorkGenerationalId}.
     *
     * @param context    The application {@link Context}
     * @param workDatabase    The application {@link WorkDatabase}
     * @param workGenerationalId The {@link WorkGenerationalId} which to cancel
     */
    public static void removeAlarm(
            @NonNull Context context,
            @NonNull WorkDatabase workDatabase,
            @NonNull WorkGenerationalId workGenerationalId) {

        SystemIdInfoDao systemIdInfoDao = workDatabase.systemIdInfoDao();

        // Find the matching SystemIdInfo
        SystemIdInfo idInfo = systemIdInfoDao.getSystemIdInfo(workGenerationalId);
        // The stored row holds the PendingIntent's request code, so the alarm is cancelled before
        // the row is deleted. With no row, nothing happens.
        if (idInfo != null) {
            AlarmScheduler.cancelAlarm(context, workGenerationalId, idInfo.systemId);
            Logger.get().debug(TAG, "Removing SystemIdInfo for workSpecId (" + workGenerationalId + ")");
            systemIdInfoDao.removeSystemIdInfo(workGenerationalId);
        }
    }

    /**
     * Cancels the alarm of a {@link PendingIntent}.
     *
     * @param context    The application {@link Context}
     * @param workGenerationalId The {@link WorkGenerationalId} which to reference
     * @param alarmId    The Alarm ID to reference
     */
    public static void cancelAlarm(
            @NonNull Context context,
            @NonNull WorkGenerationalId workGenerationalId,
            int alarmId) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null rather than creating a PendingIntent when none matches. A
        // match needs the same request code and an equal delay-met intent for this id, as built in
        // scheduleExactAlarm.
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        alarmId,
                        CommandHandler.createDelayMetIntent(context, workGenerationalId),
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null && alarmManager != null) {
            Logger.get().debug(TAG, "Cancelling existing alarm with (workSpecId, systemId) (" + workGenerationalId + ", " + alarmId + ")");
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Sets an alarm corresponding to the {@link WorkGenerationalId}.
     *
     * @param context     The application {@link Context}
     * @param workDatabase     The application {@link WorkDatabase}
     * @param workGenerationalId  The {@link WorkGenerationalId} which to schedule
     * @param triggerAtMillis Time to fire the alarm
     */
    public static void setAlarm(
            @NonNull Context context,
            @NonNull WorkDatabase workDatabase,
            @NonNull WorkGenerationalId workGenerationalId,
            long triggerAtMillis) {
        SystemIdInfoDao systemIdInfoDao = workDatabase.systemIdInfoDao();
        SystemIdInfo idInfo = systemIdInfoDao.getSystemIdInfo(workGenerationalId);
        // An id that already has a request code keeps it; its pending alarm is cancelled and
        // replaced.
        if (idInfo != null) {
            cancelAlarm(context, workGenerationalId, idInfo.systemId);
            scheduleExactAlarm(context, workGenerationalId, idInfo.systemId, triggerAtMillis);
        } else {
            // Otherwise a fresh request code is stored before scheduling, so removeAlarm can later
            // find and cancel the alarm.
            IdGenerator idGenerator = new IdGenerator(workDatabase);
            int alarmId = idGenerator.nextAlarmManagerId();
            SystemIdInfo newSystemIdInfo = SystemIdInfoKt.systemIdInfo(workGenerationalId, alarmId);
            systemIdInfoDao.insertSystemIdInfo(newSystemIdInfo);
            scheduleExactAlarm(context, workGenerationalId, alarmId, triggerAtMillis);
        }
    }

    /**
     * Sets an exact alarm.
     *
     * @param context     The application {@link Context}
     * @param id          The {@link WorkGenerationalId} to set
     * @param alarmId     An ID for the {@link PendingIntent}
     * @param triggerAtMillis Time to fire the alarm
     */
    public static void scheduleExactAlarm(
            @NonNull Context context,
            @NonNull WorkGenerationalId id,
            int alarmId,
            long triggerAtMillis) {

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of keeping its
        // old extras. Android 12 and later require a mutability flag, hence FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                alarmId,
                CommandHandler.createDelayMetIntent(context, id),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        if (alarmManager != null) {
            // RTC_WAKEUP takes wall-clock milliseconds since the epoch and wakes the device when
            // the alarm fires.
            ExactAlarmCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * AlarmManager.setExact exists from API 19. Keeping the call in its own non-inlined class
     * keeps the reference out of callers' bytecode.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static class ExactAlarmCompat {
        @DoNotInline
        public static void setExact(AlarmManager am, int type, long triggerAtMillis, PendingIntent pi) {
            am.setExact(type, triggerAtMillis, pi);
        }
    }
}
