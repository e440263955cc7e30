/*
 * Attribute ids in fixed order: index 0 round_enabled, index 1 round_radius.
 */
package app.settings;

import com.priledor.mycar.R;

public final class ResourceIds {
    public static final int[] resourceIds = {R.attr.round_enabled, R.attr.round_radius};
}
