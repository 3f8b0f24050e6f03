/*
 * Reads the sales-export settings from erpsapbyrpss.json in XmlLauncher.workingDir and, only when
 * that read succeeds, starts a SalesExportWorker thread that is given this instance. The settings
 * field is the state this instance shares with that worker. buildBatches is a separate step: it
 * resolves each order through RestLogic and the ResourceLocator and fills batches per VAT value.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.Configs;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportBatch;
import ro.ixsanix.utils.Order;
import ro.ixsanix.xmllauncher.XmlLauncher;

// Module of the SAP sales export: reads erpsapbyrpss.json and starts the export worker.
public class SalesExporter implements ModuleInterface
{
    /**
     * Package-private and null until initialize reads the file; tests assign it directly and then
     * build a worker from the instance.
     */
    Configs settings;

    @Override
    public final Collection getPanelDescriptors()
    {
        // The module contributes no panels: each call returns a new, empty Vector.
        return new Vector();
    }

    @Override
    public final void initialize(final String[] args, final Hashtable params)
    {
        try
        {
            // Files.readString reads the whole file as UTF-8, and a missing or unreadable file
            // ends in the IOException handler below.
            settings = JsonUtils.fromJson(Files.readString(Paths.get(XmlLauncher.workingDir, "erpsapbyrpss.json")), Configs.class);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Returning here means no worker is started and settings keeps its earlier value,
            // which is null on a fresh instance.
            return;
        }
        SalesExportWorker worker = new SalesExportWorker(this);
        // SalesExportTest finds this thread among all live threads by this exact name, so renaming
        // it breaks that lookup.
        worker.setName("SalesExportWorker");
        worker.start();
    }

    // One batch per VAT value (keyed by the value as text) with the lines of that VAT of the
    // orders whose table belongs to an entry of this alias.
    final Map<String, ErpSapByRpssExportBatch> buildBatches(String alias, List<String> orderIds, String store, List<Integer> vatValues)
    {
        // LinkedHashMap keeps the batches in the order of vatValues. Each key is the VAT as text,
        // e.g. 19 gives "19". A duplicate VAT value replaces the earlier empty batch, so it still
        // leaves one batch.
        Map<String, ErpSapByRpssExportBatch> batches = new LinkedHashMap<>();
        for (Integer vat : vatValues)
        {
            batches.put(String.valueOf(vat), new ErpSapByRpssExportBatch(store, vat));
        }
        ResourceLocator locator = ResourceLocator.getInstance();
        for (String orderId : orderIds)
        {
            // Ids arrive as text; a non-numeric id throws NumberFormatException and aborts the
            // whole build.
            Order order = RestLogic.getInstance().getOrder(Integer.parseInt(orderId));
            OrderContext orderContext = (OrderContext) locator.get(ResourceKeys.TABLE, order.getTable());
            SettingEntry entry = (SettingEntry) locator.get(ResourceKeys.SETTING, orderContext.settingKey);
            // The alias is matched exactly and case-sensitively, so orders whose setting entry has
            // another alias, or a null alias, add nothing to any batch.
            if (!alias.equals(entry.alias))
            {
                continue;
            }
            for (OrderLine line : RestLogic.getInstance().getOrderLines(order.getId(), false, -1, new OrderLineFilter(), -1))
            {
                // The lookup key is String.valueOf(line.vat), so it must render the same text as
                // the Integer keys. A line whose VAT is not configured, e.g. 5 when only 9 and 19
                // are, finds no batch and is dropped.
                ErpSapByRpssExportBatch batch = batches.get(String.valueOf(line.vat));
                if (batch != null)
                {
                    // Lines are grouped under their order id, and the list is created on the first
                    // matching line. An order therefore appears in a batch only if it has at least
                    // one line of that VAT.
                    batch.getOrders().computeIfAbsent(order.getId(), id -> new ArrayList<>()).add(line);
                }
            }
        }
        // Every configured VAT value has an entry, even one whose order map is empty.
        return batches;
    }
}
