/*
 * A card account with a balance per schema name. The transient orderLines and clientDetails stay
 * out of Gson JSON, such as the loading queue's file, and an unloaded schema's balance is null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class Account {
    public String cardNumber;
    public String casCode;
    public int clientId;
    public int pfId;
    public String name;
    public transient Vector<OrderLine> orderLines;
    public transient String clientDetails;
    private Map<String, Double> balances = new HashMap<String, Double>();

    public void loadBalance(String schema, Double balance) {
        balances.put(schema, balance);
    }

    public Double getBalance(String schema) {
        return balances.get(schema);
    }
}
