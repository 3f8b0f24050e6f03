/*
 * main loads launcher.xml from the working directory as an XML Properties file and creates the
 * Soft1Exporter singleton. For each class name in the comma-separated modules property, it builds
 * the module, calls initialize and adds the module's panels as tabs in order. The ERP menu is
 * decided only after every module has run initialize.
 */
package ro.ixsanix.xmllauncher;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AppConstants;
import unnamed.DialogType;
import unnamed.DialogUtil;
import unnamed.JsonUtils;
import unnamed.ModuleInterface;
import unnamed.PanelDescriptor;
import unnamed.Soft1Exporter;

// Start of the program: initialises the modules listed in launcher.xml with the command-line
// arguments and shows their panels as tabs of one window.
public class XmlLauncher
{
    public static String workingDir = System.getProperty("user.dir");

    public static void main(String[] args) throws Exception
    {
        Properties launcher = new Properties();
        // A missing or malformed launcher.xml throws out of main before any window appears.
        try (FileInputStream in = new FileInputStream(workingDir + File.separator + "launcher.xml"))
        {
            launcher.loadFromXML(in);
        }
        Soft1Exporter.getInstance();

        JFrame frame = new JFrame(AppConstants.APP_NAME);
        JTabbedPane tabs = new JTabbedPane();
        for (String className : JsonUtils.split(launcher.getProperty("modules"), ','))
        {
            // Each module and panel class needs a public no-argument constructor. A module's
            // initialize runs before its own panels are constructed.
            ModuleInterface module = (ModuleInterface) Class.forName(className).getDeclaredConstructor().newInstance();
            // Every module gets the same args and a new empty Hashtable.
            module.initialize(args, new Hashtable());
            for (Object descriptor : module.getPanelDescriptors())
            {
                PanelDescriptor panel = (PanelDescriptor) descriptor;
                tabs.addTab(panel.title, (Component) Class.forName(panel.className).getDeclaredConstructor().newInstance());
            }
        }

        if (RestLogic.erpEnabled)
        {
            JMenuItem exportSoft1 = new JMenuItem("Export Soft1");
            exportSoft1.addActionListener(e -> {
                // Exports the orders still lacking an export status, and exportOrders fills
                // errors. An empty list shows an information dialog; otherwise one error dialog
                // lists one error per line.
                List<String> errors = new ArrayList<>();
                Soft1Exporter.getInstance().exportOrders(RestLogic.getInstance().getOrdersToExport(), errors, frame);
                if (errors.isEmpty())
                {
                    DialogUtil.show(AppConstants.APP_NAME, "Export Soft1 terminat", DialogType.informare);
                }
                else
                {
                    DialogUtil.show(AppConstants.APP_NAME, String.join("\n", errors), DialogType.eroare);
                }
            });
            JMenu menu = new JMenu("Export");
            menu.add(exportSoft1);
            JMenuBar menuBar = new JMenuBar();
            menuBar.add(menu);
            frame.setJMenuBar(menuBar);
        }

        frame.add(tabs);
        // Closing the window ends the JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 650);
        frame.setVisible(true);
    }
}
