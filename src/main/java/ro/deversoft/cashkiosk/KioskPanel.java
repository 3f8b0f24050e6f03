/*
 * Builds the kiosk screen around the shared ValidatorManager: two rows of controls on top, a
 * read-only log in the centre and the countdown label at the bottom. Buttons call the manager
 * directly, the card field publishes event 701 on RestLogic's message source, and the manager's
 * events (703, 704 and 706 to 709) come back through listeners registered at the end of the
 * constructor. All screen text goes through log or setCountdown.
 */
package ro.deversoft.cashkiosk;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.deversoft.utils.noarch.Formatters;
import unnamed.Account;
import unnamed.Bill;
import unnamed.MessageKey;
import unnamed.MoneyFormatter;
import unnamed.OrderItem;
import unnamed.ReportLine;
import unnamed.ReportType;
import unnamed.ValidatorManager;

// The kiosk screen: the card field (a keyboard card reader types the number and Enter), the
// validator's events and the client's operations.
public class KioskPanel extends JPanel {

    private final JTextArea log = new JTextArea();
    /**
     * Shows the logout countdown from event 708, and goes back to a single space on event 707.
     */
    private final JLabel countdown = new JLabel(" ");

    public KioskPanel() {
        super(new BorderLayout());
        final ValidatorManager manager = ValidatorManager.getInstance();

        final JTextField card = new JTextField(12);
        // The trimmed text is published as event 701 on RestLogic's message source, and the field
        // is emptied so the next card is not appended to the previous number.
        card.addActionListener(e -> {
            RestLogic.getInstance().messageSource.notifyObjectListeners(701, card.getText().trim());
            card.setText("");
        });

        final JTextField amount = new JTextField(6);
        JButton pos = new JButton("Plata POS");
        // The POS button is shown only when ValidatorManager reports a configured POS; the typed
        // amount is parsed as a double and the manager's reply is logged.
        pos.setVisible(ValidatorManager.isPosConfigured());
        pos.addActionListener(e -> log(manager.payWithPos(Double.parseDouble(amount.getText().trim()))));

        final JComboBox<ReportType> reportType = new JComboBox<ReportType>(ReportType.values());
        JButton report = new JButton("Raport");
        report.addActionListener(e -> {
            // Reports need a scanned card: with no current account, only the scanCardFirst message
            // is logged.
            Account account = manager.getCurrentAccount();
            if (account == null) {
                log(ValidatorManager.getMessage(MessageKey.scanCardFirst));
                return;
            }
            ReportType type = (ReportType) reportType.getSelectedItem();
            for (ReportLine line : manager.getReport(account.clientId, type)) {
                // One log line per report entry: timestamp with seconds, type, value and order id.
                // The cumulative report also appends ' sold ' and the formatted runningTotal.
                log(Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(line.date) + " " + line.type + " "
                        + MoneyFormatter.format(line.getValue()) + " comanda " + line.id
                        + (type == ReportType.RAPORT_CUMULAT ? " sold " + MoneyFormatter.format(line.runningTotal) : ""));
            }
        });

        final JTextField orderId = new JTextField(6);
        JButton orderLines = new JButton("Linii comanda");
        orderLines.addActionListener(e -> {
            // The order field is parsed as an integer, and each returned item is logged as label,
            // quantity and unit price.
            for (OrderItem item : manager.getOrderLines(Integer.valueOf(orderId.getText().trim()))) {
                log(item.label + " " + item.quantity + " x " + MoneyFormatter.format(item.ppu));
            }
        });

        JButton finish = new JButton("Finalizare");
        finish.addActionListener(e -> manager.finishSession());

        JPanel client = new JPanel(new FlowLayout(FlowLayout.LEFT));
        client.add(new JLabel("Card"));
        client.add(card);
        client.add(new JLabel("Suma"));
        client.add(amount);
        client.add(pos);
        client.add(finish);
        JPanel reports = new JPanel(new FlowLayout(FlowLayout.LEFT));
        reports.add(reportType);
        reports.add(report);
        reports.add(new JLabel("Comanda"));
        reports.add(orderId);
        reports.add(orderLines);
        JPanel controls = new JPanel(new GridLayout(2, 1));
        controls.add(client);
        controls.add(reports);
        add(controls, BorderLayout.NORTH);
        log.setEditable(false);
        add(new JScrollPane(log), BorderLayout.CENTER);
        add(countdown, BorderLayout.SOUTH);

        // Event 703 carries the pending bill; a null payload logs nothing.
        manager.addObjectListener(info -> {
            if (info != null) {
                log("Bancnota in asteptare: " + MoneyFormatter.format(((Bill) info).amount));
            }
        }, 703);
        manager.addObjectListener(info -> log((String) info), 704);
        manager.addObjectListener(info -> {
            Account account = (Account) info;
            // Event 706 carries the account; the balance shown is the one stored under the public
            // schema.
            log("Client " + account.clientDetails + ", sold " + MoneyFormatter.format(account.getBalance("public")));
        }, 706);
        manager.addObjectListener(info -> {
            setCountdown(" ");
            log("Sesiune inchisa");
        }, 707);
        manager.addObjectListener(info -> setCountdown("Deconectare in " + info + " secunde"), 708);
        manager.addObjectListener(info -> log("Bancnota returnata"), 709);
    }

    private void log(final String text) {
        // invokeLater queues the append on the Swing event thread, so listeners called from any
        // thread can use it.
        SwingUtilities.invokeLater(() -> log.append(text + "\n"));
    }

    private void setCountdown(final String text) {
        SwingUtilities.invokeLater(() -> countdown.setText(text));
    }
}
