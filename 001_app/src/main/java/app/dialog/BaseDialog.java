/*
 * Base for dialogs whose layout a subclass chooses. The constructor inflates getLayoutId() into
 * contentView and installs it. It then sets the window width to 80 percent of the shorter display
 * side and lets the height wrap the content. Subclasses can call setDialogWidth later to replace
 * that width.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    public final LayoutInflater inflater;

    public abstract int getLayoutId();

    public final Context context;

    public final View contentView;

    public BaseDialog(Context context, int styleRes) {
        super(context, styleRes);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // getLayoutId runs inside this constructor, before subclass field initializers, so an
        // override must not depend on subclass instance fields.
        View contentView = this.inflater.inflate(this.getLayoutId(), null, false);
        this.contentView = contentView;
        this.setContentView(contentView);
        Resources resources0 = context.getResources();
        DisplayMetrics dm0 = resources0.getDisplayMetrics();

        // Both metrics come from the same resources. For example, a 1080x1920 display gives
        // min(1080, 1920) * 0.8 = 864 pixels, truncated by the int cast.
        Resources resources1 = context.getResources();
        DisplayMetrics dm1 = resources1.getDisplayMetrics();
        // 80% of the shorter screen side
        int width = (int)((double)Math.min(dm0.widthPixels, dm1.heightPixels) * 0.8D);
        this.setDialogWidth(width);
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -2 is WRAP_CONTENT, so the window height follows the inflated layout.
        attributes.height = -2;
        Window window1 = this.getWindow();
        window1.setAttributes(attributes);
    }

    public void setDialogWidth(int width) {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        Window window1 = this.getWindow();
        window1.setAttributes(layoutParams);
    }
}
