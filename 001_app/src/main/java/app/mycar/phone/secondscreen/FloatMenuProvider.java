package app.mycar.phone.secondscreen;

import app.mycar.phone.common.LazyUtils;

import kotlin.Lazy;

public final class FloatMenuProvider {
    
    public static final FloatMenuProvider NONE = null;
    /**
     * Entries come from FloatMenuItemsFactory, wrapped by LazyUtils.lazy.
     */
    public static final Lazy menuItems = LazyUtils.lazy(FloatMenuItemsFactory.instance);
}
