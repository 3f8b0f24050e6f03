/*
 * initialize reads the arguments, starts the retry worker and subscribes to event 702. Each
 * exportClient call turns a client's current balance into one URL appended to the worker's pending
 * items.
 */
package ro.ixsanix.restaurant.modules.exportclientsold;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

import unnamed.AccountRecord;
import unnamed.ClientDao;
import unnamed.ClientExportHandler;
import unnamed.ModuleInterface;
import unnamed.MoneyFormatter;
import unnamed.RetryQueueWorker;

// Module entry point: sends each changed client balance to the URL of -soldurl (a template with
// #{client} and #{sold}) until its reply holds -soldexpected.
public class Module implements ModuleInterface
{
    private final RetryQueueWorker worker = new RetryQueueWorker();
    private String soldUrl;

    @Override
    public final Collection getPanelDescriptors()
    {
        return new Vector();
    }

    @Override
    public final void initialize(final String[] args, final Hashtable params)
    {
        // Without -soldurl the template is empty; -soldexpected defaults to OK.
        soldUrl = MoneyFormatter.getArgValue("-soldurl", args, "");
        worker.expectedText = MoneyFormatter.getArgValue("-soldexpected", args, "OK");
        worker.setName("ExportClientSold");
        // The worker is started before the 702 listener is added, so it is already running when
        // the first item is queued.
        worker.start();
        RestLogic.getInstance().messageSource.addObjectListener(new ClientExportHandler(this), 702);
    }

    public static void exportClient(Module module, Client client)
    {
        // Always uses the first account record and the client's total up to now. A client with no
        // entry in the returned map counts as 0.0.
        AccountRecord account = ClientDao.getInstance().getAccounts().get(0);
        Double sold = ClientDao.getInstance().getAccountTotal(client.getId(), account.code,
                new Timestamp(System.currentTimeMillis())).getOrDefault(client.getId(), 0.0);
        module.worker.pendingItems.add(AlephFormatter.str(module.soldUrl)
                .arg("client", client.getId())
                .arg("sold", MoneyFormatter.format(sold))
                .fmt());
    }
}
