package ro.ixsanix.restaurant.modules.erpsapbyrpss.export;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.OrderLine;

// The lines of one VAT value of a store's orders, grouped by order id.
public class ErpSapByRpssExportBatch
{
    private UUID sessionId;
    private final String store;
    private final int vat;
    /**
     * LinkedHashMap keeps orders in the order they were first added. getOrders returns this live
     * map, which callers fill directly.
     */
    private final Map<Integer, List<OrderLine>> orders = new LinkedHashMap<>();

    public ErpSapByRpssExportBatch(String store, int vat)
    {
        this.store = store;
        this.vat = vat;
    }

    public void setSessionId(UUID sessionId)
    {
        this.sessionId = sessionId;
    }

    public Map<Integer, List<OrderLine>> getOrders()
    {
        return orders;
    }
}
