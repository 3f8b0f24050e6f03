package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.base.globalevents.GlobalEventTopicEnum;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.Configs;
import standin.StandInServer;

class SalesExportTest
{
    /**
     * The shared event store, read to see the last processed mark for ORDER events.
     */
    private static final GlobalEventStore events = GlobalEventStore.getInstance();

    // the worker waits 30 s before each cycle; an interrupt ends the wait
    private static void runCycle(Thread worker) throws InterruptedException
    {
        worker.interrupt();
        // The pause lets the worker leave its wait before polling; without it the TIMED_WAITING
        // check could pass at once, before the cycle runs.
        Thread.sleep(500);
        TestSupport.waitFor(() -> worker.getState() == Thread.State.TIMED_WAITING);
    }

    @Test
    void cycleSetsTheStatusesAndMovesTheMarkOnlyWhenTheChainWentThrough() throws Exception
    {
        TestSupport.resetDatabase();
        StandInServer.start(8090);

        // without the token step the sales service refuses the batch
        SalesExporter noToken = new SalesExporter();
        // The call chain has only the sales step, with no token step before it.
        noToken.settings = JsonUtils.fromJson("{store: 'R01', possibleVatValuesPerAlias: {restaurant: [9, 19]},"
                + " exportSalesUrlsPerAlias: {restaurant: {callChain: [{name: 'sales', url: 'http://localhost:8090/sap/sales', method: 'POST'}]}}}",
                Configs.class);
        SalesExportWorker failing = new SalesExportWorker(noToken);
        failing.start();
        runCycle(failing);
        // A failed chain leaves the mark at its initial timestamp and order 5 with no status.
        assertEquals(DateUtils.initialTimestamp(), events.getLastProcessed(GlobalEventTopicEnum.ORDER));
        assertNull(TestSupport.exportStatus(5));

        // This instance reads erpsapbyrpss.json and starts its own worker, found below by thread
        // name.
        new SalesExporter().initialize(new String[0], new Hashtable());
        Thread worker = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("SalesExportWorker")).findFirst().get();
        runCycle(worker);
        assertEquals("OK", TestSupport.exportStatus(5));
        // Order 6 gets an error status naming its line with quantity -1.0, while order 5 gets OK.
        assertEquals("Linia Bere are cantitatea -1.0", TestSupport.exportStatus(6));
        // After the successful cycle no ORDER event is left past the mark.
        assertTrue(events.getEventsSince(GlobalEventTopicEnum.ORDER, events.getLastProcessed(GlobalEventTopicEnum.ORDER)).isEmpty());
    }
}
