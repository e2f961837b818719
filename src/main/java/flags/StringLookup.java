/*
 * Looks up a string by key, given a default value.
 */
package flags;

public interface StringLookup
{
    String getString(String key, String defaultValue);
}
