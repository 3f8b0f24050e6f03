/*
 * Looks up payment types by name in payment_types, through QueryRunner on the thread's connection.
 */
package unnamed;


public final class PaymentTypeRegistry
{
    private static final PaymentTypeRegistry instance = new PaymentTypeRegistry();

    public static PaymentTypeRegistry getInstance()
    {
        return instance;
    }

    public PaymentType getPaymentType(String name)
    {
        // Null when no row has exactly that name; with several, the first row returned wins.
        return QueryRunner.selectFirst(rs -> {
            PaymentType type = new PaymentType();
            type.id = rs.getInt("id");
            type.name = rs.getString("name");
            return type;
        }, "SELECT id, name FROM payment_types WHERE name = ?", name);
    }
}
