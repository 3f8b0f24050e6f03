/*
 * Offers one tab, titled Kiosk, whose panel the launcher builds by reflection from the KioskPanel
 * class name. initialize only creates the ValidatorManager singleton, so it exists before that
 * panel is built.
 */
package ro.deversoft.cashkiosk;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ModuleInterface;
import unnamed.PanelDescriptor;
import unnamed.ValidatorManager;

public class Module implements ModuleInterface {

    @Override
    public final Collection getPanelDescriptors() {
        final Vector vector = new Vector();
        vector.add(new PanelDescriptor("ro.deversoft.cashkiosk.KioskPanel", "Kiosk"));
        return vector;
    }

    @Override
    public final void initialize(final String[] args, final Hashtable params) {
        ValidatorManager.getInstance();
    }
}
