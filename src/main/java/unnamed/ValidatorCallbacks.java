/*
 * The events a bill validator reports to one listener, from raw responses, messages and state
 * changes to the amount of each bill inserted, returned or accepted. ValidatorDevice stores one
 * implementation for its subclasses.
 */
package unnamed;

import ro.deversoft.cashkiosk.ValidatorStateBean;

public interface ValidatorCallbacks {
    void onResponse(ValidatorResponse response);

    void onMessage(String message);

    void onError(String message, String detail);

    void onCardPresent();

    void onBillInserted(double amount);

    void onBillReturned(double amount);

    void onBillAccepted(double amount, Object account);

    void onWarning(String type, String data);

    void onStateChanged(ValidatorStateBean state);

    void onReady();
}
