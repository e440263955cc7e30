/*
 * Holds two arrays of attribute ids: one built from generated R.attr references, the other from
 * literal integers that stay correct only while the generated resource ids keep those values.
 */
package app.core;

import com.priledor.mycar.R;

/**
 * Attribute resource id arrays.
 */
public final class ResourceIds {

    public static final int[] themeStyleIds = {
            R.attr.setting_icon,
            R.attr.setting_title
    };

    public static final int[] layoutStyleIds = {
            2130903089,
            2130903158,
            2130903436,
            2130903810,
            2130903982,
            2130903986,
            2130903987,
            2130903989
    };
}
