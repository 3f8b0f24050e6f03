/*
 * Every minute, stores the cash total and bill count from the validator's state bean as a message
 * that expires after 21600000 ms, which is six hours.
 */
package unnamed;

import ro.deversoft.cashkiosk.ValidatorStateBean;

final class StatisticsThread extends Thread {

    private ValidatorManager manager;

    StatisticsThread(ValidatorManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException ex) {
            }
            ValidatorStateBean state = manager.validator.stateBean;
            manager.saveMessage("STATISTICA: LEI : " + state.getSummInValidator() + " bancnote : " +
                    state.getBillsInValidator(), 21600000);
        }
    }
}
