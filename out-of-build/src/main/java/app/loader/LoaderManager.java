/*
 * A multi-purpose holder whose meaning of source and extra depends on kind, which each constructor
 * fixes. Kind 4 pairs a lifecycle owner with a ResettableViewModel, kind 3 guards a RunRegistry
 * with a private lock, kind 0 wraps a work database, and kind 1 holds names plus their encoded
 * byte options. Kinds 6 and 7 only change toString, hashCode and equals. The gap methods treat
 * source as an int array and extra as a list of SpanItem. Each method casts source and extra to
 * the types its kind stores, so callers must use only the methods that match the instance's kind.
 */
package app.loader;

import android.animation.Animator;
import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import app.viewmodel.ResettableViewModel;

import fragment.FragmentControl;
import fragment.FragmentOperation;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import layout.SpanItem;

/**
 * Shared holder whose fields and behaviour depend on {@code kind}.
 */
public final class LoaderManager implements cancellation.CancelListener {
    /**
     * Set once per instance; each method reads source and extra according to this value.
     */
    public final int kind;
    public Object source;
    public Object extra;

    /**
     * Kind 4: source keeps the owner and extra holds the ResettableViewModel that the provider
     * returns for the default key.
     */
    public LoaderManager(LifecycleOwner owner, ViewModelStore store) {
        this.kind = 4;
        this.source = owner;
        intrinsics.KotlinIntrinsics.checkParameter(store, "store");
        creation.DefaultExtras extras = creation.DefaultExtras.INSTANCE;
        intrinsics.KotlinIntrinsics.checkParameter(extras, "defaultCreationExtras");
        TaskExecutorHolder provider = new TaskExecutorHolder(store, ResettableViewModel.pool, extras);
        intrinsics.TypeRef modelClass = intrinsics.TypeRefs.of(ResettableViewModel.class);
        String key = modelClass.qualifiedName();
        // Without a qualified name no key can be built, so construction stops here instead of
        // storing under a partial key.
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the fixed prefix joined to the class's qualified name.
        extra = (ResettableViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(key));
    }

    public LoaderManager(Object source, int kind, Object extra) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Leaves source and extra null; for the mapping methods this means an empty mapping that
     * ensureCapacity allocates on first use.
     */
    public LoaderManager(int kind) {
        this.kind = kind;
    }

    /**
     * The owner must also implement ViewModelStoreOwner, or the cast fails.
     */
    public static LoaderManager create(LifecycleOwner owner) {
        return new LoaderManager(owner, ((ViewModelStoreOwner)owner).getViewModelStore());
    }

    public void dump(String prefix, PrintWriter writer) {
        ResettableViewModel viewModel = (ResettableViewModel)this.extra;
        collection.IntKeyMap loaderInfo = viewModel.values;
        // An empty loader map prints nothing at all, not even the header.
        if (loaderInfo.size <= 0) {
            return;
        }

        writer.print(prefix);
        writer.println("Loaders:");

        if (loaderInfo.size <= 0) {
            return;
        }
        if (loaderInfo.values[0] != null) {
            throw new ClassCastException();
        }
        writer.print(prefix);
        writer.print("  #");
        writer.print(loaderInfo.keys[0]);
        writer.print(": ");
        throw null;
    }

