/*
 * Every lookup reads all mappings for one alias and resource type through getMappings and filters
 * them in memory, so its cost grows with the number of stored mappings. getRemoteKeys goes from
 * local ids to remote keys, getByRemoteKeys from remote keys back to the beans, and saveMapping
 * replaces the row of one local id and commits.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.nomenclatura.db.ProductSyncBean;

// Maps local ids to the keys of a remote system, per alias and resource type.
public final class ProductSyncService
{
    private static final ProductSyncService instance = new ProductSyncService();

    public static ProductSyncService getInstance()
    {
        return instance;
    }

    private Vector<ProductSyncBean> getMappings(String alias, ProductSyncResourceType type)
    {
        return QueryRunner.select(rs -> {
            ProductSyncBean bean = new ProductSyncBean();
            bean.localResource = rs.getInt("local_resource");
            bean.remoteKey = rs.getString("remote_key");
            return bean;
        }, "SELECT local_resource, remote_key FROM product_sync WHERE alias = ? AND resource_type = ?", alias, type.name());
    }

    public Map<Integer, String> getRemoteKeys(String alias, ProductSyncResourceType type, List<Integer> localIds)
    {
        Map<Integer, String> keys = new HashMap<>();
        for (ProductSyncBean bean : getMappings(alias, type))
        {
            // Ids with no stored mapping are simply absent from the map; if several rows share a
            // local id, the last one read wins.
            if (localIds.contains(bean.localResource))
            {
                keys.put(bean.localResource, bean.remoteKey);
            }
        }
        return keys;
    }

    public Map<String, ProductSyncBean> getByRemoteKeys(String alias, ProductSyncResourceType type, List<String> remoteKeys)
    {
        Map<String, ProductSyncBean> beans = new HashMap<>();
        for (ProductSyncBean bean : getMappings(alias, type))
        {
            // When two local ids share a remote key, the row read later replaces the earlier one
            // under that key.
            if (remoteKeys.contains(bean.remoteKey))
            {
                beans.put(bean.remoteKey, bean);
            }
        }
        return beans;
    }

    // replaces the mapping of that local id
    public void saveMapping(String alias, ProductSyncResourceType type, int localId, String remoteKey, String remoteUnit, String source)
    {
        // The CTE deletes the old row and the INSERT adds the new one in a single statement;
        // alias, type and localId are bound twice because both parts have their own placeholders,
        // nine parameters in all; QueryRunner.update commits.
        QueryRunner.update("WITH old AS (DELETE FROM product_sync WHERE alias = ? AND resource_type = ? AND local_resource = ?)"
                + " INSERT INTO product_sync(alias, resource_type, local_resource, remote_key, remote_unit, source) VALUES (?, ?, ?, ?, ?, ?)",
                alias, type.name(), localId, alias, type.name(), localId, remoteKey, remoteUnit, source);
    }
}
