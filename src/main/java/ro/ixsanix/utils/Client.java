package ro.ixsanix.utils;

/**
 * equals and hashCode use only id, so a person and a company with the same id are equal.
 */
public abstract class Client
{
    public int id;

    public int getId()
    {
        return id;
    }

    // the VAT group check compares clients by id
    @Override
    public boolean equals(Object other)
    {
        return other instanceof Client && ((Client) other).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }
}
