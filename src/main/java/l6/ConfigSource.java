/*
 * Declares a final class with no fields, constructors or methods.
 */
package l6;

public final class ConfigSource {
}
