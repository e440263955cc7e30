package app.mycar.phone.secondscreen;

import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.MoreFunctionFragment;

public final class PostLayoutRunnable implements Runnable {
    public final MoreFunctionFragment fragment;

    public PostLayoutRunnable(MoreFunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View container = this.fragment.findViewById(R.id.fl_container);
        // Posting queues setupRecyclerView behind the container's pending work instead of running
        // it immediately.
        container.post(() -> MoreFunctionFragment.setupRecyclerView(this.fragment, container));
    }

}
