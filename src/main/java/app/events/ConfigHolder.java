/*
 * Holds one ConfigSource, set once at construction and never reassigned.
 */
package app.events;

import app.config.ConfigSource;

public final class ConfigHolder {
    public final ConfigSource config;

    public ConfigHolder(ConfigSource config) {
        this.config = config;
    }
}