    @Override
    public String toString() {
        // Kinds 6, 7 and 4 have their own text; every other kind falls back to Object's form.
        if (kind == 6) {
            return "Bounds{lower=" + (graphics.EdgeInsets) source + " upper=" + (graphics.EdgeInsets) extra + "}";
        }
        if (kind == 7) {
            return "Pair{" + (String) source + " " + (String) extra + "}";
        }
        if (kind != 4) {
            return super.toString();
        }
        StringBuilder builder = new StringBuilder(128);
        builder.append("LoaderManager{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" in ");

        LifecycleOwner owner = (LifecycleOwner)source;
        if (owner == null) {
            builder.append("null");
        } else {
            String shortName = owner.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the class name after its last dot is
            // used; for example "app.Foo$1" gives dot 3 and then "Foo$1".
            if (shortName.length() <= 0) {
                shortName = owner.getClass().getName();
                int dot = shortName.lastIndexOf('.');
                // A name without a package has no dot and is kept whole.
                if (dot > 0) {
                    shortName = shortName.substring(dot + 1);
                }
            }
            builder.append(shortName);
            builder.append('{');
            builder.append(Integer.toHexString(System.identityHashCode(owner)));
        }

        return builder.append("}}").toString();
    }

    /**
     * Kind 3 only: the removal runs while holding the lock object in extra, so it cannot
     * interleave with the other registry calls.
     */
    public run.RunToken getWorkSpecById(WorkId id) {
        synchronized (extra) {
            return ((runs.RunRegistry)source).remove(id);
        }
    }

    public boolean containsId(WorkId id) {
        synchronized (extra) {
            return ((runs.RunRegistry)source).entries.containsKey(id);
        }
    }

    @Override
    public int hashCode() {
        if (kind != 7) {
            return super.hashCode();
        }
        String first = (String) source;
        String second = (String) extra;
        // Null strings count as 0; for example "a" and "a" hash to 97 ^ 97 = 0.
        int firstHash = (first == null) ? 0 : first.hashCode();
        int secondHash = (second != null) ? second.hashCode() : 0;
        return firstHash ^ secondHash;
    }

    @Override
    public boolean equals(Object object) {
        if (kind != 7) {
            return super.equals(object);
        }

        // Only TextPair instances can compare equal; null and other types give false.
        if (!(object instanceof pairs.TextPair)) {
            return false;
        }
        if ((String) source != null) {
            throw null;
        }
        if ((String) extra != null) {
            throw null;
        }
        return true;
    }

    /** Shifts entries at or after {@code index} up by {@code size} and fills the gap with -1. */
    public void insertGap(int index, int size) {
        int[] mapping = (int[])this.source;
        // A null mapping or an index past its end leaves everything unchanged.
        if (mapping != null && index < mapping.length) {
            ensureCapacity(index + size);
            // The copy length drops the last size entries off the end. For length 10, index 2 and
            // size 3, entries 2..6 move to 5..9, and then 2..4 become -1.
            System.arraycopy(this.source, index, this.source, index + size, ((int[])this.source).length - index - size);
            Arrays.fill((int[])this.source, index, index + size, -1);
            ArrayList sources = (ArrayList)this.extra;
            if (sources != null) {
                int srcIndex = sources.size() - 1;

                while(srcIndex >= 0) {
                    SpanItem source = (SpanItem)((ArrayList) this.extra).get(srcIndex);
                    // Span items at or after the insertion point move up with their entries.
                    if (source.position >= index) {
                        source.position += size;
                    }

                    --srcIndex;
                }
            }
        }
    }

    /** Removes {@code size} entries starting at {@code index} and shifts the rest down. */
    public void removeGap(int index, int size) {
        int[] mapping = (int[])this.source;
        if (mapping != null) {
            if (index < mapping.length) {
                ensureCapacity(index + size);
                // For length 10, index 2 and size 3, entries 5..9 move to 2..6, and the next line
                // sets 7..9 to -1.
                System.arraycopy(this.source, index + size, this.source, index, ((int[])this.source).length - index - size);
                int[] updated = (int[])this.source;
                Arrays.fill(updated, updated.length - size, updated.length, -1);
                ArrayList sources = (ArrayList)this.extra;
                if (sources != null) {
                    int srcIndex = sources.size() - 1;

                    // Walking backwards lets remove(srcIndex) drop an item without skipping the
                    // one after it.
                    while(srcIndex >= 0) {
                        SpanItem source = (SpanItem)((ArrayList) this.extra).get(srcIndex);
                        if (source.position >= index) {
                            // Items inside the removed range are deleted; later ones shift down by
                            // size.
                            if (source.position < index + size) {
                                ((ArrayList) this.extra).remove(srcIndex);
                            } else {
                                source.position -= size;
                            }
                        }

                        --srcIndex;
                    }
                }
            }
        }
    }

    /** Grows the mapping so that {@code n} is a valid index; new slots hold -1. */
    public void ensureCapacity(int n) {
        int[] mapping = (int[])this.source;
        if (mapping == null) {
            // The first allocation holds at least 11 slots: n = 3 gives 11, and n = 20 gives 21.
            this.source = new int[Math.max(n, 10) + 1];
            Arrays.fill((int[])this.source, -1);
        } else if (n >= ((int[])this.source).length) {
            int newSize;
            // Doubles from the current length until n fits; for length 11 and n = 30 this gives
            // 22, then 44.
            for(newSize = mapping.length; newSize <= n; newSize *= 2) {
            }

            this.source = new int[newSize];
            System.arraycopy(mapping, 0, this.source, 0, mapping.length);
            // Old entries keep their values, and only the new tail is set to -1.
            Arrays.fill((int[])this.source, mapping.length, ((int[])this.source).length, -1);
        }
    }

    public void clear() {
        int[] mapping = (int[])this.source;
        // The array keeps its size and is only reset to -1, while the span list is dropped.
        if (mapping != null) {
            Arrays.fill(mapping, -1);
        }

        this.extra = null;
    }

    public run.RunToken getWorkSpec(WorkId id) {
        intrinsics.KotlinIntrinsics.checkParameter(id, "id");
        run.RunToken result;
        synchronized (extra) {
            // Uses the same lock as the other registry methods.
            result = ((runs.RunRegistry) source).obtain(id);
        }
        return result;
    }

    public List getWorkSpecsByTag(String workSpecId) {
        intrinsics.KotlinIntrinsics.checkParameter(workSpecId, "workSpecId");
        List result;
        synchronized (extra) {
            // Returns every token the registry removes for this id, taken under the shared lock.
            result = ((runs.RunRegistry) source).removeForWorkSpec(workSpecId);
        }
        return result;
    }

    @Override
    public void onCancel() {
        ((Animator) this.source).end();
        // Ending the animator always happens; the log line is written only when FragmentControl
        // allows verbose output.
        if (FragmentControl.isLoggable(2)) {
            Log.v("FragmentManager", "Animator from operation " + ((FragmentOperation) extra) + " has been canceled.");
        }
    }

    public ArrayList getTags(String workSpecId) {
        // DISTINCT returns each tag once; the single placeholder is bound to the id on the next
        // line.
        sql.PooledQuery tags = sql.PooledQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        tags.bind(workSpecId, 1);
        WorkDatabase db = (WorkDatabase_Impl)this.source;
        db.b();
        ArrayList result;
        Cursor cursor  = db.m(tags);

        try {
            // Pre-sized to the row count, so the loop never grows the list.
            result = new ArrayList(cursor.getCount());

            while(cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            // Runs even if reading fails, so the cursor is closed and the pooled query returned
            // every time.
            cursor.close();
            tags.release();
        }

        return result;
    }

    public LoaderManager(WorkDatabase_Impl database) {
        this.kind = 0;
        this.source = database;
        // Kind 0: extra holds the insertion adapter built over the same database.
        this.extra = new InsertionAdapter(database, 6);
        new SharedStatement(database, 20);
    }

    public LoaderManager(runs.RunRegistry workSpecDao) {
        this.kind = 3;
        this.source = workSpecDao;
        Object obj = new Object();
        // Kind 3: this fresh object is the lock that the registry methods synchronize on.
        this.extra = obj;
    }

    public LoaderManager(state.StateHolder holder) {
        this.kind = 8;
        // Kind 8 leaves source null and keeps the holder in extra.
        this.extra = holder;
    }

    /** Builds byte options from the JSON-quoted form of each name. */
    public static LoaderManager ofStrings(String... strings) {
        try {
            bytes.ImmutableBytes[] encoded = new bytes.ImmutableBytes[strings.length];
            bytes.ByteQueue buffer = new bytes.ByteQueue();
            for (int i = 0; i < strings.length; i++) {
                String string = strings[i];
                String[] replacements = json.JsonEscapes.REPLACEMENTS;
                // Each name is wrapped in this byte at both ends.
                buffer.writeByteValue(34);
                int last = 0;
                int length = string.length();
                for (int i2 = 0; i2 < length; i2++) {
                    char c = string.charAt(i2);
                    String replacement;
                    // Characters below 128 use the replacement table, and a null entry means the
                    // character is copied unchanged.
                    if (c < 128) {
                        replacement = replacements[c];
                        if (replacement == null) {
                            continue;
                        }
                    } else if (c == 8232) {
                        replacement = "\\u2028";
                    } else if (c == 8233) {
                        replacement = "\\u2029";
                    } else {
                        continue;
                    }
                    if (last < i2) {
                        buffer.writeText(string, last, i2);
                    }
                    buffer.writeText(replacement, 0, replacement.length());
                    last = i2 + 1;
                }
                if (last < length) {
                    buffer.writeText(string, last, length);
                }
                buffer.writeByteValue(34);
                buffer.readByteValue();
                Object companion = bytes.ImmutableBytes.Companion;
                try {
                    encoded[i] = new bytes.ImmutableBytes(buffer.readBytes(buffer.size));
                } catch (EOFException e) {
                    // Turns the checked exception into an unchecked AssertionError, so callers
                    // need not handle it.
                    throw new AssertionError(e);
                }
            }
            // Kind 1: source gets a copy of the caller's array, so later changes to that array do
            // not affect it.
            return new LoaderManager(strings.clone(), 1, bytes.SelectOptions.of(encoded));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
