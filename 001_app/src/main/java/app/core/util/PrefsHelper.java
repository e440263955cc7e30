/*
 * Reads and writes typed values in the private SharedPreferences file "mayCar" through the
 * application context captured when the class loads. saveValue and getValue choose the put or get
 * call from the runtime type of the value or the default, so the default's type decides how a key
 * is read. saveValue writes through Editor.apply, found by reflection, and falls back to commit.
 * The other getters and putInt are typed shortcuts to the same file.
 */
package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.blankj.utilcode.util.Utils;

public class PrefsHelper {

    private static final String KEY_PREFS = "mayCar";
    /**
     * Read once when the class loads; later changes to what Utils.getApp returns are not seen
     * here.
     */
    public static Context appContext = Utils.getApp();

    /**
     * 保存在手机里面的文件名:"mayCar"
     */
    public static void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                KEY_PREFS, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            // Any other type, such as Double, is stored as its toString() text, so reading it back
            // needs a String default.
            editor.putString(key, value.toString());
        }
        // prefer the asynchronous apply() when available, otherwise commit()
        try {
            // The method is looked up once by the holder class; if it is missing or invoking it
            // throws one of the caught reflection exceptions, control falls through to the
            // synchronous commit.
            Method applyMethod = ApplyMethodHolder.applyMethod;
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e2) {
        } catch (InvocationTargetException e3) {
        }
        editor.commit();
    }

    /**
     * Returns the stored value boxed in the default's type, or the default when the key is absent.
     * A null default, or a default of any other type such as Double, returns null without reading.
     */
    public static Object getValue(String key, Object defaultObject) {
        SharedPreferences sp = appContext.getSharedPreferences(
                KEY_PREFS, Context.MODE_PRIVATE);
        // If the key holds a different type than the default, SharedPreferences throws
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return Integer.valueOf(sp.getInt(key,
                    ((Integer) defaultObject).intValue()));
        } else if (defaultObject instanceof Boolean) {
            return Boolean.valueOf(sp.getBoolean(key,
                    ((Boolean) defaultObject).booleanValue()));
        } else if (defaultObject instanceof Float) {
            return Float.valueOf(sp.getFloat(key,
                    ((Float) defaultObject).floatValue()));
        }
        if (defaultObject instanceof Long) {
            return Long.valueOf(sp.getLong(key, ((Long) defaultObject)));
        }

        return null;
    }

    /**
     * The reflective lookup runs when this holder is first used, and its result, possibly null, is
     * kept in a final field.
     */
    public static class ApplyMethodHolder {
        public static final Method applyMethod;

        static {
            Method method = null;
            try {
                // On NoSuchMethodException, method stays null and saveValue always commits.
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            applyMethod = method;
        }
    }

    public static String getString2(String key, String defValue) {
        SharedPreferences sp = appContext.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return getPrefs(appContext).getInt(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        SharedPreferences sp = appContext.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static float getFloat2(String key, float defValue) {
        SharedPreferences sp = appContext.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Calls apply directly, without saveValue's reflective fallback.
     */
    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs(appContext).edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
