/*
 * Holds the ConfigHelper listener passed to its constructor as an implementation of the b
 * interface, and adds no methods of its own.
 */
package app.lan.comm;

import j.f.b.q.b;

public final class ConfigHolder implements b {
    public final ConfigHelper.Listener source;

    public ConfigHolder(ConfigHelper.Listener listener) {
        source = listener;
    }
}
