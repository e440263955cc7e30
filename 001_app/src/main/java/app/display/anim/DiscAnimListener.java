/*
 * Tracks a DiscView as it moves between its far and near ends, using the animator's start and end
 * callbacks. Start turns a resting state into the matching moving state, and end settles it. On
 * reaching the near end, the disc animator is started or resumed and playback is marked PLAY.
 * Reaching the far end while stopped, or a startPending already set, schedules startPlayback 50 ms
 * later.
 */
package app.display.anim;

import android.animation.Animator;
import android.os.Build;

import com.priledor.mycar.phone.diffscreen.music.DiscView;

public class DiscAnimListener implements Animator.AnimatorListener {
    public final DiscView discView;

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        DiscView discView = this.discView;
        // A start from any other state, such as one already moving, leaves animState unchanged.
        if (discView.animState == DiscView.AnimState.IN_FAR_END) {
            this.discView.animState = DiscView.AnimState.TO_NEAR_END;
        } else if (this.discView.animState == DiscView.AnimState.IN_NEAR_END) {
            this.discView.animState = DiscView.AnimState.TO_FAR_END;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        if (this.discView.animState == DiscView.AnimState.TO_NEAR_END) {
            this.discView.animState = DiscView.AnimState.IN_NEAR_END;
            final DiscView discView = this.discView;
            // Animator.isPaused and resume exist only from API 19, so below it the disc animator
            // is neither resumed nor started, though playState still becomes PLAY.
            if (discView.discAnimator != null && Build.VERSION.SDK_INT >= 19) {
                if (discView.discAnimator.isPaused()) {
                    discView.discAnimator.resume();
                } else {
                    discView.discAnimator.start();
                }
            }
            this.discView.playState = DiscView.PlayState.PLAY;
        } else if (this.discView.animState == DiscView.AnimState.TO_FAR_END) {
            this.discView.animState = DiscView.AnimState.IN_FAR_END;
            // Reaching the far end while playback is STOP sets startPending, so the block below
            // schedules startPlayback.
            if (this.discView.playState == DiscView.PlayState.STOP) {
                this.discView.startPending = true;
            }
        }
        // startPending may already be true from before this callback; clearing it before posting
        // means one delayed start per end event.
        if (this.discView.startPending) {
            this.discView.startPending = false;
            this.discView.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    DiscAnimListener.this.discView.startPlayback();
                }
            }, 50L);
        }
    }

    public DiscAnimListener(DiscView discView) {
        this.discView = discView;
    }
}
