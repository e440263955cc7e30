package app.update.pay;

public final class DefaultUpdateStyle implements j.e.a.d.b.c {
    public static final DefaultUpdateStyle INSTANCE = new DefaultUpdateStyle();
}
