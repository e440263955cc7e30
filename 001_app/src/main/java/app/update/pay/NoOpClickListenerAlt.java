/*
 * A second click listener with no action, kept as its own stateless shared instance.
 */
package app.update.pay;

import android.view.View;

public final class NoOpClickListenerAlt implements View.OnClickListener {
    public static final NoOpClickListenerAlt INSTANCE = new NoOpClickListenerAlt();
    
    @Override
    public final void onClick(View view) {
        // 空操作
    }
}
