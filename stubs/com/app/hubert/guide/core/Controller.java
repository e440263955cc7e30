// Stand-in for NewbieGuide's Controller (see com.app.hubert.guide.NewbieGuide): shows the pages one
// after another in a dimmed overlay on the activity's window, the highlighted views cut out of it.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private final Builder builder;
    private final SharedPreferences sp;
    private FrameLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.sp = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        final int shown = sp.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return;
        }
        final ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                sp.edit().putInt(builder.label, shown + 1).apply();
                showPage(0);
            }
        });
    }

    public void showPage(int position) {
        remove();
        if (position < 0 || position >= builder.guidePages.size()) {
            return;
        }
        index = position;
        GuidePage page = builder.guidePages.get(position);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        GuideLayout layout = new GuideLayout(builder.activity, page);
        layout.setClickable(true);
        if (page.everywhereCancelable) {
            layout.setOnClickListener(v -> showNextPage());
        }
        if (page.layoutResId != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.layoutResId, layout, false);
            layout.addView(view);
            for (int id : page.clickToDismissIds) {
                View target = view.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(v -> showNextPage());
                }
            }
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.onLayoutInflated(view, this);
            }
        }
        decor.addView(layout, new FrameLayout.LayoutParams(-1, -1));
        current = layout;
    }

    public void showNextPage() {
        if (index + 1 < builder.guidePages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    /** The page's background with a hole around each highlighted view. */
    static final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            paint.setColor(page.backgroundColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            int[] self = new int[2];
            getLocationOnScreen(self);
            for (View view : page.highLights) {
                int[] at = new int[2];
                view.getLocationOnScreen(at);
                RectF rect = new RectF(at[0] - self[0] - page.padding, at[1] - self[1] - page.padding,
                        at[0] - self[0] + view.getWidth() + page.padding, at[1] - self[1] + view.getHeight() + page.padding);
                // All highlights on a page take the shape, round and padding last passed to
                // addHighLight, unlike NewbieGuide, which draws each one with the shape it was
                // added with.
                if (page.shape == HighLight.Shape.CIRCLE || page.shape == HighLight.Shape.OVAL) {
                    path.addOval(rect, Path.Direction.CW);
                } else if (page.shape == HighLight.Shape.ROUND_RECTANGLE) {
                    path.addRoundRect(rect, page.round, page.round, Path.Direction.CW);
                } else {
                    path.addRect(rect, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
