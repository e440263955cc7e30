package app.settings;

public final class ResourceIds {
    public static final int[] resourceIds = {2130903783, 2130903784};
}
