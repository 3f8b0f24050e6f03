/*
 * A company Client holding name, CUI, country and county ids, city and first address line;
 * RestLogic's client details show its name, CUI and city.
 */
package ro.ixsanix.clienti;

import ro.ixsanix.utils.Client;

public class ClientPersJuridica extends Client
{
    public String name;
    public String cui;
    public int idCountry;
    public int idCounty;
    public String city;
    public String address1;

    public String getCui()
    {
        return cui;
    }

    public int getIdCountry()
    {
        return idCountry;
    }

    public String getCity()
    {
        return city;
    }

    public String getAddress1()
    {
        return address1;
    }
}
