/*
 * A Client with a last name, a first name and a document id; RestLogic displays it as last name
 * then first name.
 */
package ro.ixsanix.clienti;

import ro.ixsanix.utils.Client;

public class ClientPersFizica extends Client
{
    public String lastname;
    public String firstname;
    public int idBuletin;

    public String getLastname()
    {
        return lastname;
    }

    public String getFirstname()
    {
        return firstname;
    }

    public int getIdBuletin()
    {
        return idBuletin;
    }
}
