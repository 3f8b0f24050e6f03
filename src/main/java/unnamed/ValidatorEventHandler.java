/*
 * Receives the validator driver's callbacks and turns them into manager actions. Responses and
 * plain messages are only logged, while errors and warnings are logged and stored as messages kept
 * for 24 hours. A bill insert needs a logged-in account, otherwise it is rejected. With an
 * account, the bill becomes the manager's pending bill and, when escrow is disabled, is stacked at
 * once. Returned bills clear the pending bill, accepted bills go to depositAfterStacking, and
 * state changes publish and store the cash-box status for six hours.
 */
package unnamed;

import ro.deversoft.cashkiosk.ValidatorStateBean;
import ro.deversoft.utils.noarch.Logger;

final class ValidatorEventHandler implements ValidatorCallbacks {

    private ValidatorManager manager;

    ValidatorEventHandler(ValidatorManager validatorManager) {
        this.manager = validatorManager;
    }

    @Override
    public final void onResponse(ValidatorResponse response) {
        if (response != null) {
            Logger.logDebugVerbose(this, "RESPONSE: " + response.toString() + "\n");
        }
    }

    @Override
    public final void onMessage(String message) {
        Logger.logDebug(this, message + "\n");
    }

    @Override
    public final void onError(String message, String detail) {
        if (detail != null) {
            String text = message + ": " + detail + "\n";
            Logger.logWarning(this, text);
            manager.saveMessage(text, 24 * 60 * 60 * 1000);
        } else {
            Logger.logWarning(this, message);
            manager.saveMessage(message, 24 * 60 * 60 * 1000);
        }
    }

    @Override
    public final void onCardPresent() {
        // Card presence re-enables bill intake only while a session account is set.
        if (manager.currentAccount.get() != null) {
            manager.setValidatorEnabled(true);
        }
    }

    @Override
    public final void onBillInserted(double amount) {

        // Every insert, even one rejected below, counts as activity and postpones auto-logoff.
        manager.setLastActivity(System.currentTimeMillis());
        Account account = manager.getCurrentAccount();
        if (account == null) {
            manager.notifyStatus(ValidatorManager.getMessage(MessageKey.scanCardFirst));
            manager.validator.rejectBill();
        } else {
            manager.notifyStatus(ValidatorManager.getMessage(MessageKey.bancnotaIntrodusa, String.valueOf(amount)));
            Bill bill = new Bill();
            bill.amount = amount;
            manager.pendingBill = bill;
            manager.notifyObjectListeners(703, bill);

            // In escrow mode the bill stays held until sendStackBill is called, for example by
            // finishSession.
            if(ValidatorManager.escrowDisabled) {
                manager.sendStackBill(account);
            }

        }
    }

    @Override
    public final void onBillReturned(double amount) {
        manager.notifyStatus(ValidatorManager.getMessage(MessageKey.bancnotaReturnata, String.valueOf(amount)));
        manager.notifyObjectListeners(709, manager.pendingBill);
        manager.pendingBill = null;
        // Intake stays off after a return until something enables it again, such as onCardPresent
        // with a session open.
        manager.setValidatorEnabled(false);
    }

    @Override
    public final void onBillAccepted(double amount, Object account) {
        // The deposit is booked to the account object the driver hands back, not to the current
        // session account.
        manager.depositAfterStacking(amount, (Account)account);
    }

    @Override
    public final void onWarning(String type, String data) {
        if (data != null) {
            String text = type + ": " + data + "\n";
            Logger.logWarning(this, text);
            manager.saveMessage(text, 24 * 60 * 60 * 1000);

        } else {
            Logger.logWarning(this, type);
            manager.saveMessage(type, 24 * 60 * 60 * 1000);
        }
    }

    @Override
    public final void onStateChanged(ValidatorStateBean state) {
        String message = ValidatorManager.getMessage(MessageKey.casetaOut, state.getSummInValidator() + "",
                state.getBillsInValidator() + "");
        manager.notifyStatus(message);
        manager.saveMessage(message, 6L * 3600L * 1000L);
    }

    @Override
    public final void onReady() {
        manager.setValidatorEnabled(false);
        String status = "READY";
        // READY is published only when it differs, ignoring case, from the last status, so
        // repeated ready callbacks do not flood listeners; intake is disabled on every call
        // regardless.
        if (!status.equalsIgnoreCase(manager.lastStatus)) {
            manager.notifyStatus(status);
            manager.lastStatus = status;
        }

    }
}
