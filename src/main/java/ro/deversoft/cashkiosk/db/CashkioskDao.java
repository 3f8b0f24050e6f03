/*
 * Reads the database through the connection held in the dialog connection info. A statement for an
 * order's lines is prepared once in the constructor and kept public for callers to bind. Account
 * movements are queried with a fresh statement per call.
 */
package ro.deversoft.cashkiosk.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import unnamed.DialogConnectionInfo;
import unnamed.ReportLine;

public final class CashkioskDao {
    public PreparedStatement orderLinesStatement;
    private final Connection connection;

    public CashkioskDao(DialogConnectionInfo connectionInfo) throws SQLException {
        connection = connectionInfo.connection.connection;
        // The caller sets parameter 1 to the order id; rows come back in line id order.
        orderLinesStatement = connection.prepareStatement("SELECT quantity_float, ppu, ppu_original, discount, label"
                + " FROM order_lines WHERE id_order = ? ORDER BY id");
    }

    public List<ReportLine> getAccountMovements(int clientId, Timestamp from, Timestamp to, int idAccount) throws SQLException {
        List<ReportLine> lines = new ArrayList<ReportLine>();
        try (PreparedStatement statement = connection.prepareStatement("SELECT id_order, amount, type, description, date"
                + " FROM account_movements WHERE id_client = ? AND id_account = ? AND date BETWEEN ? AND ? ORDER BY date")) {
            statement.setInt(1, clientId);
            statement.setInt(2, idAccount);
            statement.setTimestamp(3, from);
            statement.setTimestamp(4, to);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                ReportLine line = new ReportLine();
                line.id = rs.getInt("id_order");
                line.amount = rs.getDouble("amount");
                line.type = rs.getString("type");
                line.description = rs.getString("description");
                line.date = rs.getTimestamp("date");
                lines.add(line);
            }
        }
        return lines;
    }
}
