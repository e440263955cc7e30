/*
 * Holds the float menu item list, which FloatMenuItemsFactory builds on first access and which is
 * reused after that.
 */
package app.mycar.phone.secondscreen;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FloatMenuProvider {
    
    public static final FloatMenuProvider NONE = null;
    public static final Lazy menuItems = LazyKt.lazy(FloatMenuItemsFactory.instance);
}
