/*
 * Fragment base that keeps the context from onAttach, a view cache emptied when the view is
 * destroyed, and one reusable loading dialog shown in the child fragment manager. The
 * loadingShowing flag links showLoading and dismissLoading, so a second showLoading does nothing
 * until dismissLoading resets it.
 */
package app.phone.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.dialog2.LoadingDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadingFragment extends Fragment {
    public Context context;
    public LoadingDialogFragment loadingDialog;
    public boolean loadingShowing;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    /**
     * Called from onDestroyView after super, so cached views don't outlive the fragment's view.
     */
    public void clearViews() {
        viewCache.clear();
    }

    /**
     * Throws until onAttach has stored the context.
     */
    public final Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    public final void showLoading() {
        Activity activity = getActivity();
        // Needs a non-null, live activity; otherwise the call is a no-op and the flag stays false.
        if (activity != null && !activity.isDestroyed() && !this.loadingShowing) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialogFragment();
            }
            this.loadingShowing = true;
            LoadingDialogFragment loadingDialogFragment = this.loadingDialog;
            if (loadingDialogFragment != null) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                // The child fragment manager ties the dialog to this fragment. The tag is fixed
                // for all subclasses.
                loadingDialogFragment.showLoading(childFragmentManager, "PhoneMainFragment");
            }
        }
    }

    public final void dismissLoading() {
        LoadingDialogFragment loadingDialogFragment = this.loadingDialog;
        if (loadingDialogFragment != null && this.loadingShowing) {
            if (loadingDialogFragment != null) {
                loadingDialogFragment.dismiss();
            }
            this.loadingShowing = false;
        }
    }
}
