/*
 * Starts CarSettingActivity from the stored context on each click.
 */
package app.car.control;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priledor.mycar.car.CarSettingActivity;

public final class OpenSettingClickListener implements View.OnClickListener {
    public final Context term;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context term = this.term;
        Intent intent = new Intent(term, CarSettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, such as a service;
        // startActivity fails there without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        term.startActivity(intent);
    }

    public OpenSettingClickListener(Context term) {
        this.term = term;
    }
}
