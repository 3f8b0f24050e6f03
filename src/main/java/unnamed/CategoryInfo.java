/*
 * Category name and unit id, as ResourceLocator reads them for CATEGORY.
 */
package unnamed;

public final class CategoryInfo
{
    public String name;
    public int unitId;
}
