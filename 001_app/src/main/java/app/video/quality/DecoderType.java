/*
 * Lists the three decoder kinds a caller can choose from.
 */
package app.video.quality;

public enum DecoderType {
    FIRST_COMPATIBLE_FOUND,
    SOFTWARE,
    HARDWARE;
}
