/*
 * Reads and writes single values in the app's default SharedPreferences, choosing the typed call
 * from the runtime class of the value on write or of the default on read. A value is read back
 * with its type only if the reader's default has the same class the writer's value had. Anything
 * that is not a Boolean, Integer, Long, Float or Set goes through the string branch.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Keeps small values in the app's default SharedPreferences, each stored by its own type.
 */
public final class PrefsUtil {
    /**
     * The single instance through which callers reach the methods, as
     * PrefsUtil.Companion.putValue(...).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        /**
         * Both methods look this up on every call, so a key written through one context is read
         * through any other context of the same app.
         */
        private static SharedPreferences prefs(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        @SuppressWarnings("unchecked")
        public final void putValue(String key, Object value, Context context) {
            SharedPreferences.Editor editor = prefs(context).edit();
            // Only these four boxed types get their own branch, so a Double such as 2.5 falls
            // through and is stored as the string "2.5".
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                // The cast is unchecked, so the set's elements must already be strings.
                editor.putStringSet(key, (Set<String>) value);
            } else {
                // A null value is stored as the four-letter string "null", because
                // String.valueOf(Object) turns null into that text.
                editor.putString(key, String.valueOf(value));
            }
            // apply() updates the in-memory copy at once and writes to disk in the background.
            editor.apply();
        }

        /** Returns the stored value of the default's type, or the default when nothing is stored. */
        @SuppressWarnings("unchecked")
        public final Object getValue(String key, Object defaultValue, Context context) {
            SharedPreferences prefs = prefs(context);
            // If the key holds a different type, the Android getters throw ClassCastException. For
            // example, a value stored as 5L and read with the default 0 reaches getInt and throws.
            if (defaultValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return prefs.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return prefs.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Set) {
                return prefs.getStringSet(key, (Set<String>) defaultValue);
            }
            // Only a null default gives a null result when the key is missing. Any other default
            // is turned into text, so a Double default of 1.5 comes back as "1.5".
            return prefs.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        }
    }
}
