/*
 * Fetches a system property through a reflective call to the hidden SystemProperties.get,
 * resolving the method again on every call; any lookup or invocation failure falls into the catch.
 */
package ui.system;

import java.lang.reflect.Method;

/**
 * Reads an Android system property (android.os.SystemProperties, hidden API) by reflection.
 */
public final class SystemPropertyReader {

    /** Returns "" when the property is unset or cannot be read. */
    public static String getProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
