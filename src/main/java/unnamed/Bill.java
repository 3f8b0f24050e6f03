/*
 * Data holder for one bill amount, kept as a nullable Double.
 */
package unnamed;

public final class Bill {
    public Double amount;
}
