/*
 * One payment on an order: its type name and its value.
 */
package unnamed;

public final class OrderPayment
{
    public String paymentType;
    public double value;
}
