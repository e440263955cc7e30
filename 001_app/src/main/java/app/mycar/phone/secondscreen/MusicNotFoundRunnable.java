/*
 * Shared runnable that shows a toast asking the user to open a music app because no music
 * information was obtained.
 */
package app.mycar.phone.secondscreen;

import app.core.util.ToastUtil;

public final class MusicNotFoundRunnable implements Runnable {
    
    public static final MusicNotFoundRunnable instance = new MusicNotFoundRunnable();

    @Override
    public final void run() {
        ToastUtil.showToast("未获取音乐信息，请打开音乐APP");
    }

}
