/*
 * A DialogFragment whose view is inflated from dialog_loading. loadingText is copied into that
 * view's text field when the view is created.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.priledor.mycar.R;

/**
 * A dialog that shows a spinner with a short text while work is under way.
 */
public class LoadingDialogFragment extends DialogFragment {
    /**
     * Read only in onCreateView, so the text must be set before the dialog is shown. Changing it
     * after the view exists does not change what is on screen. It is empty by default.
     */
    public String loadingText = "";

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    /**
     * Same as show; the tag is the name the FragmentManager keeps the dialog under.
     */
    public void showLoading(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        ((TextView) view.findViewById(R.id.tv_loading)).setText(loadingText);
        return view;
    }
}
