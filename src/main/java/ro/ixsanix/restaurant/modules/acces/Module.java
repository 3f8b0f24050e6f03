/*
 * Registers the access front-office panel with the host application by returning one panel
 * descriptor, and on initialization reads command-line options that set the panel's static
 * hardware-reader flag and fill its static entry list.
 */
package ro.ixsanix.restaurant.modules.acces;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import ro.deversoft.utils.noarch.Validators;

import unnamed.SettingEntry;
import unnamed.ModuleInterface;
import unnamed.PanelDescriptor;
import unnamed.MoneyFormatter;
import unnamed.AppContext;
import unnamed.JsonUtils;

public class Module implements ModuleInterface {

    @Override
    public final Collection getPanelDescriptors() {
        final Vector vector = new Vector();
        vector.add(new PanelDescriptor("ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel", "Acces"));
        return vector;
    }

    @Override
    public final void initialize(final String[] args, final Hashtable params) {
        AppContext.getInstance().restLogic = RestLogic.getInstance();

        final String entries = MoneyFormatter.getArgValue("-acceslocations", args, "");
        String hardwareReader = MoneyFormatter.getArgValue("-hardwarereader", args, "false");
        // An argument that fails boolean validation leaves the panel's current flag value
        // unchanged.
        if(Validators.correctBoolean(hardwareReader)) AccesFOPanel.hardwareReader = Boolean.parseBoolean(hardwareReader);
        // Use the listed locations if given, otherwise load all entries of type 1
        if (Validators.correctString(entries)) {
            // Each comma-separated name is looked up and appended in order, so "a,b" adds two
            // entries; the list is never cleared, so a repeated initialize appends again.
            for (final String loc : JsonUtils.split(entries, ',')) {
                final SettingEntry p = RestLogic.getInstance().getEntry(loc);
                AccesFOPanel.entries.add(p);
            }
        } else {
            AccesFOPanel.entries.addAll(RestLogic.getInstance().getEntries(1));
        }
    }
}
