/*
 * Runnable that opens JumpOtherAppEmptyActivity and passes the target package under the
 * "OTHER_APP_PACKAGE_NAME" extra. AppListManager posts it to the main thread.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import com.priledor.mycar.phone.view.JumpOtherAppEmptyActivity;

public final class StartOtherAppTask implements Runnable {
    public final Context $context;
    public final String $packageName;

    public StartOtherAppTask(Context context, String str) {
        this.$context = context;
        this.$packageName = str;
    }

    @Override
    public final void run() {
        Context context = this.$context;
        String packageName = this.$packageName;
        Intent intent = new Intent(context, JumpOtherAppEmptyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows the stored context to be a non-activity context.
        intent.addFlags(268435456);
        intent.putExtra("OTHER_APP_PACKAGE_NAME", packageName);
        context.startActivity(intent);
    }
}
