/*
 * Supplier for an AppListAdapter: each invoke builds a new adapter over the stored context with
 * its own empty ArrayList, so adapters never share a list.
 */
package app.mycar.phone.secondscreen;

import android.content.Context;

import java.util.ArrayList;

import app.mycar.phone.secondscreen.adapter.AppListAdapter;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AppAdapterFactory extends Lambda implements Function0 {
    public final Context context;

    @Override
    public Object invoke() {
        return new AppListAdapter(context, new ArrayList<>());
    }

    public AppAdapterFactory(Context context) {
        super(0);
        this.context = context;
    }
}
