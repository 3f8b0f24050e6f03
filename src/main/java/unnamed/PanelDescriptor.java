/*
 * Immutable pair of a panel's class name and its title.
 */
package unnamed;

public final class PanelDescriptor
{
    public final String className;
    public final String title;

    public PanelDescriptor(String className, String title)
    {
        this.className = className;
        this.title = title;
    }
}
