/*
 * Lazily created singleton that runs the restaurant's SQL through QueryRunner and maps result rows
 * into OrderLine, Order, OrderPayment and SettingEntry objects. Its messageSource is the shared
 * event bus: the kiosk panel publishes card numbers on code 701, and addAccountLoading publishes
 * 702 after it commits, which the client-balance export module listens for. Orders reach the ERP
 * exporter through getOrdersToExport, which returns those without an export status, and
 * setExportStatus, which takes an order out of that set.
 */
package ro.ixsanix.restaurant.logic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;

import unnamed.CompanyLookup;
import unnamed.CompanyRegistry;
import unnamed.MenuSection;
import unnamed.ObservableObject;
import unnamed.OrderContext;
import unnamed.OrderLine;
import unnamed.OrderLineFilter;
import unnamed.OrderPayment;
import unnamed.PaymentType;
import unnamed.QueryRunner;
import unnamed.ResourceLocator;
import unnamed.SettingEntry;

public final class RestLogic
{
    private static RestLogic instance;

    /**
     * Static flag read by XmlLauncher after all modules are initialised; when it is true, the
     * window gets the Soft1 export menu.
     */
    public static boolean erpEnabled;

    public CompanyLookup companyLookup = new CompanyRegistry();

    public ObservableObject messageSource = new ObservableObject();

    /**
     * VAT comes from the joined product row, not from the order line.
     */
    private static final String SELECT_LINES = "SELECT l.id_product, l.label, l.quantity_float, l.ppu, p.vat"
            + " FROM order_lines l JOIN products p ON p.id = l.id_product";

    private static final String SELECT_ORDERS = "SELECT id, id_client, cod_fiscal, id_table FROM orders";

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized RestLogic getInstance()
    {
        if (instance == null)
        {
            instance = new RestLogic();
        }
        return instance;
    }

    /**
     * Maps the columns of SELECT_LINES: ppu becomes the price and quantity_float the quantity.
     */
    private static OrderLine readLine(ResultSet rs) throws SQLException
    {
        OrderLine line = new OrderLine();
        line.productId = rs.getInt("id_product");
        line.label = rs.getString("label");
        line.quantity = rs.getDouble("quantity_float");
        line.price = rs.getDouble("ppu");
        line.vat = rs.getInt("vat");
        return line;
    }

    private static Order readOrder(ResultSet rs) throws SQLException
    {
        Order order = new Order();
        order.id = rs.getInt("id");
        order.idClient = rs.getInt("id_client");
        order.codFiscal = rs.getString("cod_fiscal");
        order.table = rs.getInt("id_table");
        return order;
    }

    public SettingEntry getEntry(String name)
    {
        return QueryRunner.selectFirst(ResourceLocator::readSetting,
                "SELECT id, name, alias, type FROM settings_entries WHERE name = ?", name);
    }

    public Vector<SettingEntry> getEntries(int type)
    {
        return QueryRunner.select(ResourceLocator::readSetting,
                "SELECT id, name, alias, type FROM settings_entries WHERE type = ? ORDER BY id", type);
    }

    public Vector<OrderLine> getOrderLines(int orderId, boolean cancelled, int idUser, OrderLineFilter filter, int idSection)
    {
        return QueryRunner.select(RestLogic::readLine, SELECT_LINES + " WHERE l.id_order = ? ORDER BY l.id", orderId);
    }

    public Vector<OrderLine> getOrderLines(Client client, Vector<OrderLine> into)
    {
        // Appends every line of every order of the client, in line id order, to the given vector
        // and returns that same vector.
        into.addAll(QueryRunner.select(RestLogic::readLine, SELECT_LINES
                + " JOIN orders o ON o.id = l.id_order WHERE o.id_client = ? ORDER BY l.id", client.getId()));
        return into;
    }

    public Vector<OrderPayment> getPayments(int orderId, int idUser)
    {
        return QueryRunner.select(rs -> {
            OrderPayment payment = new OrderPayment();
            payment.paymentType = rs.getString("name");
            payment.value = rs.getDouble("value");
            return payment;
        }, "SELECT t.name, p.value FROM payments p JOIN payment_types t ON t.id = p.payment_type WHERE p.id_order = ? ORDER BY p.id", orderId);
    }

    // order id -> invoice id, for the ids under "ORDER IDS"
    public Map<Integer, Integer> getInvoicesPerOrder(Hashtable filters, ArrayList ignored)
    {
        // Reads all invoices and keeps those whose order id appears in the list. Ids are compared
        // as boxed Integers, and if one order has several invoices, the row read last wins.
        List<Integer> orderIds = (List<Integer>) filters.get("ORDER IDS");
        Map<Integer, Integer> invoices = new HashMap<>();
        for (int[] row : QueryRunner.select(rs -> new int[] {rs.getInt("id_order"), rs.getInt("id")}, "SELECT id, id_order FROM invoices"))
        {
            if (orderIds.contains(row[0]))
            {
                invoices.put(row[0], row[1]);
            }
        }
        return invoices;
    }

