package app.filter;

import app.prefs.PrefUtils;

import app.color.ColorItem;
import app.color.FilterSchedule;

import app.licensing.Obfuscator;
import app.licensing.ValidationException;

import app.codec.Base64Codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class PrefsStore
{
    /**
     * Created on the first getInstance call; the Context of that call decides which preference
     * files are used.
     */
    public static PrefsStore instance;
    // tells which constructor built this instance
    public final int kind;
    public final Object store;
    public final SharedPreferences source;
    /**
     * Holds Resources under the Context constructor; under the two-argument constructor it starts
     * null and becomes the editor that putEncryptedString stages values on.
     */
    public Object holder;

    public PrefsStore(Context context)
    {
        kind = 0;
        store = context.getSharedPreferences("pro", Context.MODE_PRIVATE);
        source = PreferenceManager.getDefaultSharedPreferences(context);
        holder = context.getResources();
    }

    public static PrefsStore getInstance(final Context ctx)
    {
        if (instance == null)
        {
            synchronized (PrefsStore.class)
            {
                if (instance == null)
                {
                    instance = new PrefsStore(ctx);
                }
            }
        }
        return instance;
    }

    public boolean isReminderOn()
    {
        // With no stored value, the reminder defaults to on below Android 13 and to off from
        // Android 13 on.
        return ((SharedPreferences) source).getBoolean("reminderOn",
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU);
    }

    public void saveLastUseTime()
    {
        ((SharedPreferences) source).edit().putLong("lastUseTime",
                Calendar.getInstance().getTimeInMillis()).apply();
    }

    public void saveReminderTime(long time)
    {
        ((SharedPreferences) source).edit().putLong("reminderTime", time).apply();
    }

    /**
     * A null schedule writes nothing, and each field gets its own edit and apply. loadSchedules
     * reads the fields back under the id followed by the same suffixes, so a suffix changed here
     * must change there too; the staticId suffix has no leading dot in either place.
     */
    public void saveSchedule(final FilterSchedule schedule)
    {
        SharedPreferences settings = ((SharedPreferences) source);
        if (schedule != null)
        {
            // save the FilterSchedule
            settings.edit().putInt(PrefUtils.buildKey(new StringBuilder(), schedule.id,
                    "schedule.staticId"), schedule.staticId).apply();
            settings.edit().putBoolean(PrefUtils.buildKey(new StringBuilder(), schedule.id,
                    ".schedule.isActive"), schedule.isActive).apply();
            settings.edit().putInt(PrefUtils.buildKey(new StringBuilder(), schedule.id,
                    ".schedule.hoursOn"), schedule.hoursOn).apply();
            settings.edit().putInt(PrefUtils.buildKey(new StringBuilder(), schedule.id,
                    ".schedule.minutesOn"), schedule.minutesOn).apply();
            settings.edit().putInt(PrefUtils.buildKey(new StringBuilder(), schedule.id,
                    ".schedule.hoursOff"), schedule.hoursOff).apply();
            settings.edit().putInt(PrefUtils.buildKey(new StringBuilder(), schedule.id,
                    ".schedule.minutesOff"), schedule.minutesOff).apply();
            settings.edit().putString(PrefUtils.buildKey(new StringBuilder(), schedule.id,
                    ".schedule.days"), schedule.days).apply();
            settings.edit().putLong(PrefUtils.buildKey(new StringBuilder(), schedule.id,
                    ".schedule.filterId"), schedule.filterId).apply();

            // add the FilterSchedule only if it is not already stored
            if (!containsId("SetOfSchedules", schedule.id)
                    && schedule.id != 0)
            {
                // Id 0 is never added, so a schedule with id 0 has its fields written but
                // loadSchedules does not return it.
                addIdToSet("SetOfSchedules", schedule.id);
            }
        }
    }

    public ArrayList loadSchedules()
    {
        ArrayList schedules = new ArrayList();
        SharedPreferences settings = ((SharedPreferences) source);

        Set<String> idSet = settings.getStringSet(
                "SetOfSchedules", new HashSet<>());
        for (String id : idSet)
        {
            // Ids are stored as decimal strings; a non-numeric entry makes parseInt throw and
            // aborts the whole load.
            int i = Integer.parseInt(id);

            // Missing fields fall back to defaults: staticId equal to the id, inactive, on at
            // 20:00, off at 05:00, all seven days, and filter 1.
            int staticId = settings.getInt(i + "schedule.staticId", i);

            boolean isActive = settings.getBoolean(
                    i + ".schedule.isActive", false);

            int hoursOn = settings.getInt(
                    i + ".schedule.hoursOn", 20);
            int minutesOn = settings.getInt(
                    i + ".schedule.minutesOn", 0);

            int hoursOff = settings.getInt(
                    i + ".schedule.hoursOff", 5);
            int minutesOff = settings.getInt(
                    i + ".schedule.minutesOff", 0);

            String days = settings.getString(
                    i + ".schedule.days", "1111111");

            long filterId = settings.getLong(
                    i + ".schedule.filterId", 1);

            schedules.add(new FilterSchedule(i, staticId,
                    isActive, hoursOn, minutesOn, hoursOff, minutesOff,
                    days,  filterId));
        }

        // The result order comes from FilterSchedule's natural ordering, not from the set, whose
        // iteration order is unspecified.
        Collections.sort(schedules);

        return schedules;
    }

    public void putEncryptedString(String key, String value)
    {
        if (((SharedPreferences.Editor) holder) == null)
        {
            holder = ((SharedPreferences) source).edit();
        }
        Obfuscator obfuscator = (Obfuscator) this.store;
        String encrypted;
        if (value == null)
        {
            // Passing null to putString removes the key on that editor.
            encrypted = null;
        }
        else
        {
            try
            {
                encrypted = Base64Codec.encode(obfuscator.encryptor.doFinal(
                        ("com.android.vending.licensing.AESObfuscator-1|" + key + value)
                                .getBytes("UTF-8")));
            }
            catch (UnsupportedEncodingException e)
            {
                // Both checked failures are rethrown unchecked, so callers need not handle a
                // checked exception.
                throw new RuntimeException("Invalid environment", e);
            }
            catch (GeneralSecurityException e)
            {
                throw new RuntimeException("Invalid environment", e);
            }
        }
        ((SharedPreferences.Editor) holder).putString(key, encrypted);
    }

    /**
     * Reads from source, not from holder, so values staged by putEncryptedString but not yet
     * committed are not seen. A missing key, or a value that fails validation, yields defValue; a
     * validation failure is only logged.
     */
    public String getDecryptedString(String key, String defValue)
    {
        String result = defValue;
        String value = ((SharedPreferences) source).getString(key, null);
        if (value != null)
        {
            try
            {
                result = ((Obfuscator) this.store)
                        .decrypt(value, key);
            }
            catch (ValidationException e)
            {
                Log.w("PreferenceObfuscator", "Validation error while " +
                        "reading preference: " + key);
            }
        }
        return result;
    }

    public void saveFilterStartTime()
    {
        ((SharedPreferences) source).edit().putLong("filterStartTime",
                System.currentTimeMillis()).apply();
    }

    /**
     * id serves as the id in every key and in SetOfIds, and staticId is stored under
     * ".staticId". Example: id 7 writes "7.name". loadFilters reads the same suffixes back.
     */
    public void saveFilter(final ColorItem filter)
    {
        SharedPreferences settings = ((SharedPreferences) source);
        // A null filter writes nothing. As with schedules, a filter with id 0 gets its fields
        // written but is never added to SetOfIds.
        if (filter != null)
        {
            // save the filters
            settings.edit().putLong(
                    filter.id + ".staticId", filter.staticId).apply();
            settings.edit().putBoolean(
                    filter.id + ".proOnly", filter.isProOnly()).apply();
            settings.edit().putBoolean(
                    filter.id + ".factory", filter.factory).apply();
            settings.edit().putString(
                    filter.id + ".name", filter.name).apply();
            settings.edit().putInt(
                    filter.id + ".mode", filter.mode).apply();
            settings.edit().putInt(
                    filter.id + ".tile", filter.tile).apply();
            settings.edit().putInt(
                    filter.id + ".intensity",
                    filter.intensity).apply();
            // alpha is stored under the ".dim" suffix, which loadFilters reads back as dim.
            settings.edit().putInt(
                    filter.id + ".dim", filter.alpha).apply();
            settings.edit().putInt(
                    filter.id + ".argb", filter.color.toArgb()).apply();
            // add the filters's id if it is not already stored
            if (!containsId("SetOfIds", filter.id)
                    && filter.id != 0)
            {
                addIdToSet("SetOfIds", filter.id);
            }
        }
    }

    public void setXPressed(boolean xPressed)
    {
        PrefUtils.putBoolean((SharedPreferences) source, "xPressed", xPressed);
    }

    public boolean isXPressed()
    {
        // Defaults to true when never written; the overlay start paths set it to false.
        return ((SharedPreferences) source).getBoolean("xPressed", true);
    }

    public int getRunCount()
    {
        return ((SharedPreferences) source).getInt("numberOfTimesRun", 0);
    }

    public void clearTimerEndTime()
    {
        ((SharedPreferences) source).edit().putLong(
                "timerProTimerEndTime", 0).apply();
    }

    public void setScheduleOverridden(boolean scheduleOverridden)
    {
        PrefUtils.putBoolean((SharedPreferences) source, "scheduleOverridden",
                scheduleOverridden);
    }

    /**
     * An explicit starRating wins. Otherwise badScoreRated gives 1 even when 5StarsRated is also
     * set, 5StarsRated alone gives 5, and neither gives 0. Example: only 5StarsRated true and no
     * starRating returns 5.
     */
    public int getStarRating()
    {
        SharedPreferences settings = ((SharedPreferences) source);
        int defaultRating = 0;
        if (settings.getBoolean("5StarsRated", false))
        {
            defaultRating = 5;
        }
        if (settings.getBoolean("badScoreRated", false))
        {
            defaultRating = 1;
        }
        return settings.getInt("starRating", defaultRating);
    }

    public void incrementVerificationAttempts()
    {
        SharedPreferences settings = ((SharedPreferences) source);
        int attempts = settings.getInt("licenceVerificationAttempts", 0);
        // Reads, increments and writes the count, so the first call stores 1.
        settings.edit().putInt("licenceVerificationAttempts", ++attempts).apply();
    }

    public void setAppState(boolean state)
    {
        PrefUtils.putBoolean((SharedPreferences) source, "App state", state);
    }
    
    public boolean isAppActive()
    {
        // Shares the "App state" key with setAppState and reads true when never written.
        return ((SharedPreferences) source).getBoolean("App state", true);
    }

    public Long getCurrentFilterId()
    {
        SharedPreferences settings = ((SharedPreferences) source);
        // Falls back to the int grid position, widened to long, when no static id is stored, and
        // to 0 when neither key exists.
        return settings.getLong(
                "currentFilterStaticId", settings.getInt(
                        "filterGridAdapterSelectedPosition", 0));
    }

    public long getOverlayTime()
    {
        SharedPreferences settings = ((SharedPreferences) source);
        long overlayTime = settings.getLong("overlayTime", 0);
        // Returns the accumulated time plus the time since filterStartTime. Example: overlayTime
        // 60000 and a start 10000 ms ago give about 70000. With no start stored, the default is
        // the current time, so the result is about overlayTime.
        return overlayTime
                                  + System.currentTimeMillis()
                - settings.getLong("filterStartTime", System.currentTimeMillis());
    }

    public boolean isFilterSelected()
    {
        return ((SharedPreferences) source).getBoolean("filter_selected", true);
    }

    public void addIdToSet(final String setName, long id)
    {
        SharedPreferences settings = ((SharedPreferences) source);
        // The set returned by getStringSet must not be modified, so a copy is changed and written
        // back. Ids are stored as decimal strings, for example 7 as "7", and adding an id already
        // present leaves the set unchanged.
        Set idSet = settings.getStringSet(setName, new HashSet<>());

        Set updatedSet = new HashSet<>(idSet);
        updatedSet.add(id + "");
        settings.edit().putStringSet(setName, updatedSet).apply();
    }

    public void removeIdFromSet(final String setName, long id)
    {
        SharedPreferences settings = ((SharedPreferences) source);
        Set idSet = settings.getStringSet(setName, new HashSet<>());

        // Works on a copy for the same reason as addIdToSet; removing an absent id rewrites the
        // set unchanged.
        Set updatedSet = new HashSet<>(idSet);
        updatedSet.remove(id + "");
        settings.edit().putStringSet(setName, updatedSet).apply();
    }

    public void saveCurrentTab(int position)
    {
        ((SharedPreferences) source).edit().putInt("current_tab_position", position).apply();
    }

    public boolean containsId(final String setName, long id)
    {
        SharedPreferences settings = ((SharedPreferences) source);
        Set idSet = settings.getStringSet(setName, new HashSet<>());
        // Compares the decimal string form, which matches how addIdToSet stores ids.
        return idSet.contains(id + "");
    }

    /**
     * Takes the set name so any id set can be read; saveFilter registers ids in "SetOfIds". Fields
     * use the suffixes saveFilter writes. Missing fields default to staticId equal to the id,
     * false flags, an empty name, 0 for mode and tile, and -1 for intensity, dim and argb.
     */
    public ArrayList loadFilters(final String setName)
    {
        ArrayList filters = new ArrayList();
        SharedPreferences settings = ((SharedPreferences) source);
        Set<String> idSet = settings.getStringSet(setName, new HashSet<>());
        for (String storedId : idSet)
        {
            // A non-numeric entry makes parseLong throw and aborts the whole load.
            long id = Long.parseLong(storedId);
            long staticId = settings.getLong(id + ".staticId", id);

            boolean proOnly = settings.getBoolean(id + ".proOnly", false);
            boolean factory = settings.getBoolean(id + ".factory", false);

            String name = settings.getString(id + ".name", "");
            int mode = settings.getInt(id + ".mode", 0);
            int tile = settings.getInt(id + ".tile", 0);
            int intensity = settings.getInt(id + ".intensity", -1);
            int dim = settings.getInt(id + ".dim", -1);
            int argb = settings.getInt(id + ".argb", -1);

            filters.add(
                    new ColorItem(id, staticId, proOnly, factory,
                            name, mode, tile, intensity, dim, argb));
        }

        Collections.sort(filters);
        return filters;
    }

    /**
     * kind 2 marks this form. holder starts null, so the first putEncryptedString call creates the
     * editor.
     */
    public PrefsStore(SharedPreferences sharedPreferences, Obfuscator obfuscator)
    {
        kind = 2;
        source = sharedPreferences;
        store = obfuscator;
        holder = null;
    }
}
