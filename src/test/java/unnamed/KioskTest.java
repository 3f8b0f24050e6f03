package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;
import standin.StandInServer;

class KioskTest
{
    /**
     * Listeners fire on other threads, hence the concurrent map and lists. A null payload is
     * stored as "".
     */
    private static final Map<Integer, List<Object>> events = new ConcurrentHashMap<>();
    /**
     * One manager instance, from the singleton, serves every test.
     */
    private static ValidatorManager manager;

    @BeforeAll
    static void start() throws Exception
    {
        TestSupport.resetDatabase();
        StandInServer.start(8090);
        // Leftover files from an earlier run are removed before getInstance, so the manager starts
        // without them.
        Files.deleteIfExists(Paths.get("queue.json"));
        Files.deleteIfExists(Paths.get("validator.port"));
        manager = ValidatorManager.getInstance();
        for (int code : new int[] {704, 706, 707, 708, 709})
        {
            // Each listener captures its own code, so every event lands only under the code it was
            // registered for.
            manager.addObjectListener(info -> events.computeIfAbsent(code, k -> new CopyOnWriteArrayList<>()).add(info == null ? "" : info), code);
        }
    }

    @BeforeEach
    void clearEvents()
    {
        // Only the recorded events are cleared; the listeners registered once in start stay.
        events.clear();
    }

    private static List<Object> seen(int code)
    {
        // A code that never fired gives an empty, immutable list.
        return events.getOrDefault(code, List.of());
    }

    private static double login(String card)
    {
        // The last 706 event must already exist when notify returns, otherwise get(size - 1) fails
        // on an empty list.
        RestLogic.getInstance().messageSource.notifyObjectListeners(701, card);
        List<Object> accounts = seen(706);
        return ((Account) accounts.get(accounts.size() - 1)).getBalance("public");
    }

    private static void waitForBalance(double balance) throws InterruptedException
    {
        // Exact == on doubles; whole amounts such as before + 60 add up exactly.
        TestSupport.waitFor(() -> seen(706).stream().anyMatch(a -> ((Account) a).getBalance("public") == balance));
    }

    private static void insertBill(String amount) throws Exception
    {
        // Each appended line is one bill; CREATE makes the file on the first bill.
        Files.writeString(Paths.get("validator.port"), amount + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    @Test
    void billsLoadTheLoggedInAccountWithACashOrder() throws Exception
    {
        RestLogic.getInstance().messageSource.notifyObjectListeners(701, "9999");
        RestLogic.getInstance().messageSource.notifyObjectListeners(701, "10'02");
        // Neither card text logs in: "9999" and "10'02" each give the same scan-first message.
        assertEquals(List.of("Scanati mai intai cardul", "Scanati mai intai cardul"), seen(704));

        double before = login("1002");
        // The amount held in the validator is read before the bills, so it can be compared after
        // 50 + 10.
        double cassette = manager.validator.stateBean.getSummInValidator();
        insertBill("50");
        insertBill("10");
        waitForBalance(before + 60);
        assertEquals(cassette + 60, manager.validator.stateBean.getSummInValidator());

        // The newest loading line is taken; its id is then used as an order id for the lines and
        // the payments.
        List<ReportLine> loadings = manager.getReport(2, ReportType.RAPORT_INCARCARI);
        ReportLine last = loadings.get(loadings.size() - 1);
        assertEquals("Alimentare cont", manager.getOrderLines(last.id).get(0).label);
        assertEquals("Cash", RestLogic.getInstance().getPayments(last.id, -1).get(0).paymentType);
    }

    @Test
    void reportsFilterTheMovementsAndTheCumulatedOneKeepsARunningTotal()
    {
        // The seed data for account 1 gives one consumption of -30 and loadings of 50 and -5.
        assertEquals(List.of(-30.0), amounts(manager.getReport(1, ReportType.RAPORT_CONSUM)));
        assertEquals(List.of(50.0, -5.0), amounts(manager.getReport(1, ReportType.RAPORT_INCARCARI)));
        List<ReportLine> cumulated = manager.getReport(1, ReportType.RAPORT_CUMULAT);
        assertEquals("Sold anterior", cumulated.get(0).description);
        // The cumulated report starts at the previous balance of 100, then 100 - 30 = 70, 70 + 50
        // = 120 and 120 - 5 = 115.
        assertEquals(List.of(100.0, 70.0, 120.0, 115.0), cumulated.stream().map(l -> l.runningTotal).collect(Collectors.toList()));
    }

    private static List<Double> amounts(List<ReportLine> lines)
    {
        return lines.stream().map(ReportLine::getValue).collect(Collectors.toList());
    }

    @Test
    void posPaymentLoadsTheAccountOnlyWhenThePosIsConfigured() throws Exception
    {
        double before = login("1002");
        assertEquals("Plata cu cardul a reusit", manager.payWithPos(25));
        waitForBalance(before + 25);

        // An empty posTerminal counts as not configured; finally puts "T1" back because properties
        // is static and shared with later tests.
        ValidatorManager.properties.setProperty("posTerminal", "");
        try
        {
            assertEquals("Plata cu cardul nu este configurata", manager.payWithPos(25));
        }
        finally
        {
            ValidatorManager.properties.setProperty("posTerminal", "T1");
        }
    }

    @Test
    void posPaymentThatLoadsNothingIsNotShownAsLoadedAndIsKeptForTheOperator() throws Exception
    {
        login("1002");
        try
        {
            // Product 999 still lets the card payment succeed, but no "Contul a fost alimentat"
            // message may follow.
            ValidatorManager.properties.setProperty("idProdusAlimentareCont", "999");
            assertEquals("Plata cu cardul a reusit", manager.payWithPos(15));
            assertTrue(seen(704).stream().noneMatch(m -> m.toString().startsWith("Contul a fost alimentat")));
            ValidatorManager.properties.setProperty("idProdusAlimentareCont", "4");
            // A second case, where the location "Bar" is changed instead of the product; together
            // with the 999 case it should leave two operator messages.
            ValidatorManager.properties.setProperty("locatieAlimentareCont", "Bar");
            assertEquals("Plata cu cardul a reusit", manager.payWithPos(15));
        }
        finally
        {
            ValidatorManager.properties.setProperty("idProdusAlimentareCont", "4");
            ValidatorManager.properties.setProperty("locatieAlimentareCont", "Casierie");
        }
        // One stored message is counted for each of the two payments that loaded nothing.
        assertEquals(2, QueryRunner.select(rs -> rs.getString(1), "SELECT message FROM messages WHERE message LIKE ?",
                "%INCASARE POS FARA INCARCARE CONT%").size());
    }

    @Test
    void idleClientIsLoggedOutAfterACountdownAndABillIsThenReturned() throws Exception
    {
        // The countdown is shortened to 2 s so it ends well inside waitFor's 20 s limit; finally
        // restores 30.
        manager.logoutSeconds = 2;
        try
        {
            login("1001");
            // Waits for a 707 event, then expects a 708 event already seen and no logged-in
            // account.
            TestSupport.waitFor(() -> !seen(707).isEmpty());
            assertTrue(!seen(708).isEmpty());
            assertNull(manager.getCurrentAccount());
        }
        finally
        {
            manager.logoutSeconds = 30;
        }
        // With nobody logged in, the bill must come back: this waits for 709 and the scan-first
        // message.
        insertBill("10");
        TestSupport.waitFor(() -> !seen(709).isEmpty());
        assertTrue(seen(704).contains("Scanati mai intai cardul"));
    }
}
