/*
 * Process-wide statics that main may overwrite before encoding starts.
 */
package com.priledor.adbserver.entity;

/** Encoder settings; the start may override them from its arguments. */
public final class Options {
    public static int maxVideoBit = 8_000_000;
    public static int maxFps = 30;
}
