/*
 * Holds a unit name and nothing else: no checks, no behaviour.
 */
package unnamed;

public final class UnitInfo
{
    public String name;
}
