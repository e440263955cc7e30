/*
 * Holds process-wide settings and runtime state as public static fields with no synchronization,
 * so any class can read or write them directly; most fields start at zero, empty or the defaults
 * listed here.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConfig {

    public static String sdCardPath = "";
    /**
     * The option lists are mutable ArrayLists of strings that callers must parse; resolutions put
     * an uppercase X between width and height, as in 1280X720.
     */
    public static List<String> bitrateOptions = new ArrayList<>(Arrays.asList("2000000", "1500000", "1000000", "800000"));
    public static List<String> resolutionOptions = new ArrayList<>(Arrays.asList("1600X900", "1280X720", "960X680", "800X560", "640X480", "560X320"));
    public static int width;
    public static int height;
    public static int bitRate;
    public static int recordState;
    public static float zoomLevel = 3f;
    public static String currentFilePath = "";
    public static int currentIndex = -1;
    public static int frameCount;
    public static int deviceId;
    public static int lastError;
    public static int retryCount;
    public static int carVideoShowWidth;
    public static int carVideoShowHeight;
    public static int surfaceWidth;
    public static int surfaceHeight;
    /**
     * The car's screen as the car reports it (command 29).
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

}
