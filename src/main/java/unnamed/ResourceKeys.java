/*
 * Chooses which table ResourceLocator.get reads a row from.
 */
package unnamed;

public enum ResourceKeys
{
    TABLE, SETTING, CATEGORY, UNIT
}
