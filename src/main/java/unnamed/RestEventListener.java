/*
 * Passes the card number and "public" to the manager's findAccount; with no account it only posts
 * the scanCardFirst message. Otherwise it stores the card number on the account, loads its
 * details, makes it current with the time of activity and notifies listeners with code 706.
 */
package unnamed;

import java.sql.SQLException;

// Code 701: a card number typed at the kiosk logs its client in.
final class RestEventListener implements EventHandler {

    private ValidatorManager manager;

    RestEventListener(ValidatorManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handle(Object info) {
        // The payload must be a String; anything else throws ClassCastException.
        String cardNumber = (String) info;
        try {
            Account account = manager.findAccount(cardNumber, "public");
            if (account == null) {
                manager.notifyStatus(ValidatorManager.getMessage(MessageKey.scanCardFirst));
                return;
            }
            account.cardNumber = cardNumber;
            ValidatorManager.loadAccountDetails(account);
            manager.setCurrentAccount(account);
            manager.setLastActivity(System.currentTimeMillis());
            manager.notifyObjectListeners(706, account);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return and a caught SQLException.
            manager.database.close();
        }
    }
}
