/*
 * Implements the a interface with no fields or methods, and is shared through the single INSTANCE
 * constant.
 */
package app.lan.comm;

public final class EmptyCallback implements j.f.b.q.a {
    public static final EmptyCallback INSTANCE = new EmptyCallback();
}
