/*
 * Looks up the fragment's fl_container view and posts setupRecyclerView on it, so the setup runs
 * later from that view's queue.
 */
package app.mycar.phone.secondscreen;

import android.view.View;

import com.priledor.mycar.R;
import androidx.recyclerview.widget.RecyclerView;

import com.priledor.mycar.phone.diffscreen.SecondScreenMoreFunctionFragment;

public final class PostLayoutRunnable implements Runnable {
    public final SecondScreenMoreFunctionFragment fragment;

    public PostLayoutRunnable(SecondScreenMoreFunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View container = this.fragment.findViewById(R.id.fl_container);
        // The cast assumes fl_container is a RecyclerView; any other view type throws
        // ClassCastException when the posted task runs.
        container.post(() -> SecondScreenMoreFunctionFragment.setupRecyclerView((RecyclerView) container, this.fragment));
    }

}
