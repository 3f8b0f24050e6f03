/*
 * A payment type row, id and name, as PaymentTypeRegistry reads it.
 */
package unnamed;

public final class PaymentType
{
    public int id;
    public String name;
}
