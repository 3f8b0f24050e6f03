/*
 * Ends idle sessions. While an account is logged in, it checks once a second whether more than
 * logoutSeconds have passed since the last activity and logs out if so. Otherwise it publishes the
 * seconds left under event code 708. With no account it polls every 100 ms.
 */
package unnamed;

final class AutologoffThread extends Thread {

    private ValidatorManager manager;

    AutologoffThread(ValidatorManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        while (true) {
            if (manager.currentAccount.get() != null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                }

                long tsLastActivity = manager.lastActivity.get();
                long tsNow = System.currentTimeMillis();
                if (tsNow - tsLastActivity > manager.logoutSeconds * 1000) {
                    manager.logout();
                } else {
                    // Integer division truncates, e.g. logoutSeconds 15 and 4300 ms idle gives
                    // (15000 - 4300) / 1000 = 10.
                    int numarSecundeRamase = (int) ((manager.logoutSeconds * 1000 - (tsNow - tsLastActivity)) / 1000);
                    manager.notifyObjectListeners(708, numarSecundeRamase);
                }

            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }
    }
}
