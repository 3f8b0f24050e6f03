/*
 * Singleton that coordinates a bill-validator kiosk session. Its constructor loads
 * conf/validator.properties, requires a template for every MessageKey, opens the database, wires
 * and starts the validator driver with an event handler, and starts the statistics, auto-logoff
 * and account-loading threads. Inserted bills flow from the event handler through sendStackBill
 * and depositAfterStacking into the persistent loading queue, which the loading thread drains
 * through rechargeAccount. The current account, last-activity time and enabled flag are atomics
 * shared by these threads. stackingLock lets logout wait, at most 10 seconds, for an in-flight
 * stack to be queued before the session is cleared.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import ro.ixsanix.ecr.posintegration.posconnect.SaleResponse;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.deversoft.cashkiosk.PersistentAccountLoadingQueue;
import ro.deversoft.cashkiosk.ValidatorStateBean;
import ro.deversoft.cashkiosk.db.CashkioskDao;
import ro.deversoft.utils.noarch.FileUtils;
import ro.deversoft.utils.noarch.Formatters;
import ro.deversoft.utils.noarch.Logger;
import ro.deversoft.utils.noarch.Validators;

public class ValidatorManager extends ObservableObject {

    /**
     * Created on the first getInstance call.
     */
    private static ValidatorManager instance;

    /**
     * Filled by the constructor; the static helpers that read it, such as formatMessage and
     * isPosConfigured, need getInstance to have run first.
     */
    static Properties properties;
    public static boolean debugMode;

    public static boolean escrowDisabled;
    public static boolean autoStackInEscrow;


    public ValidatorDevice validator;

    /**
     * Last status published by onReady, compared ignoring case to suppress repeats.
     */
    String lastStatus = "";

    public boolean showPasswordButton;

    private String channel;

    public DbSession database;

    /**
     * Epoch milliseconds of the last user activity, compared against logoutSeconds by the
     * auto-logoff thread.
     */
    AtomicLong lastActivity = new AtomicLong(System.currentTimeMillis());

    /**
     * Logged-in account, or null when no session is open; read from the handler, auto-logoff and
     * loading threads.
     */
    AtomicReference<Account> currentAccount = new AtomicReference<Account>(null);

    /**
     * Bill inserted and not yet returned or deposited; depositAfterStacking checks its amount
     * against the stacked value.
     */
    Bill pendingBill;

    public String password = "CHANGE_ME";

    public boolean posActive = false;

    AtomicBoolean validatorEnabled = new AtomicBoolean(false);

    /**
     * Maps each account to a vector of pending amounts, persisted to queue.json in the current
     * directory.
     */
    public PersistentAccountLoadingQueue loadingQueue;
    private Object stackingLock = new Object();
    /**
     * Read and written only while holding stackingLock: sendStackBill sets it,
     * depositAfterStacking clears it and wakes a waiting logout.
     */
    private boolean stackingInProgress = false;


    public final void setValidatorEnabled(Boolean enable) {
        validatorEnabled.set(enable);
    }

    /**
     * Same as formatMessage; args fill the template's {0}, {1}, ... placeholders in order.
     */
    public static String getMessage(MessageKey key, String...args) {
        return formatMessage(key, args);
    }


    private ValidatorManager()
    {
        // The queue is created before the properties are read, so its file location does not
        // depend on configuration.
        String queueFilePath = FileUtils.getCurrentDir() + File.separator + "queue.json";
        loadingQueue = new PersistentAccountLoadingQueue(new File(queueFilePath));

        try {
            properties = new Properties();
            File configFile = new File("conf/validator.properties");
            // Without the config file the JVM exits with status 0 before the database, driver or
            // threads start; an IOException while reading is only printed, and startup continues
            // with whatever was loaded.
            if(!configFile.exists()) {
                System.err.println("Missing properties file. Exiting");
                System.exit(0);
            }
            FileInputStream fis = new FileInputStream(configFile);
            properties.load(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Defaults to 15 seconds; a non-numeric value throws NumberFormatException out of the
        // constructor.
        logoutSeconds = Integer.parseInt(properties.getProperty("logoutSeconds", "15"));
        // validarea proprietatilor
        MessageKey[] keys = MessageKey.values();
        int count = keys.length;
        int i = 0;
        // Every MessageKey needs a property of the same name because formatMessage builds a
        // MessageFormat from it; the first missing key shows an error dialog and exits the app.
        while (i < count) {
            MessageKey key = keys[i];
            if(properties.getProperty(key.name())==null) {
                DialogUtil.show(AppConstants.APP_NAME, "CONFIGURARE ERONATA : LIPSA " + key.name() +
                        " din conf/validator.properties", DialogType.eroare);
                JsonUtils.exitApp();
            }
            ++i;
        }


        DbSession.dumpStackTrace = Boolean.parseBoolean(properties.getProperty("dumpStackTraceAtNewConnection", "false"));
        channel = properties.getProperty("channel");
        // Obtinem referinta la baza de date
        database = DbSession.open();



        String port = properties.getProperty("validatorPort");

        String escrow = properties.getProperty("useEscrow", "false");
        // useEscrow is inverted, so useEscrow=true makes escrowDisabled false; a value that
        // BoolParser rejects leaves the static field unchanged.
        if(BoolParser.isValid(escrow)) {
            escrowDisabled = !Boolean.parseBoolean(escrow);
        }
        String autoStack = properties.getProperty("autoStackInEscrowMode", "true");
        if(BoolParser.isValid(autoStack)) {
            autoStackInEscrow = Boolean.parseBoolean(autoStack);
        }

        // The port is assigned to the driver singleton before start is called on it below.
        ValidatorDriver.getInstance().port = port;

        validator = ValidatorDriver.getInstance();
        String stateJson = properties.getProperty("validatorstatejson", "validatorstate.json");
        // The state file name defaults to validatorstate.json; this bean supplies the totals that
        // the statistics thread and onStateChanged report.
        ValidatorStateBean stateBean = new ValidatorStateBean(stateJson);
        validator.stateBean = stateBean;
        ValidatorCallbacks callbacks = new ValidatorEventHandler(this);
        validator.setCallbacks(callbacks);
        ValidatorDriver.getInstance().start();
        // Registers for the REST logic's message source under event code 701.
        this.listenTo(RestLogic.getInstance().messageSource);

        debugMode = Boolean.valueOf(properties.getProperty("debugModeOn", "false"));

        showPasswordButton = Boolean.valueOf(properties.getProperty("showPasswordButton","false"));

        // Thread monitorizare pentru salvarea statisticilor regulat in bd
        Thread statisticsThread = new StatisticsThread(this);
        statisticsThread.setName("Send Statistics");
        statisticsThread.start();

        // Activity is reset just before auto-logoff starts, so its first idle check counts from
        // now.
        setLastActivity(System.currentTimeMillis());
        Thread autologoff = new AutologoffThread(this);
        autologoff.setName("Autologoff");
        autologoff.start();

        Thread paymentThread = new AccountLoadingThread(this);
        paymentThread.setName("AlimentareContSiBonFiscalThread");
        paymentThread.start();
    }


    /**
     * Attaches a RestEventListener for event code 701; a null source is ignored.
     */
    public final void listenTo(final ObservableObject observedObject) {
        if (observedObject == null) {
            return;
        }

        observedObject.addObjectListener(new RestEventListener(this), 701);

    }

    public final void setLastActivity(long timestamp) {
        lastActivity.set(timestamp);
    }

    /**
     * Logs the text and publishes it to listeners under event code 704.
     */
    void notifyStatus(String msg) {
        Logger.logDebug(this, msg);
        notifyObjectListeners(704, msg);
    }

   /**
    * With a logged-in account it only stacks the held bill and leaves the session open; without
    * one it clears the account and logs out, which also publishes 707.
    */
   public final void finishSession()
   {
    Account account;
    if ((account = getCurrentAccount()) != null)
    {
        sendStackBill(account);
        return;
    }

    setCurrentAccount(null);
    logout();
    }


    public int logoutSeconds = 15;

    /**
     * Disables intake and marks a stack as in progress under stackingLock, then calls stackBill
     * outside the lock so logout and depositAfterStacking can still take it meanwhile. The flag
     * stays set until depositAfterStacking clears it.
     */
    public final void sendStackBill(Account account) {
        setValidatorEnabled(false);

        Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " BEFORE SYNCHRONIZED on sendStackBillCommand ");
        synchronized (stackingLock) {
            Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " ACQUIRED SYNCHRONIZED on sendStackBillCommand ");
            stackingInProgress = true;
            System.out.println("setting stacking operation !!");
        }
        Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " AFTER SYNCHRONIZED on sendStackBillCommand ");
        validator.stackBill(account);
    }


    /**
     * Prefixes the text with the current date and time, saves it on this kiosk's channel with
     * expiry now + ttl ms (e.g. ttl 3600000 keeps it one hour), and commits. On SQLException it
     * rolls back and returns false. The session is closed in every case.
     */
    boolean saveMessage(final String message, long ttl) {

        final String messageReport = Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.
                format(new Date()) + " : " + message;

        try {
            MessageStore.getInstance().save(channel, messageReport, System.currentTimeMillis() + ttl);
            database.commit();
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                database.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            return false;
        } finally {
            database.close();
        }
        return true;
    }

    void setCurrentAccount(Account account) {
        currentAccount.set(account);
    }

    public final Account getCurrentAccount() {
        return currentAccount.get();
    }

   /**
    * Fills the given account in place with the order lines and client details of the client found
    * by its clientId.
    */
   static void loadAccountDetails(Account accountToLoad) throws SQLException {
        ClientDao clientDao = ClientDao.getInstance();
        Client client = clientDao.findClient(accountToLoad.clientId);
        accountToLoad.orderLines = RestLogic.getInstance().getOrderLines(client, new Vector<OrderLine>());
        accountToLoad.clientDetails = RestLogic.getInstance().getClientDetails(client);
    }

    /**
     * The first call runs the full constructor, which also starts the driver and all three
     * background threads.
     */
    public static ValidatorManager getInstance() {
        if (instance == null) {
            instance = new ValidatorManager();
        }
        return instance;
    }

    /**
     * Replaces %%schema%% in the query with schemaName and binds cardNumber. When several rows
     * match, the last one wins; no row gives null. The balance is rounded to two decimals by
     * PosUtils.roundDouble and stored through loadBalance under the schema name.
     */
    Account findAccount(String cardNumber, String schemaName) throws SQLException {
        String s = QueryTemplates.findAccount.replace("%%schema%%", schemaName);
        CacheDatabase cacheDatabase = database.getConnectionInfo().connection;
        ResultSet rs = QueryRunner.run(s, cacheDatabase, cardNumber);
        Double balance;
        Account accountToLoad = null;
        while (rs.next()) {
            accountToLoad = new Account();
            accountToLoad.clientId = rs.getInt("ID_CLIENT__");
            accountToLoad.pfId = rs.getInt("ID_PF__");
            accountToLoad.name = rs.getString("NUME_PERSOANA__");
            accountToLoad.casCode = rs.getString("COD_CAS__");
            balance = rs.getDouble("VALOARE_CONT__");
            balance = PosUtils.roundDouble(balance, 2);
            accountToLoad.loadBalance(schemaName, balance);
        }
        rs.close();
        return accountToLoad;
    }

    /**
     * In escrow mode, a pending stack makes this wait up to 10 s on stackingLock, so the bill is
     * queued for this account before the session is cleared. depositAfterStacking ends the wait
     * early with notifyAll. Afterwards the account is cleared and event 707 is published with no
     * payload.
     */
    void logout() {
        setValidatorEnabled(Boolean.FALSE);

        if(!escrowDisabled) {
            Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " BEFORE SYNCHRONIZED in logout ");
            synchronized (stackingLock) {
                Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " ACQUIRED SYNCHRONIZED in logout ");
                if (stackingInProgress) {
                    System.out.println("WAIT FOR STACKING OPERATION TO FINISH");

                    try {
                        stackingLock.wait(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    System.out.println("NO ACTIVE STACKING OPERATION");
                }
            }
            Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " AFTER SYNCHRONIZED in logout ");
        }

        setCurrentAccount(null);
        notifyObjectListeners(707, null);
    }

    /**
     * Queues the stacked amount for the account and, in escrow mode, clears the stacking flag and
     * wakes a waiting logout. With no pending bill it only warns. It returns true in both
     * branches.
     */
    boolean depositAfterStacking(final Double amount, Account account) {
        boolean res = false;
        if (pendingBill != null) {
            Double depositedAmount = pendingBill.amount;
            // Double.equals compares the boxed values; on a mismatch the driver's value wins, e.g.
            // pending 50.0 and stacked 100.0 queues 100.0.
            if(!pendingBill.amount.equals(amount)) {
                Logger.logWarning(this, "ERROR: VALUE FROM ESCROW ("+amount+") DIFFERS FROM VALUE FROM STACKING ("+pendingBill.amount+") . Will use value from stacking ( "+amount+") ");
                depositedAmount = amount;
            }

            try {
                // A failed queue write is only printed; the bill is still treated as deposited
                // below.
                loadingQueue.put(account, depositedAmount);
            } catch (IOException e) {
                e.printStackTrace();
            }

            res = true;

            if(!escrowDisabled) {
                Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " BEFORE SYNCHRONIZED in depositAfterStacking ");
                synchronized (stackingLock) {
                    Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " ACQUIRED SYNCHRONIZED in depositAfterStacking ");
                    System.out.println("CLEARING STACKING OPERATION BIT AND NOTIFY ALL");
                    stackingInProgress = false;
                    stackingLock.notifyAll();
                }
                Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " AFTER SYNCHRONIZED in depositAfterStacking ");
            }
            pendingBill = null;
        }
        else {
            Logger.logWarning(this, "BILL IS NULL");
            res = true;
        }
        return res;
    }


    /**
     * Logs the recharge and stores it for an hour, then books it through RestLogic as an
     * account-loading order tagged "ATM " plus the channel. Success means a positive order id.
     * Event 703 is published either way. If a session is open, the current account is reloaded
     * from the public schema with its details and published under 706.
     */
    boolean rechargeAccount(final double amount, final Account account, final PaymentType paymentType) {


        String message = "Alimentare cont : CAS " + account.casCode + " nume : " + account.name + " suma : " + MoneyFormatter.format(
                amount);
        Logger.logDebug(this, message);

        saveMessage(message, 3600000L);

        // A missing or non-numeric id property throws NumberFormatException out of this method;
        // payWithPos catches it and treats the load as failed.
        int idProdusAlimentareCont = Integer.parseInt(properties.getProperty("idProdusAlimentareCont"));
        int idUserAlimentareCont = Integer.parseInt(properties.getProperty("idUserAlimentareCont"));
        int idCont = Integer.parseInt(properties.getProperty("idCont"));
        String locatieAlimentareCont = properties.getProperty("locatieAlimentareCont");

        Vector<MenuSection> sections = new Vector<MenuSection>();
        sections.add(RestLogic.getInstance().getMenuSection(locatieAlimentareCont));
        OrderContext orderContext = RestLogic.getInstance().createOrderContext(sections);
        int orderId = RestLogic.getInstance().addAccountLoading(idProdusAlimentareCont, amount, orderContext, idUserAlimentareCont, account.clientId, paymentType, "ATM " + channel,
                idCont);

        boolean rezultat = orderId > 0;

        Logger.logDebug(this, "Alimentare cont result " + rezultat);
        if (rezultat) {
            notifyStatus(getMessage(MessageKey.contAlimentatText, String.valueOf(amount)));
        }
        notifyObjectListeners(703, null);

        Account acc;
        if ((acc = currentAccount.get()) != null) {
            try {
                Account refreshed;
                // The account is looked up again by card number, so listeners get the balance
                // after this recharge.
                loadAccountDetails(refreshed = findAccount(acc.cardNumber, "public"));
                notifyObjectListeners(706, refreshed);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The commit and close run even after an SQLException, ending the session
                    // opened by findAccount.
                    database.commit();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                database.close();
            }
        }
        return rezultat;
    }

    /**
     * Uses the property named after the key as a MessageFormat pattern and fills its placeholders
     * from args, e.g. pattern "{0} / {1}" with "120" and "3" gives "120 / 3". A single quote in
     * the pattern starts quoted text, so a literal apostrophe must be written twice.
     */
    static String formatMessage(MessageKey key, String...args) {
        String template = properties.getProperty(key.name());
        MessageFormat formatter = new MessageFormat(template);
        return formatter.format(args);
    }


   /**
    * RAPORT_CUMULAT keeps every line. RAPORT_CONSUM keeps negative lines except "Corectie
    * Valorica". RAPORT_INCARCARI keeps positive lines plus every "Corectie Valorica" line. A
    * zero-valued line of another type therefore appears only in the cumulative report.
    */
   private static List<ReportLine> filterReport(final List<ReportLine> reportLines, final ReportType reportType) {
        ArrayList<ReportLine> filteredLines = new ArrayList<ReportLine>();
        for (final ReportLine reportLine : reportLines) {
            switch (reportType) {
                case RAPORT_CUMULAT : {
                    filteredLines.add(reportLine);
                    break;
                }
                case RAPORT_CONSUM : {
                    if (reportLine.getValue() < 0 && !reportLine.type.equals("Corectie Valorica")) {
                        filteredLines.add(reportLine);
                    }
                    break;
                }
                case RAPORT_INCARCARI : {
                    if (reportLine.getValue() > 0 || reportLine.type.equals("Corectie Valorica")) {
                        filteredLines.add(reportLine);
                    }
                    break;
                }
            }
        }
        return filteredLines;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Loops until createDao returns a DAO, registering the class for the connection after each
     * null; the method is synchronized on the manager.
     */
    public final synchronized CashkioskDao getDao() {
        DialogConnectionInfo connectionInfo = database.getConnectionInfo();
        CashkioskDao dao = null;
        while (dao == null) {

            if ((dao = (CashkioskDao) database.createDao(CashkioskDao.class, connectionInfo)) == null) {
                database.registerDao(CashkioskDao.class.getName(), connectionInfo);
            }
        }
        return dao;
    }

    /**
     * Covers the period from the start of the day 40 days ago until now, for the first account
     * type returned by getAccounts. On SQLException it returns null or the list built so far.
     */
    public final List<ReportLine> getReport(int idUser, ReportType reportType) {


        Date now = new Date();
        Date startDate = DateUtils.startOfDay(DateUtils.addDays(now, -40));
        AccountRecord accountRecord = null;
        int idCont;

        List<ReportLine> res = null;
        try {
            List<AccountRecord> tipConturi = ClientDao.getInstance().getAccounts();
            accountRecord = tipConturi.get(0);
            idCont = accountRecord.id;
            res = getDao().getAccountMovements(idUser, new Timestamp(startDate.getTime()), new Timestamp(now.getTime()), idCont);

            res = filterReport(res, reportType);

            if(reportType.equals(ReportType.RAPORT_CUMULAT)) {

                // The opening balance is the account total before startDate, or 0.0 when the map
                // has no entry for the user.
                Double suma = 0.0;
                Map<Integer, Double> data = ClientDao.getInstance().getAccountTotal(idUser, accountRecord.code, new Timestamp(startDate.getTime()));
                Double delta = data.get(idUser);
                if (delta != null) {
                    suma += delta;
                }


                ReportLine initialReportLine = new ReportLine();
                initialReportLine.id = -1;
                initialReportLine.amount = suma;
                initialReportLine.description = "Sold anterior";
                initialReportLine.date = new Timestamp(startDate.getTime());
                initialReportLine.type = accountRecord.name;
                res.add(0, initialReportLine);
                double total = 0;
                // Running totals add only lines of the account name or the listed load and
                // correction types; other lines repeat the previous total. For example, an opening
                // 20.0, a +50.0 load and a -30.0 account line give 20, 70 and 40.
                for (ReportLine reportLine : res) {
                    if (reportLine.type.equals(accountRecord.name) || reportLine.type.equals("incarcare_sau_corectie") ||
                            reportLine.type.equals("Corectie Valorica") || reportLine.type.equals("Incarcare")) {
                        total += reportLine.getValue();
                    } else {
                        System.out.println("Tip plata altul");
                    }
                    reportLine.runningTotal = total;
                }

            }

            // Sorting happens after the running totals, so those totals follow the order the DAO
            // returned.
            Collections.sort(res, new ReportLineComparator());

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                database.commit();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            database.close();
        }
        return res;
    }

    /**
     * Runs the DAO's prepared statement for the order id and maps each row to an OrderItem; SQL
     * NULL numbers come back as 0.0 from getDouble. On SQLException it returns an empty Vector. It
     * commits and closes in every case.
     */
    public final List<OrderItem> getOrderLines(Integer orderId) {

        try {
            CashkioskDao dao = getDao();
            ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
            dao.orderLinesStatement.setInt(1, orderId);
            ResultSet rs = dao.orderLinesStatement.executeQuery();
            while (rs.next()) {
                Double quantity = rs.getDouble("quantity_float");
                Double ppu = rs.getDouble("ppu");
                Double ppuOriginal = rs.getDouble("ppu_original");
                Double discount = rs.getDouble("discount");
                String label = rs.getString("label");
                OrderItem orderItem = new OrderItem();
                orderItem.quantity = quantity;
                orderItem.ppu = ppu;
                orderItem.ppuOriginal = ppuOriginal;
                orderItem.discount = discount;
                orderItem.label = label;
                orderItems.add(orderItem);
            }
            rs.close();
            return orderItems;
        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            try {
                database.commit();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            database.close();
        }
        return new Vector<OrderItem>();
    }

    /**
     * Needs a logged-in account and both posTerminal and posServerPrefix; posActive is true only
     * while the sale runs. On host approval the account is recharged with the configured card
     * payment type. Any other result, or an exception, returns the error message.
     */
    public final String payWithPos(final double amount) {

       if(currentAccount.get() == null) {
           return  formatMessage(MessageKey.scanCardFirst);
       }

       Account account = currentAccount.get();

       try {
           String posTerminal = properties.getProperty("posTerminal", "");
           String posServerPrefix = properties.getProperty("posServerPrefix", "");
           if(!Validators.correctString(posTerminal) || !Validators.correctString(posServerPrefix)) {
                posActive = false;
                return formatMessage(MessageKey.posNeconfigurat);
            }
           posActive = true;
           notifyStatus(formatMessage(MessageKey.posOperationStartedCancelWithRedButton));
           SaleResponse saleResponse = PosUtils.sale(posTerminal, amount, posServerPrefix);
           if (saleResponse != null && saleResponse.isCardHostApprovedTransaction()) {

               boolean loaded = false;
               if (account != null) {
                   try {
                       loaded = rechargeAccount(amount, account, PaymentTypeRegistry.getInstance().getPaymentType(properties.getProperty("tipPlataAlimentareContCard", "Card").trim()));
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
               // An approved sale is reported as success even when the recharge fails or throws;
               // it is then logged and stored for a day for manual follow-up.
               if (!loaded) {
                   String message = "INCASARE POS FARA INCARCARE CONT : " + saleResponse.toString();
                   saveMessage(message, 24 * 60 * 60 * 1000);
                   Logger.logWarning(this, message);
               }

               posActive = false;
               return formatMessage(MessageKey.posOperationSuccess);
            }

       } catch (Exception e) {
           e.printStackTrace();
       }

       posActive = false;
       return  formatMessage(MessageKey.posOperationError);
    }

    /**
     * Checks only posTerminal, while payWithPos also requires posServerPrefix.
     */
    public static boolean isPosConfigured() {
        String posTerminal = properties.getProperty("posTerminal", "");
        return Validators.correctString(posTerminal);
    }

    /**
     * Reads showImpozit on each call; anything other than "true", ignoring case, yields false.
     */
    public static boolean isShowTax() {
        String showTax = properties.getProperty("showImpozit", "false");

        return Boolean.parseBoolean(showTax);
    }
}
