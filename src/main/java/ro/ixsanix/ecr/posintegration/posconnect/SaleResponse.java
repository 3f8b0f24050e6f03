/*
 * The result of a card sale: terminal, amount, approval flag and message. toString joins all four
 * in one Romanian-labelled line.
 */
package ro.ixsanix.ecr.posintegration.posconnect;

public class SaleResponse {
    public String terminal;
    public double amount;
    public boolean approved;
    public String message;

    public boolean isCardHostApprovedTransaction() {
        return approved;
    }

    @Override
    public String toString() {
        return "terminal " + terminal + " suma " + amount + " aprobat " + approved + " " + message;
    }
}
