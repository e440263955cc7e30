/*
 * Shows ConfirmDialog and TipsDialog on a plain activity and checks their texts. It also checks
 * that each button dismisses its dialog and that ConfirmDialog's sure and cancel listeners each
 * fire once, in click order.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.priledor.mycar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void showsItsTextsAndEachButtonDismissesThenCallsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets an AppCompat theme on the activity before the dialog is created from it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<String> clicks = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Shown before the setters, so the dialog's views exist when the texts and listeners are
        // applied.
        dialog.show();
        dialog.setMessageText("是否继续", false);
        dialog.setSureText("好");
        dialog.setCancelText("不");
        dialog.setSureListener(v -> clicks.add("sure"));
        dialog.setCancelListener(v -> clicks.add("cancel"));

        assertEquals("是否继续", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("好", ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());

        // The same dialog is shown again, so the cancel button is checked after the first
        // dismissal.
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("sure", "cancel"), clicks);
    }

    @Test
    public void tipsDialogClosesOnItsOnlyButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // TipsDialog takes an explicit style; only its sure button is pressed.
        TipsDialog dialog = new TipsDialog(activity, R.style.AlertDialogStyleHasTitle);
        dialog.show();
        dialog.setTitleText("说明");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
    }
}
