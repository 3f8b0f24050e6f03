/*
 * Turns a resource kind plus an id into one loaded object: get switches on ResourceKeys, runs a
 * single-row select on the matching table and maps it to OrderContext, SettingEntry, CategoryInfo
 * or UnitInfo. Callers receive Object and must cast it to the type that goes with the key.
 * readSetting also serves as a RowReader for any query that selects id, name, alias and type.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class ResourceLocator
{
    private static final ResourceLocator instance = new ResourceLocator();

    public static ResourceLocator getInstance()
    {
        return instance;
    }

    /**
     * Needs the columns id, name, alias and type in the result set; a missing one raises
     * SQLException.
     */
    public static SettingEntry readSetting(ResultSet rs) throws SQLException
    {
        SettingEntry entry = new SettingEntry();
        entry.id = rs.getInt("id");
        entry.name = rs.getString("name");
        entry.alias = rs.getString("alias");
        entry.type = rs.getInt("type");
        return entry;
    }

    public Object find(ResourceKeys key, Object id)
    {
        // Same result as get.
        return get(key, id);
    }

    public Object get(ResourceKeys key, Object id)
    {
        // Each case gives null when no row has the id; the id is bound with setObject as is, so
        // its Java type must suit the column.
        switch (key)
        {
            case TABLE:
                return QueryRunner.selectFirst(rs -> {
                    OrderContext context = new OrderContext();
                    context.table = rs.getInt("id");
                    context.settingKey = rs.getInt("id_setting");
                    return context;
                }, "SELECT id, id_setting FROM tables WHERE id = ?", id);
            case SETTING:
                return QueryRunner.selectFirst(ResourceLocator::readSetting, "SELECT id, name, alias, type FROM settings_entries WHERE id = ?", id);
            case CATEGORY:
                return QueryRunner.selectFirst(rs -> {
                    CategoryInfo category = new CategoryInfo();
                    category.name = rs.getString("name");
                    category.unitId = rs.getInt("id_unit");
                    return category;
                }, "SELECT name, id_unit FROM categories WHERE id = ?", id);
            case UNIT:
                return QueryRunner.selectFirst(rs -> {
                    UnitInfo unit = new UnitInfo();
                    unit.name = rs.getString("name");
                    return unit;
                }, "SELECT name FROM units WHERE id = ?", id);
        }
        // Reached only for a constant with no case above; all four current constants have one.
        return null;
    }
}
