/*
 * Pairs an integer localResource with a string remoteKey.
 */
package ro.ixsanix.nomenclatura.db;

public class ProductSyncBean
{
    public int localResource;
    public String remoteKey;

    public int getLocalResource()
    {
        return localResource;
    }
}
