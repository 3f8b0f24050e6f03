/*
 * Holds the SettingEntry that a menu section refers to.
 */
package unnamed;

public final class MenuSection
{
    public SettingEntry entry;
}
