/*
 * A plain account row of id, code and name, with public fields.
 */
package unnamed;

public final class AccountRecord
{
    public int id;
    public String code;
    public String name;
}
