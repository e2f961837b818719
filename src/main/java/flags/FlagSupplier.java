/*
 * Supplies one value on demand, typed only as Object.
 */
package flags;

public interface FlagSupplier
{
    Object getValue();
}
