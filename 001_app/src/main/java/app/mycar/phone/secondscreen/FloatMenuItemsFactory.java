/*
 * Builds the two fixed float menu entries, ids 4 and 5, each with a title, a drawable and a false
 * flag. Every invoke makes a new list; FloatMenuProvider wraps the shared instance in a lazy so
 * the list is built only once.
 */
package app.mycar.phone.secondscreen;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.FloatMenuBean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FloatMenuItemsFactory extends Lambda implements Function0 {
    
    public static final FloatMenuItemsFactory instance = new FloatMenuItemsFactory();

    public FloatMenuItemsFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return CollectionsKt.listOf(new FloatMenuBean[]{new FloatMenuBean(4, "屏幕方向切换", R.drawable.ic_outline_stay_current_portrait_24, false),
                new FloatMenuBean(5, "强制手机横屏", R.drawable.ic_outline_screen_lock_landscape_24_white, false)});
    }
}
