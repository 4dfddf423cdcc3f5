package app.filter;

import app.prefs.PrefUtils;

import app.tasks.EmojiInfo;
import app.tasks.EmojiSpan;
import app.tasks.EmojiMatchHandler;
import app.tasks.EmojiStringHandler;
import app.tasks.EmojiStateMachine;
import app.tasks.EmojiNode;
import app.tasks.EmojiRenderer;

import app.color.ColorItem;
import app.color.FilterSchedule;

import app.loader.TaskExecutorHolder;

import app.config.ProcessorConfig;

import app.table.ByteTable;

import app.graphics.PaintHelper;

import app.licensing.Obfuscator;
import app.licensing.ValidationException;

import app.codec.Base64Codec;

import app.list.BaseViewHolder;
import app.list.ChildAttachListener;
import app.list.HiddenBitSet;
import app.list.RecyclerViewHost;

import app.view.ViewSupport;

import app.shape.ShapeSpec;

import app.model.AnimatableValue;
import app.model.ShapeValue;

import app.layer.ShapeEntry;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves several unrelated roles, chosen by the constructor. The meaning of store, source and
 * holder depends on kind, and each method's casts fit only one kind. Calling a method meant for
 * another kind throws ClassCastException.
 */
public final class PrefsStore
{
    public static PrefsStore instance;
    // tells which constructor built this instance
    public final int kind;
    public final Object store;
    public final Object source;
    public Object holder;

    /**
     * kind 0: store is the private "pro" prefs, source the default prefs, holder the app
     * Resources.
     */
    public PrefsStore(Context context)
    {
        kind = 0;
        store = context.getSharedPreferences("pro", Context.MODE_PRIVATE);
        source = PreferenceManager.getDefaultSharedPreferences(context);
        holder = context.getResources();
    }

