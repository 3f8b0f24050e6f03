/*
 * Runs forever in the background and drains the manager's persistent loading queue. For each
 * queued account it adds up the queued amounts and credits them as one recharge with the
 * configured cash payment type. The account leaves the queue only when that recharge succeeds;
 * otherwise a warning asks for manual handling. It polls every 100 ms.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import ro.deversoft.utils.noarch.Logger;

final class AccountLoadingThread extends Thread {

    private ValidatorManager manager;

    AccountLoadingThread(ValidatorManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        while (true) {
            if (manager.loadingQueue.size() > 0) {
                for (Account account : manager.loadingQueue.keys()) {
                    Vector<Double> amounts = manager.loadingQueue.get(account);
                    // A failed recharge leaves the account queued, so on the next pass its amounts
                    // are summed and tried again, e.g. queued 10.0 and 50.0 are retried as one
                    // 60.0 recharge.
                    double total = 0;
                    for (Double amount : amounts) {
                        total += amount;
                    }
                    // The payment type name comes from tipPlataAlimentareContCash, defaults to
                    // "Cash", and is trimmed before lookup on every recharge.
                    if (manager.rechargeAccount(total, account, PaymentTypeRegistry.getInstance().getPaymentType(ValidatorManager.properties.getProperty("tipPlataAlimentareContCash", "Cash").trim()
                    ))) {
                        try {
                            manager.loadingQueue.remove(account);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.logWarning(this, "Nu am reusit alimentarea pentru card " + account.cardNumber + " CAS " + account.casCode + " bancnota " + total + ". TREBUIE OPERAT MANUAL !!!");
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }
}
