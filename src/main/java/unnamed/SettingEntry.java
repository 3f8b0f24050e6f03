/*
 * A plain setting record whose toString shows only the name.
 */
package unnamed;

public final class SettingEntry
{
    public int id;
    public String name;
    public String alias;
    public int type;

    @Override
    public String toString()
    {
        return name;
    }
}
