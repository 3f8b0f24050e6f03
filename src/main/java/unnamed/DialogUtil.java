/*
 * Modal Swing dialogs built on JOptionPane, each blocking until the user closes it.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class DialogUtil
{
    public static void show(String title, String message, DialogType type)
    {
        // Every type other than informare is shown with the error icon.
        JOptionPane.showMessageDialog(null, message, title,
                type == DialogType.informare ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    }

    public static void showError(Component parent, String message, DialogType type)
    {
        JOptionPane.showMessageDialog(parent, message, AppConstants.APP_NAME, JOptionPane.ERROR_MESSAGE);
    }

    public static boolean confirm(Component parent, String message, DialogType type)
    {
        // True only for Yes; No or closing the window gives false.
        return JOptionPane.showConfirmDialog(parent, message, AppConstants.APP_NAME, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
