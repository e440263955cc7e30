package app.mycar.phone.secondscreen;

import android.view.View;

import com.priledor.base.event.MusicControlEvent;

import o.a.a.c;

/**
 * Stateless, so one shared instance serves every button. It sends control code 4.
 */
public final class MusicPrevClickListener implements View.OnClickListener {
    
    public static final MusicPrevClickListener instance = new MusicPrevClickListener();

    @Override
    public final void onClick(View v) {
        c.b().g(new MusicControlEvent(4));
    }
}
