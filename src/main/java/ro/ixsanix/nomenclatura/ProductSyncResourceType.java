/*
 * Lists exactly two resource kinds, PRODUCT and CLIENT, in that ordinal order.
 */
package ro.ixsanix.nomenclatura;

public enum ProductSyncResourceType
{
    PRODUCT, CLIENT
}
