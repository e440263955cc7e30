/*
 * Fades in the top layer of the layout's background, once per frame of a ValueAnimator.
 */
package app.display.anim;

import android.animation.ValueAnimator;

import com.priledor.mycar.phone.diffscreen.music.BackgourndAnimationRelativeLayout;

public class BackgroundAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BackgourndAnimationRelativeLayout layout;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // The Float animated value is scaled by 255 into a drawable alpha, so 0.5 becomes 127
        // after truncation; the cast throws if the animator yields another type.
        int animationRatio = (int) (((Float) animation.getAnimatedValue()).floatValue() * 255.0f);
        this.layout.layerDrawable.getDrawable(1).setAlpha(animationRatio);
        BackgourndAnimationRelativeLayout backgourndAnimationRelativeLayout = this.layout;
        // The layer drawable is assigned as background again on each frame, along with the new
        // alpha.
        backgourndAnimationRelativeLayout.setBackground(backgourndAnimationRelativeLayout.layerDrawable);
    }

    public BackgroundAnimUpdater(BackgourndAnimationRelativeLayout layout) {
        this.layout = layout;
    }
}
