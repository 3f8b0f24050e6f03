package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ro.deversoft.integrations.erp.api.domain.OrderType;
import ro.deversoft.integrations.erp.soft1.nextitsol.vatra.Soft1RONextItSolLogic;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

class Soft1ExportTest
{
    @Test
    void newCustomersStopTheFirstExportThenOrdersGoAndAnUnknownProductStops() throws Exception
    {
        TestSupport.resetDatabase();
        RestLogic logic = RestLogic.getInstance();
        // orders 5..7 belong to the SAP export and to the name mapping question
        List<Order> sample = logic.getOrdersToExport().stream().filter(o -> o.getId() <= 4).collect(Collectors.toList());
        List<String> errors = new ArrayList<>();

        // The first run only registers the customers: one "Client adaugat" error per order, and no
        // order reaches Soft1.
        Soft1Exporter.getInstance().exportOrders(sample, errors, null);
        assertEquals(4, errors.stream().filter(e -> e.startsWith("Client adaugat")).count());
        assertTrue(Soft1RONextItSolLogic.receivedOrders.isEmpty());

        errors.clear();
        // On the second run the customers already have Soft1 codes, so no errors are reported and
        // the orders are pushed.
        Soft1Exporter.getInstance().exportOrders(sample, errors, null);
        assertEquals(List.of(), errors);
        Map<Integer, OrderType> types = Soft1RONextItSolLogic.receivedOrders.stream()
                .collect(Collectors.toMap(o -> o.localOrderId, o -> o.orderType));
        // Each order id maps to a different receipt type: plain for 1 and 3, invoice for 2, and
        // CIF for 4.
        assertEquals(Map.of(1, OrderType.PLAIN_FISCAL_RECEIPT, 2, OrderType.INVOICE_FISCAL_RECEIPT,
                3, OrderType.PLAIN_FISCAL_RECEIPT, 4, OrderType.CIF_FISCAL_RECEIPT), types);
        assertEquals("OK", TestSupport.exportStatus(4));

        // The new loading's order id is returned and exported on its own.
        int loading = logic.addAccountLoading(4, 10, logic.createOrderContext(new Vector<>(List.of(logic.getMenuSection("Casierie")))), 1, 1,
                PaymentTypeRegistry.getInstance().getPaymentType("Cash"), "test", 1);
        Soft1Exporter.getInstance().exportOrders(List.of(logic.getOrder(loading)), errors, null);
        // A single error line is expected, in the pipe-separated form, naming the product to add
        // before retrying.
        assertEquals(List.of("Adauga in soft1 apoi retry|serviciu|Servicii|ALIMENTARE CONT|0.00|"), errors);
    }
}
