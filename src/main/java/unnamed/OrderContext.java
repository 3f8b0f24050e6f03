/*
 * A table id with its setting id, filled for ResourceKeys.TABLE.
 */
package unnamed;

public final class OrderContext
{
    public int table;
    public int settingKey;
}
