package ro.ixsanix.restaurant.modules.acces.gui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.SettingEntry;

// The access locations, in the order the module set them, and the card reader mode.
public class AccesFOPanel extends JPanel
{
    /**
     * Both statics are read when the panel is built, so set them before it is created.
     */
    public static boolean hardwareReader;
    public static Vector<SettingEntry> entries = new Vector<>();

    public AccesFOPanel()
    {
        super(new BorderLayout());
        add(new JLabel(hardwareReader ? "Cititor hardware de carduri" : "Introducere manuala a cardului"), BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(entries)), BorderLayout.CENTER);
    }
}
