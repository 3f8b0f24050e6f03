/*
 * One order line: product id, label, quantity, price and an integer vat.
 */
package unnamed;

public final class OrderLine
{
    public int productId;
    public String label;
    public double quantity;
    public double price;
    public int vat;

    public int getProductId()
    {
        return productId;
    }
}
