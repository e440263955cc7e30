/*
 * Draws a record player: a cover image that spins inside a disc background, and a needle that
 * swings onto the disc. The first onLayout sizes every part from the measured width and height and
 * creates both animators, so togglePlayback, startPlayback and setMusicData rely on layout having
 * run. playState holds what was asked for and animState the needle's position. togglePlayback
 * reads both, moves the needle and pauses the spin.
 */
package com.priledor.mycar.phone.diffscreen.music;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priledor.mycar.R;
import com.priledor.mycar.widget.RoundedImageView;

import app.display.anim.DiscAnimListener;
import app.video.device.DeviceUtils;

public class DiscView extends RelativeLayout {

    public enum AnimState {
        TO_FAR_END,
        TO_NEAR_END,
        IN_FAR_END,
        IN_NEAR_END;
    }

    public enum PlayState {
        PLAY,
        PAUSE,
        STOP;
    }

    public static final int DEFAULT_STATE = 0;

    private final static float NEEDLE_PIVOT_X_SCALE = 0.039814815f;

    private final static float NEEDLE_LEFT_MARGIN_SCALE = 0.46296296f;

    private final static float NEEDLE_TOP_MARGIN_SCALE = 0.022395832f;

    private final static float NEEDLE_WIDTH_SCALE = 0.25555557f;
    private final static float NEEDLE_HEIGHT_SCALE = 0.21510416f;

    /**
     * Set by startPlayback when a start arrives while the needle swings back to its far position;
     * it is public and nothing in this class clears it.
     */
    public boolean startPending = false;

    public ImageView needleView;

    public RoundedImageView discView;

    public PlayState playState;

    public AnimState animState;

    /**
     * minSize and maxSize are the smaller and larger measured side; minSize still being 0 is what
     * makes onLayout run its one-time setup.
     */
    public int minSize;

    public int maxSize;

    //唱片封面的尺寸
    private final static float DISC_SIZE_SCALE = 0.49351853f;

    //唱片背景的尺寸
    private final static float INNER_DISC_SIZE_SCALE = 0.75277776f;

    //唱片背景的上边距
    private final static float MINI_DISC_PADDING_SCALE = 0.098958336f;

    public ObjectAnimator discAnimator;

    public ObjectAnimator needleAnimator;

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        playState = PlayState.STOP;

        animState = AnimState.IN_FAR_END;

    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Runs once, since minSize is nonzero afterwards, so later layouts keep these sizes even
        // if the view is resized. For a 1000 x 2000 view: top margin 197, disc background 752,
        // cover 493.
        if (minSize == 0) {

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            minSize = Math.min(height, width);

            maxSize = Math.max(height, width);

            FrameLayout discCover = findViewById(R.id.ivDiscBlackgound);

            int topMargin = (int) (MINI_DISC_PADDING_SCALE *  maxSize);

            int size = (int) (INNER_DISC_SIZE_SCALE *  minSize);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) discCover.getLayoutParams();

            params.setMargins(0, topMargin, 0, 0);

            params.width = size;

            params.height = size;

            discCover.setLayoutParams(params);

            discView = findViewById(R.id.ivDisc);

            // Steady spin of 360 degrees every 20 seconds, repeated forever at a linear pace; it
            // is built here but not started in this class.
            discAnimator = ObjectAnimator.ofFloat(discView, View.ROTATION, new float[]{0, 360});

            discAnimator.setRepeatCount(ValueAnimator.INFINITE);

            discAnimator.setDuration(20000);

            discAnimator.setInterpolator(new LinearInterpolator());

            size = (int) (DISC_SIZE_SCALE * minSize);

            FrameLayout.LayoutParams innerDiscParams = (FrameLayout.LayoutParams) discView.getLayoutParams();

            innerDiscParams.width = size;

            innerDiscParams.height = size;

            discView.setLayoutParams(innerDiscParams);

            needleView = findViewById(R.id.ivNeedle);

            // Needle size and offsets use the measured width and the longer side: for 1000 x 2000
            // the needle is 255 x 430, placed 462 px from the left and 44 px above the top,
            // pivoting around (39, 39).
            width = getMeasuredWidth();

            height = maxSize;

            int needleWidth = (int) (NEEDLE_WIDTH_SCALE * width);

            int needleHeight = (int) (NEEDLE_HEIGHT_SCALE * height);

            Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_needle);

            Bitmap scaleBM = Bitmap.createScaledBitmap(bp, needleWidth, needleHeight, false);

            RelativeLayout.LayoutParams needleParams = (RelativeLayout.LayoutParams) needleView.getLayoutParams();

            int leftMargin = (int) (NEEDLE_LEFT_MARGIN_SCALE * width);

            int topMargin2 = -1 * (int) (NEEDLE_TOP_MARGIN_SCALE * height);

            needleParams.setMargins(leftMargin, topMargin2, 0, 0);

            int pivotX = (int) (NEEDLE_PIVOT_X_SCALE * width);

            int pivotY = pivotX;

            needleView.setPivotX(pivotX);

            needleView.setPivotY(pivotY);

            // The resting angle equals the animator's start value, so the first swing begins
            // without a jump.
            needleView.setRotation(-30);

            needleView.setImageBitmap(scaleBM);

            needleView.setLayoutParams(needleParams);

            // Swings the needle from -30 to 10 degrees in 500 ms; reverse() plays it back from 10
            // to -30.
            needleAnimator = ObjectAnimator.ofFloat(needleView, View.ROTATION, new float[]{-30,
                    10});

            needleAnimator.setDuration(500);
            
            needleAnimator.setInterpolator(new AccelerateInterpolator());

            needleAnimator.addListener(new DiscAnimListener(this));
        }
    }

    /**
     * 播放则暂停，暂停则开始播放
     */
    public void togglePlayback() {

        // While playing, a toggle marks PAUSE; in IN_FAR_END or TO_FAR_END only playState changes.
        if (playState == PlayState.PLAY) {

            playState = PlayState.PAUSE;

            if (animState == AnimState.IN_NEAR_END) {

                if (discAnimator != null) {

                    // Animator.pause needs API 19; on older releases the disc keeps spinning while
                    // the needle lifts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        discAnimator.pause();

                    }

                    needleAnimator.reverse();

                }
            } else if (animState == AnimState.TO_NEAR_END) {

                // Reversing mid-swing sends the needle back from its current angle, so the state
                // becomes TO_FAR_END.
                needleAnimator.reverse();

                animState = AnimState.TO_FAR_END;
            }

        } else {

            startPlayback();

        }
    }

    public boolean isPlaying() {

        return playState == PlayState.PLAY;

    }

    /**
     * Starts the needle swing only from IN_FAR_END; during TO_FAR_END it sets startPending
     * instead, and in either near state it does nothing. It changes neither playState nor
     * animState and expects the first onLayout to have created needleAnimator.
     */
    public final void startPlayback() {

        if (animState == AnimState.IN_FAR_END) {

            needleAnimator.start();

        } else if (animState == AnimState.TO_FAR_END) {

            startPending = true;

        }
    }

    public void setMusicData(MusicData data) {

        // Before the first layout discView is null and the data is ignored.
        if (discView != null) {

            Bitmap bm = data.getBitmap();

            if (bm == null) {
                discView.setImageDrawable(DeviceUtils.getDrawableById(R.drawable.normal_app_music));

            } else {
                discView.setImageBitmap(bm);
            }

            // Radius is half the cover size: a view whose shorter side is 1000 gives size 493 and
            // radius 246.
            int size = (int) (DISC_SIZE_SCALE * minSize);

            discView.setRadius(size / 2);

        }
    }
}
