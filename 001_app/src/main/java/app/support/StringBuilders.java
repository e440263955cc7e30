/*
 * newBuilder returns a new StringBuilder that begins with the given text.
 */
package app.support;

public final class StringBuilders {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
