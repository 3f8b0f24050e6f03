/*
 * A product row holding id, name, category id and VAT value; the VAT value has no getter.
 */
package ro.ixsanix.nomenclatura;

public class Product
{
    public int id;
    public String name;
    public int idCategorie;
    public int vat;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getIdCategorie()
    {
        return idCategorie;
    }
}
