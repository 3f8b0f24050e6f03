/*
 * Loads a single product by id from the products table.
 */
package unnamed;


import ro.ixsanix.nomenclatura.Product;

public final class ProductRepo
{
    private static final ProductRepo instance = new ProductRepo();

    public static ProductRepo getInstance()
    {
        return instance;
    }

    public Product getProduct(int id)
    {
        // Null for an unknown id; only id, name, category id and vat are filled.
        return QueryRunner.selectFirst(rs -> {
            Product product = new Product();
            product.id = rs.getInt("id");
            product.name = rs.getString("name");
            product.idCategorie = rs.getInt("id_category");
            product.vat = rs.getInt("vat");
            return product;
        }, "SELECT id, name, id_category, vat FROM products WHERE id = ?", id);
    }
}
