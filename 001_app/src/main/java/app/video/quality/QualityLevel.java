/*
 * Three quality levels, declared from NORMAL down to ULTRA_LOW.
 */
package app.video.quality;

public enum QualityLevel {

    NORMAL,
    LOW,
    ULTRA_LOW;
}
