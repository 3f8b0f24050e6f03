/*
 * Checks how Module.initialize fills the static AccesFOPanel state from command-line arguments.
 */
package ro.ixsanix.restaurant.modules.acces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;
import unnamed.TestSupport;

class ModuleTest
{
    @Test
    void listedLocationsInOrderElseAllOfTypeOneAndFlagOnlyFromABoolean() throws Exception
    {
        TestSupport.resetDatabase();
        // Locations named in -acceslocations are kept in the order they were given.
        new Module().initialize(new String[] {"-acceslocations", "Piscina,Intrare", "-hardwarereader", "true"}, new Hashtable());
        assertEquals("[Piscina, Intrare]", AccesFOPanel.entries.toString());
        assertTrue(AccesFOPanel.hardwareReader);

        // entries is static and outlives the first run, so it is emptied here to see only what the
        // second run adds.
        AccesFOPanel.entries.clear();
        new Module().initialize(new String[] {"-hardwarereader", "da"}, new Hashtable());
        // Without -acceslocations the list comes from stored data, and here Intrare comes before
        // Piscina.
        assertEquals("[Intrare, Piscina]", AccesFOPanel.entries.toString());
        // "da" is not a boolean word, so the flag keeps the true value set by the first run.
        assertTrue(AccesFOPanel.hardwareReader);
    }
}
