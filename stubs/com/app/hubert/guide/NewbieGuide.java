// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, served only by JitPack): the members
// the app calls, doing the real work (a dimmed overlay with highlighted views, shown a set number
// of times per label).
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
