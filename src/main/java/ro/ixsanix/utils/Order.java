/*
 * An order row with id, client id, fiscal code and table id, filled by RestLogic from the orders
 * table.
 */
package ro.ixsanix.utils;

public class Order
{
    public int id;
    public int idClient;
    public String codFiscal;
    public int table;

    public int getId()
    {
        return id;
    }

    public int getIdClient()
    {
        return idClient;
    }

    public String getCodFiscal()
    {
        return codFiscal;
    }

    public int getTable()
    {
        return table;
    }
}
