package app.rtsp;

import android.annotation.SuppressLint;

import j.c.a.f.h;
import j.s.d.e;

public final class PlayerState {
    @SuppressLint("StaticFieldLeak")
    public static e player;
    @SuppressLint("StaticFieldLeak")
    public static h renderer;
    public static String rtspUrl = "";
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
}
