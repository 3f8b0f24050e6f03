/*
 * Quantity, prices, discount and label of an item; numbers may be null.
 */
package unnamed;

public final class OrderItem {
    public Double quantity;
    public Double ppu;
    public Double ppuOriginal;
    public Double discount;
    public String label;
}
