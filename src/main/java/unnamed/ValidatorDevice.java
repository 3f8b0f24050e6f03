/*
 * Thread base for a validator device: it has a public state bean and stores the callbacks for
 * subclasses, which define how a bill is rejected or stacked for an account.
 */
package unnamed;

import ro.deversoft.cashkiosk.ValidatorStateBean;

public abstract class ValidatorDevice extends Thread {
    public ValidatorStateBean stateBean;
    protected ValidatorCallbacks callbacks;

    public void setCallbacks(ValidatorCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract void rejectBill();

    public abstract void stackBill(Object account);
}