    /**
     * Built from the first context passed in. Contexts passed on later calls are ignored.
     */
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
        // When never written, the reminder defaults to on only below API 33.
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
     * Each field is written through its own editor and apply. Keys are the id followed by a
     * suffix, and loadSchedules reads them back as id + suffix, so both sides must stay in step.
     * The staticId suffix has no leading dot, unlike the others.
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
                // Id 0 never enters the set, so a schedule with id 0 is written field by field but
                // never loaded back.
                addIdToSet("SetOfSchedules", schedule.id);
            }
        }
    }

    /**
     * Missing fields fall back to 20:00 on, 05:00 off, all seven days, filterId 1, and staticId
     * equal to the id. Example: id 3 reads "3schedule.staticId" and "3.schedule.hoursOn". A
     * non-numeric id in the set throws NumberFormatException. The result is sorted by
     * FilterSchedule's natural order.
     */
    public ArrayList loadSchedules()
    {
        ArrayList schedules = new ArrayList();
        SharedPreferences settings = ((SharedPreferences) source);

        Set<String> idSet = settings.getStringSet(
                "SetOfSchedules", new HashSet<>());
        for (String id : idSet)
        {
            int i = Integer.parseInt(id);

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

        Collections.sort(schedules);

        return schedules;
    }

    /**
     * kind 2 only. The editor is created lazily in holder and reused across calls. Nothing here
     * applies or commits it, so the caller has to. The key is prefixed to the value before
     * encryption, which binds the ciphertext to that key. A null value is written as null, which
     * removes the key.
     */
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
     * Returns defValue when the key is absent or decryption fails validation. The failure is
     * logged with the key only, never the value.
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
     * startTime serves as the id in every key and in SetOfIds, and endTime is stored under
     * ".staticId". Example: startTime 7 writes "7.name". loadFilters reads the same suffixes back.
     */
    public void saveFilter(final ColorItem filter)
    {
        SharedPreferences settings = ((SharedPreferences) source);
        if (filter != null)
        {
            // save the filters
            settings.edit().putLong(
                    filter.startTime + ".staticId", filter.endTime).apply();
            settings.edit().putBoolean(
                    filter.startTime + ".proOnly", filter.isEnabled()).apply();
            settings.edit().putBoolean(
                    filter.startTime + ".factory", filter.visible).apply();
            settings.edit().putString(
                    filter.startTime + ".name", filter.label).apply();
            settings.edit().putInt(
                    filter.startTime + ".mode", filter.hue).apply();
            settings.edit().putInt(
                    filter.startTime + ".tile", filter.saturation).apply();
            settings.edit().putInt(
                    filter.startTime + ".intensity",
                    filter.brightness).apply();
            settings.edit().putInt(
                    filter.startTime + ".dim", filter.alpha).apply();
            settings.edit().putInt(
                    filter.startTime + ".argb", filter.color.toArgb()).apply();
            // add the filters's id if it is not already stored
            if (!containsId("SetOfIds", filter.startTime)
                    && filter.startTime != 0)
            {
                // As with schedules, id 0 is never listed, so it is never loaded back.
                addIdToSet("SetOfIds", filter.startTime);
            }
        }
    }

    public void setXPressed(boolean xPressed)
    {
        PrefUtils.putBoolean((SharedPreferences) source, "xPressed", xPressed);
    }

    public boolean isXPressed()
    {
        // Reads as true until something writes it.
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

    public int getStarRating()
    {
        SharedPreferences settings = ((SharedPreferences) source);
        int defaultRating = 0;
        if (settings.getBoolean("5StarsRated", false))
        {
            defaultRating = 5;
        }
        // Checked second, so a bad score wins over five stars. A stored starRating overrides both.
        // Example: both flags set and no starRating gives 1.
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
        settings.edit().putInt("licenceVerificationAttempts", ++attempts).apply();
    }

    public void setAppState(boolean state)
    {
        PrefUtils.putBoolean((SharedPreferences) source, "App state", state);
    }
    
    public boolean isAppActive()
    {
        return ((SharedPreferences) source).getBoolean("App state", true);
    }

    public Long getCurrentFilterId()
    {
        SharedPreferences settings = ((SharedPreferences) source);
        // Falls back to the saved grid position, widened to long, when no static id is stored.
        return settings.getLong(
                "currentFilterStaticId", settings.getInt(
                        "filterGridAdapterSelectedPosition", 0));
    }

    public long getOverlayTime()
    {
        SharedPreferences settings = ((SharedPreferences) source);
        long overlayTime = settings.getLong("overlayTime", 0);
        // Accumulated time plus time elapsed since filterStartTime. Elapsed is 0 when no start is
        // stored. Example: overlayTime 60000 with a start 10 s ago gives 70000.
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
        Set idSet = settings.getStringSet(setName, new HashSet<>());

        // The set returned by getStringSet must not be modified in place, so a copy is edited and
        // written back. Ids are stored as decimal strings, and adding a duplicate leaves the set
        // unchanged.
        Set updatedSet = new HashSet<>(idSet);
        updatedSet.add(id + "");
        settings.edit().putStringSet(setName, updatedSet).apply();
    }

    public void removeIdFromSet(final String setName, long id)
    {
        SharedPreferences settings = ((SharedPreferences) source);
        Set idSet = settings.getStringSet(setName, new HashSet<>());

        // Removing an absent id writes the same set back.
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
        return idSet.contains(id + "");
    }

    /**
     * Missing fields default to an empty name, mode and tile 0, intensity, dim and argb -1, and
     * staticId equal to the id. The result is sorted by ColorItem's order.
     */
    public ArrayList loadFilters(final String setName)
    {
        ArrayList filters = new ArrayList();
        SharedPreferences settings = ((SharedPreferences) source);
        Set<String> idSet = settings.getStringSet(setName, new HashSet<>());
        for (String storedId : idSet)
        {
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

    public PrefsStore(SharedPreferences sharedPreferences, Obfuscator obfuscator)
    {
        kind = 2;
        source = sharedPreferences;
        store = obfuscator;
        holder = null;
    }

    /**
     * Acts only with no modifier keys and a collapsed caret. With isBackspace set, a span is
     * deleted whole when the caret sits at its start; otherwise when it sits at its end. In either
     * mode, a caret strictly inside a span also deletes it. Only the first matching span is
     * removed. Returns false when nothing was deleted.
     */
    public static boolean handleBackspaceSpan(final Editable s,
                             final KeyEvent event, boolean isBackspace)
    {
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState()))
        {
            final int start = Selection.getSelectionStart(s);
            final int end = Selection.getSelectionEnd(s);
            if ((start != -1) && (end != -1) && (start == end))
            {
                final EmojiSpan[] spans = s.getSpans
                        (start, end, EmojiSpan.class);
                if ((spans != null) && (spans.length > 0))
                {
                    for (EmojiSpan span : spans)
                    {
                        final int spanStart = s.getSpanStart(span);
                        final int spanEnd = s.getSpanEnd(span);
                        if ((isBackspace && spanStart == start) ||
                                !isBackspace && (spanEnd == start))
                        {
                            s.delete(spanStart, spanEnd);
                            return true;
                        }
                        else if (start > spanStart && start < spanEnd)
                        {
                            s.delete(spanStart, spanEnd);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * kind 1: store supplies the trie root, source is the config, holder the renderer. Each
     * code-point sequence is matched once with limit 1 and forceIterator set; the result is
     * discarded.
     */
    public PrefsStore(TaskExecutorHolder repository, ProcessorConfig config, EmojiRenderer renderer, Set sequences)
    {
        kind = 1;
        this.source = config;
        this.store = repository;
        this.holder = renderer;
        if (!sequences.isEmpty())
        {
            for (int[] element : (Set<int[]>) sequences)
            {
                final String string = new String(element, 0, element.length);
                EmojiStringHandler handler = new EmojiStringHandler(string, 0);
                forEachEmojiMatch(string, 0, string.length(),
                        1, true,
                        handler);
            }
        }
    }

    /**
     * Walks the trie from the root over [offset, stop) and reports up to limit matches to
     * callback. The scan stops early once onMatch returns false. Unless forceIterator is set,
     * matches the renderer can already draw are skipped and do not count toward limit. offset must
     * index a real character, since a code point is read before any bounds check.
     */
    public Object forEachEmojiMatch(final CharSequence text, int offset,
            final int stop, final int limit, boolean forceIterator,
            EmojiMatchHandler callback)
    {
        final EmojiStateMachine stateMachine =
                new EmojiStateMachine((EmojiNode) ((TaskExecutorHolder) this
                        .store).rootNode);
        int codePoint = Character.codePointAt(text, offset);
        int matchCount = 0;
        boolean continueScanning = true;

        scan:
        while (true)
        {
            // start of the sequence currently being matched
            final int start = offset;
            while (offset < stop && matchCount < limit && continueScanning)
            {
                final SparseArray children = stateMachine.node.children;
                final EmojiNode child = children == null
                                        ? null
                                        : (EmojiNode) children.get(codePoint);
                int action;
                // state 2 means a sequence is in progress. Action 1 abandons it, action 2
                // advances, and action 3 completes a match that ends before the current code
                // point.
                if (stateMachine.state != 2)
                {
                    if (child == null)
                    {
                        stateMachine.reset();
                        action = 1;
                    }
                    else
                    {
                        stateMachine.state = 2;
                        stateMachine.node = child;
                        stateMachine.depth = 1;
                        action = 2;
                    }
                }
                else if (child != null)
                {
                    stateMachine.node = child;
                    stateMachine.depth++;
                    action = 2;
                }
                else if (codePoint == 65038)
                {
                    stateMachine.reset();
                    action = 1;
                }
                else if (codePoint != 65039)
                {
                    final EmojiNode node = stateMachine.node;
                    if (node.info != null)
                    {
                        if (stateMachine.depth == 1)
                        {
                            if (!stateMachine.isCompleteSequence())
                            {
                                stateMachine.reset();
                                action = 1;
                            }
                            else
                            {
                                stateMachine.matched = stateMachine.node;
                                stateMachine.reset();
                                action = 3;
                            }
                        }
                        else
                        {
                            stateMachine.matched = node;
                            stateMachine.reset();
                            action = 3;
                        }
                    }
                    else
                    {
                        stateMachine.reset();
                        action = 1;
                    }
                }
                else
                {
                    action = 2;
                }

                stateMachine.codePoint = codePoint;
                switch (action)
                {
                    case 1:
                        // Restarts one code point after start, not at offset, so a sequence
                        // beginning at the next code point is still tried. Example: a surrogate
                        // pair at 0 restarts at 2.
                        offset = Character.charCount(Character.codePointAt(text, start)) + start;
                        if (offset < stop)
                        {
                            codePoint = Character.codePointAt(text, offset);
                        }
                        continue scan;
                    case 2:
                        offset = Character.charCount(codePoint) + offset;
                        if (offset < stop)
                        {
                            codePoint = Character.codePointAt(text, offset);
                        }
                        break;
                    // offset is not advanced here, so the code point that ended the match becomes
                    // the first one of the next scan.
                    case 3:
                        if (!forceIterator && canRenderRange(text, start, offset,
                                stateMachine.matched.info))
                        {
                            continue scan;
                        }
                        continueScanning = callback.onMatch(text, start, offset,
                                stateMachine.matched.info);
                        matchCount++;
                        continue scan;
                    default:
                        break;
                }
            }

            // Reports a match still open when the loop ends, on the same terms as action 3. limit
            // and continueScanning are rechecked because they may be what ended the loop.
            if (stateMachine.state == 2 && stateMachine.node.info != null && (
                    stateMachine.depth > 1 || stateMachine.isCompleteSequence()) &&
                    matchCount < limit && continueScanning && (forceIterator || !canRenderRange(
                    text, start, offset, stateMachine.node.info
            )))
            {
                callback.onMatch(text, start, offset, stateMachine.node.info);
            }
            return callback.getResult();
        }
    }
    /**
     * The answer is cached in the low two bits of info.flags: 0 means not checked, 1 no glyph, 2
     * glyph present; bit 4 is preserved. The paint is consulted only on the first call for an
     * info. Returns true only when a glyph exists.
     */
    public boolean canRenderRange(CharSequence text, int start, int end,
            EmojiInfo info)
    {
        if ((info.flags & 3) == 0)
        {
            final ByteTable table = info.getTable();
            final int fieldOffset = table.offset(8);
            if (fieldOffset != 0)
            {
                ((ByteBuffer) table.buffer).getShort(fieldOffset + table.position);
            }
            final EmojiRenderer renderer = (EmojiRenderer) this
                    .holder;
            final ThreadLocal builders = EmojiRenderer.builders;
            if (builders.get() == null)
            {
                builders.set(new StringBuilder());
            }
            final StringBuilder builder = (StringBuilder) builders.get();
            builder.setLength(0);
            while (start < end)
            {
                builder.append(text.charAt(start));
                start++;
            }
            final Paint paint = renderer.paint;
            final String glyph = builder.toString();
            // reading the field makes sure PaintHelper is loaded
            final int paintState = PaintHelper.state;
            final boolean hasGlyph = paint.hasGlyph(glyph);
            final int keptFlags = info.flags & 4;
            info.flags = hasGlyph ? keptFlags | 2 : keptFlags | 1;
        }
        return (info.flags & 3) == 2;
    }

    public PrefsStore(Method method, Method method2, Method method3)
    {
        kind = 3;
        source = method;
        store = method2;
        holder = method3;
    }

    /**
     * kind 5: store is a copy-on-write list, holder a map, source the runnable.
     */
    public PrefsStore(Runnable runnable)
    {
        kind = 5;
        store = new CopyOnWriteArrayList<>();
        holder = new HashMap<>();
        source = runnable;
    }

    /**
     * kind 6: index i of source, a ShapeSpec, and index i of store, an animation, both come from
     * entry i. holder keeps the input list.
     */
    public PrefsStore(List entries)
    {
        kind = 6;
        holder = entries;
        source = new ArrayList<>(entries.size());
        store = new ArrayList<>(entries.size());
        for (int i = 0; i < entries.size(); i++)
        {
            ArrayList shapes = (ArrayList) source;
            ShapeValue shape = ((ShapeEntry) entries.get(i)).shape;
            shapes.add(new ShapeSpec(shape.data));
            AnimatableValue value = ((ShapeEntry) entries.get(i)).value;
            ((ArrayList) store).add(value.createAnimation());
        }
    }

    /**
     * kind 4: store holds one bit per raw child, marking it hidden, and holder lists the hidden
     * views. Indices passed to addView, attachView, detachView and getChildAt skip hidden
     * children. getChildView and getChildCount use raw indices.
     */
    public PrefsStore(RecyclerViewHost host) {
        kind = 4;
        source = host;
        store = new HiddenBitSet();
        holder = new ArrayList();
    }

    public void addView(View v, int i, boolean z) {
        RecyclerView recyclerView = ((RecyclerViewHost) source).recyclerView;
        // A negative index appends after the last raw child. The bit is inserted before the view
        // is added, so both stay aligned.
        if (i < 0) {
            i = recyclerView.getChildCount();
        } else {
            i = toRawIndex(i);
        }
        ((HiddenBitSet) store).insert(i, z);
        if (z) {
            hideView(v);
        }
        recyclerView.addView(v, i);
        RecyclerView.J(v);
        List arrayList = recyclerView.H;
        if (arrayList != null) {
            for (i = arrayList.size() - 1; i >= 0; i--) {
                ((ChildAttachListener) recyclerView.H.get(i)).getClass();
            }
        }
    }

    public void attachView(View v, int i, ViewGroup.LayoutParams lp, boolean z) {
        RecyclerView recyclerView = ((RecyclerViewHost) source).recyclerView;
        if (i < 0) {
            i = recyclerView.getChildCount();
        } else {
            i = toRawIndex(i);
        }
        ((HiddenBitSet) store).insert(i, z);
        if (z) {
            hideView(v);
        }
        BaseViewHolder viewHolder = RecyclerView.J(v);
        if (viewHolder != null) {
            // Only a detached or ignored holder may be attached; anything else throws. -257 clears
            // bit 256, the bit detachView sets.
            if (viewHolder.isDetached() || viewHolder.isIgnored()) {
                viewHolder.flags &= -257;
            } else {
                throw new IllegalArgumentException("Called attach on a child which is not detached: " + viewHolder + recyclerView.z());
            }
        }
        RecyclerView.a(recyclerView, v, i, lp);
    }

    public void detachView(int i) {
        // The bit is removed before the child is detached, keeping bit positions aligned with the
        // remaining children.
        int rawIndex = toRawIndex(i);
        ((HiddenBitSet) store).remove(rawIndex);
        RecyclerView recyclerView = ((RecyclerViewHost) source).recyclerView;
        View childAt = recyclerView.getChildAt(rawIndex);
        if (childAt != null) {
            BaseViewHolder viewHolder = RecyclerView.J(childAt);
            if (viewHolder != null) {
                if (!viewHolder.isDetached() || viewHolder.isIgnored()) {
                    viewHolder.addFlags(256);
                } else {
                    throw new IllegalArgumentException("called detach on an already detached child " + viewHolder + recyclerView.z());
                }
            }
        }
        RecyclerView.c(recyclerView, rawIndex);
    }

    public View getChildAt(int i) {
        return ((RecyclerViewHost) source).recyclerView.getChildAt(toRawIndex(i));
    }

    public View getChildView(int i){
        return ((RecyclerViewHost) source).recyclerView.getChildAt(i);
    }

    public int getChildCount() {
        return ((RecyclerViewHost) source).recyclerView.getChildCount();
    }

    public int getVisibleChildCount() {
        return ((RecyclerViewHost) source).recyclerView.getChildCount() - ((ArrayList) holder).size();
    }

    // maps an index that skips hidden children to the raw child index
    public int toRawIndex(int i) {
        HiddenBitSet hiddenBits = (HiddenBitSet) this.store;
        if (i < 0) {
            return -1;
        }
        int childCount = ((RecyclerViewHost) source).recyclerView.getChildCount();
        int offset = i;
        // offset minus countBefore(offset) is taken as the visible index of offset, and offset
        // moves by the shortfall until that index equals i. Hidden children at the landing spot
        // are then skipped. Example: 5 children with raw 1 hidden, i 2: offset 2 gives diff 1,
        // offset 3 gives diff 0, and the result is 3. Returns -1 when i is past the visible
        // children.
        while (offset < childCount) {
            int diff = i - (offset - hiddenBits.countBefore(offset));
            if (diff == 0) {
                while (hiddenBits.get(offset)) {
                    offset++;
                }
                return offset;
            }
            offset += diff;
        }
        return -1;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 4:
                return ((HiddenBitSet) this.store).toString() + ", hidden list:" + ((ArrayList) this.holder).size();
            default:
                return super.toString();
        }
    }

    public void unhideView(View view) {
        // Acts only on views in the hidden list. It restores the importance saved by hideView,
        // then zeroes the saved value.
        if (((ArrayList) this.holder).remove(view)) {
            RecyclerViewHost host = (RecyclerViewHost) this.source;
            BaseViewHolder viewHolder = RecyclerView.J(view);
            if (viewHolder != null) {
                RecyclerView recyclerView = host.recyclerView;
                int i = viewHolder.savedImportance;
                if (recyclerView.M()) {
                    viewHolder.pendingImportance = i;
                    recyclerView.z0.add(viewHolder);
                } else {
                    WeakHashMap weakHashMap = ViewSupport.viewMap;
                    viewHolder.itemView.setImportantForAccessibility(i);
                }
                viewHolder.savedImportance = 0;
            }
        }
    }

    public void hideView(View view) {
        ((ArrayList) this.holder).add(view);
        RecyclerViewHost host = (RecyclerViewHost) this.source;
        BaseViewHolder viewHolder = RecyclerView.J(view);
        if (viewHolder != null) {
            View itemView = viewHolder.itemView;
            RecyclerView recyclerView = host.recyclerView;
            // -1 means no importance is queued; otherwise the queued value is the one to restore
            // later.
            int i = viewHolder.pendingImportance;
            if (i != -1) {
                viewHolder.savedImportance = i;
            } else {
                WeakHashMap weakHashMap = ViewSupport.viewMap;
                viewHolder.savedImportance = itemView.getImportantForAccessibility();
            }
            if (recyclerView.M()) {
                viewHolder.pendingImportance = 4;
                recyclerView.z0.add(viewHolder);
                return;
            }
            WeakHashMap weakHashMap2 = ViewSupport.viewMap;
            // 4 hides the view and its descendants from accessibility services while it is hidden.
            itemView.setImportantForAccessibility(4);
        }
    }
}
