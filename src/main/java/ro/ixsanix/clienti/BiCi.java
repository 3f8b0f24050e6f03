/*
 * Holds a CNP string, public and also readable through getCnp.
 */
package ro.ixsanix.clienti;

public class BiCi
{
    public String cnp;

    public String getCnp()
    {
        return cnp;
    }
}