    public void setExportStatus(int orderId, String status)
    {
        // Once an order's status is set to a non-null value, it no longer appears in
        // getOrdersToExport.
        QueryRunner.update("UPDATE orders SET export_status = ? WHERE id = ?", status, orderId);
    }

    public double getProductPrice(int productId)
    {
        Vector<Double> prices = QueryRunner.select(rs -> rs.getDouble(1), "SELECT price FROM products WHERE id = ?", productId);
        // Returns 0 when the product does not exist.
        return prices.isEmpty() ? 0 : prices.get(0);
    }

    public String getClientDetails(Client client)
    {
        if (client instanceof ClientPersJuridica)
        {
            ClientPersJuridica company = (ClientPersJuridica) client;
            return company.name + " CUI " + company.getCui() + ", " + company.getCity();
        }
        // Any Client that is not a company is cast to a person, so a third subtype would throw
        // ClassCastException.
        ClientPersFizica person = (ClientPersFizica) client;
        return person.getLastname() + " " + person.getFirstname();
    }

    public MenuSection getMenuSection(String entryName)
    {
        MenuSection section = new MenuSection();
        section.entry = getEntry(entryName);
        return section;
    }

    // a table of the first section's entry
    public OrderContext createOrderContext(Vector<MenuSection> sections)
    {
        OrderContext context = new OrderContext();
        // Uses only the first section: its setting entry id becomes the key, and the lowest table
        // id attached to that setting becomes the table. Both lists must be non-empty.
        context.settingKey = sections.get(0).entry.id;
        context.table = QueryRunner.select(rs -> rs.getInt(1), "SELECT id FROM tables WHERE id_setting = ? ORDER BY id", context.settingKey).get(0);
        return context;
    }

    // Writes, in one commit, the order, its line, its payment, the +amount movement and the ORDER
    // event; then fires 702 for the client. Returns the new order id, or -1 when nothing was written.
    public int addAccountLoading(int idProduct, double amount, OrderContext orderContext, int idUser, int clientId,
            PaymentType paymentType, String note, int idAccount)
    {
        // A one-element array, because the lambda cannot assign a local variable. It carries the
        // id generated by the first insert to the later inserts and to the return value.
        final int[] orderId = new int[1];
        try
        {
            QueryRunner.runUpdate(() -> {
                orderId[0] = QueryRunner.insert("INSERT INTO orders(id_client, id_table, id_user) VALUES (?, ?, ?) RETURNING id",
                        clientId, orderContext.table, idUser);
                // INSERT ... SELECT copies the label from the product's name and sets quantity 1,
                // unit price and original price both to amount, and discount 0. An unknown product
                // id inserts no line.
                QueryRunner.insert("INSERT INTO order_lines(id_order, id_product, quantity_float, ppu, ppu_original, discount, label)"
                        + " SELECT ?, id, 1, ?, ?, 0, name FROM products WHERE id = ? RETURNING id", orderId[0], amount, amount, idProduct);
                QueryRunner.insert("INSERT INTO payments(id_order, payment_type, value) VALUES (?, ?, ?) RETURNING id",
                        orderId[0], paymentType.id, amount);
                QueryRunner.insert("INSERT INTO account_movements(id_client, id_account, id_order, amount, type, description)"
                        + " VALUES (?, ?, ?, ?, 'Incarcare', ?) RETURNING id", clientId, idAccount, orderId[0], amount, note);
                QueryRunner.insert("INSERT INTO global_events(topic, order_id) VALUES ('ORDER', ?) RETURNING id", orderId[0]);
            });
        }
        catch (RuntimeException e)
        {
            // Any RuntimeException from the update lands here: no event is fired and the caller
            // gets -1.
            e.printStackTrace();
            return -1;
        }
        Map<String, Object> info = new HashMap<>();
        // The 702 payload holds only the client id, under id_client_key.
        info.put("id_client_key", clientId);
        messageSource.notifyObjectListeners(702, info);
        return orderId[0];
    }

    public List<Order> getOrdersToExport()
    {
        // Returned in ascending order id.
        return QueryRunner.select(RestLogic::readOrder, SELECT_ORDERS + " WHERE export_status IS NULL ORDER BY id");
    }

    public Order getOrder(int orderId)
    {
        return QueryRunner.selectFirst(RestLogic::readOrder, SELECT_ORDERS + " WHERE id = ?", orderId);
    }
}
