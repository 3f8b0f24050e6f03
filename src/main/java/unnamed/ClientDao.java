/*
 * Reads and writes client records and related lookups through QueryRunner, on the calling thread's
 * connection from DbSession. Client queries share one SELECT column list and one row mapper,
 * readClient, which builds a company or a person object per row; the other methods map single
 * columns or small beans inline. Lookups built on selectFirst yield null when no row matches, and
 * list lookups yield an empty collection. Only createClient commits by itself; the reads leave
 * that to whoever owns the thread's transaction.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

public final class ClientDao
{
    /**
     * Eager singleton with no instance state; each call fetches its connection through DbSession.
     */
    private static final ClientDao instance = new ClientDao();

    /**
     * Shared column list for readClient; callers append a WHERE or JOIN clause that uses the alias
     * c.
     */
    private static final String SELECT_CLIENTS = "SELECT c.id, c.type, c.lastname, c.firstname, c.cui, c.id_country, c.id_county,"
            + " c.city, c.address1, c.id_buletin FROM clients c";

    public static ClientDao getInstance()
    {
        return instance;
    }

    // type 1 is a company, anything else a person
    private static Client readClient(ResultSet rs) throws SQLException
    {
        Client client;
        if (rs.getInt("type") == 1)
        {
            ClientPersJuridica company = new ClientPersJuridica();
            company.name = rs.getString("lastname");
            company.cui = rs.getString("cui");
            company.idCountry = rs.getInt("id_country");
            company.idCounty = rs.getInt("id_county");
            company.city = rs.getString("city");
            company.address1 = rs.getString("address1");
            client = company;
        }
        else
        {
            ClientPersFizica person = new ClientPersFizica();
            person.lastname = rs.getString("lastname");
            person.firstname = rs.getString("firstname");
            person.idBuletin = rs.getInt("id_buletin");
            client = person;
        }
        // Set after either branch, so both kinds of client carry the row id.
        client.id = rs.getInt("id");
        return client;
    }

    public Client getClient(int id)
    {
        // Null when no row has this id, because selectFirst returns null on an empty result.
        return QueryRunner.selectFirst(ClientDao::readClient, SELECT_CLIENTS + " WHERE c.id = ?", id);
    }

    public Client findClient(int id)
    {
        // Returns exactly what getClient returns for the same id.
        return getClient(id);
    }

    public Vector<Client> findByCodFiscal(String codFiscal)
    {
        // Only company rows (type 1) match, and the cui is compared exactly as passed, with no
        // normalizing here; several companies with that cui come back in id order.
        return QueryRunner.select(ClientDao::readClient, SELECT_CLIENTS + " WHERE c.type = 1 AND c.cui = ? ORDER BY c.id", codFiscal);
    }

    public int createClient(String name, String firstname, String cui, String city, String address1, String cardNumber,
            String codCas, String regCom, String phone, String email, String bank, String iban)
    {
        int id = QueryRunner.insert("INSERT INTO clients(type, lastname, firstname, cui, city, address1, card_number, cod_cas)"
                + " VALUES (1, ?, ?, ?, ?, ?, ?, ?) RETURNING id", name, firstname, cui, city, address1, cardNumber, codCas);
        try
        {
            // The commit covers everything pending on this thread's connection, not only this
            // insert; a commit failure is rethrown unchecked.
            DbSession.open().commit();
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        return id;
    }

    public String getCountryCode(int idCountry)
    {
        // Reads column 1 by index; null when no country has this id.
        return QueryRunner.selectFirst(rs -> rs.getString(1), "SELECT code FROM countries WHERE id = ?", idCountry);
    }

    public CountyInfo getCountyInfo(ClientPersJuridica client)
    {
        CountyInfo info = new CountyInfo();
        // Only the county code is filled; it stays null when the client's idCounty matches no
        // county.
        info.countyCode = QueryRunner.selectFirst(rs -> rs.getString(1), "SELECT code FROM counties WHERE id = ?", client.idCounty);
        return info;
    }

    public BiCi getBiCi(int id)
    {
        // Only the cnp column is mapped; null when no row has this id.
        return QueryRunner.selectFirst(rs -> {
            BiCi card = new BiCi();
            card.cnp = rs.getString(1);
            return card;
        }, "SELECT cnp FROM bici WHERE id = ?", id);
    }

    public Vector<Client> getClientsInGroup(String group, int type)
    {
        // Each matching client_groups row yields one Client, and with no ORDER BY the order is
        // whatever the database returns.
        return QueryRunner.select(ClientDao::readClient, SELECT_CLIENTS
                + " JOIN client_groups g ON g.id_client = c.id WHERE g.name = ? AND c.type = ?", group, type);
    }

    public List<AccountRecord> getAccounts()
    {
        // All accounts in id order; an empty list when the table has none.
        return QueryRunner.select(rs -> {
            AccountRecord account = new AccountRecord();
            account.id = rs.getInt("id");
            account.code = rs.getString("code");
            account.name = rs.getString("name");
            return account;
        }, "SELECT id, code, name FROM accounts ORDER BY id");
    }

    // the sum of the client's movements in that account before upTo
    public Map<Integer, Double> getAccountTotal(int clientId, String accountCode, Timestamp upTo)
    {
        Map<Integer, Double> totals = new HashMap<>();
        // GROUP BY on the single client id gives at most one row, so the map has one entry or none
        // when no movement is dated strictly before upTo; e.g. movements of 10 and -3 for client 7
        // give {7=7.0}.
        for (Double total : QueryRunner.select(rs -> rs.getDouble(1),
                "SELECT SUM(m.amount) FROM account_movements m JOIN accounts a ON a.id = m.id_account"
                + " WHERE m.id_client = ? AND a.code = ? AND m.date < ? GROUP BY m.id_client", clientId, accountCode, upTo))
        {
            totals.put(clientId, total);
        }
        return totals;
    }
}
