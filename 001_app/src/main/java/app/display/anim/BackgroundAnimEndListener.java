/*
 * Finishes a cross-fade on the layout's two-layer background: when the animator ends, layer 1, the
 * image that faded in, is copied into layer 0 so the base layer holds it for the next fade. Start,
 * cancel and repeat are ignored.
 */
package app.display.anim;

import android.animation.Animator;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import com.priledor.mycar.phone.diffscreen.music.BackgourndAnimationRelativeLayout;

public class BackgroundAnimEndListener implements Animator.AnimatorListener {
    public final BackgourndAnimationRelativeLayout layout;

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // LayerDrawable.setDrawable exists only from API 23, so older devices skip the copy and
        // keep the old base layer.
        if (Build.VERSION.SDK_INT >= 23) {
            LayerDrawable layerDrawable = this.layout.layerDrawable;
            layerDrawable.setDrawable(0, layerDrawable.getDrawable(1));
        }
    }

    public BackgroundAnimEndListener(BackgourndAnimationRelativeLayout layout) {
        this.layout = layout;
    }
}
