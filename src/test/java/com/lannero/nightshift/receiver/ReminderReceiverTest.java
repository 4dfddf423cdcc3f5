/*
 * Tests ReminderReceiver.onReceive against every condition that decides whether a reminder
 * notification is posted and whether the next one is scheduled: the reminder switch, the
 * notification permission, the filter's active state and whether the stored reminderTime has
 * passed. setUp makes a reminder due by storing a reminderTime of 0 and granting the permission,
 * so each test only has to flip the condition it is checking. The shadow notification and alarm
 * managers record what the receiver posts and schedules.
 */
package com.lannero.nightshift.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lannero.nightshift.TestApp;

import app.filter.PrefsStore;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {
    /**
     * The action the receiver handles and the action carried by the next alarm it schedules,
     * checked as the same string in assertNextReminderSet.
     */
    static final String SHOW = "com.lannero.screenfilterlibrary.util.SHOW_REMINDER_NOTIFICATION";
    private Application app;
    private PrefsStore prefs;
    private ShadowNotificationManager notifications;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
        // Granted here and denied partway through the last test, so permission is the only thing
        // that changes there.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        prefs = PrefsStore.getInstance(app);
        // A reminderTime of 0 lies in the past, so the reminder counts as due unless a test moves
        // it forward.
        prefs.source.edit().putBoolean("reminderOn", true).putLong("reminderTime", 0L).apply();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void receive() {
        new ReminderReceiver().onReceive(app, new Intent(SHOW));
    }

    /** The next reminder is set about a week ahead and stored. */
    private void assertNextReminderSet() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(SHOW, shadowOf(alarm.operation).getSavedIntent().getAction());
        // The alarm time and the stored reminderTime must match, so the next call can tell whether
        // it is due.
        assertEquals(prefs.source.getLong("reminderTime", 0), alarm.triggerAtTime);
        // A week ahead is expected; testing for more than six days leaves a day of slack instead
        // of requiring an exact time.
        assertTrue(alarm.triggerAtTime - Calendar.getInstance().getTimeInMillis() > TimeUnit.DAYS.toMillis(6));
    }

    @Test
    public void aDueReminderWithTheFilterOffPostsTheNotificationAndSetsTheNext() {
        prefs.setAppState(false);
        receive();

        // The id the receiver posts its notification under.
        Notification notification = notifications.getNotification(8822);
        assertNotNull(notification);
        assertEquals("nightshift_reminder_channel", notification.getChannelId());
        // The channel itself must exist, not just be named on the notification, or the
        // notification would not show.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("nightshift_reminder_channel"));
        assertNextReminderSet();
    }

    @Test
    public void withTheFilterOnOrNotYetDueNothingIsPostedButTheNextIsSet() {
        prefs.setAppState(true);
        receive();
        // With the filter on nothing is posted, yet the next reminder is still scheduled.
        assertEquals(0, notifications.getAllNotifications().size());
        assertNextReminderSet();

        prefs.setAppState(false);
        // Three days ahead is not yet due, so nothing is posted even though the filter is off.
        prefs.source.edit().putLong("reminderTime", Calendar.getInstance().getTimeInMillis() + TimeUnit.DAYS.toMillis(3)).apply();
        receive();
        assertEquals(0, notifications.getAllNotifications().size());
    }

    @Test
    public void withRemindersOffOrNoPermissionNothingHappens() {
        prefs.setAppState(false);
        prefs.source.edit().putBoolean("reminderOn", false).apply();
        receive();
        // The second call has reminders back on, so only the missing permission can be what stops
        // it.
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        prefs.source.edit().putBoolean("reminderOn", true).apply();
        receive();

        assertEquals(0, notifications.getAllNotifications().size());
        // Neither call schedules an alarm, unlike the filter-on case, which still schedules the
        // next one.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
