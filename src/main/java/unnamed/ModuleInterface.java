/*
 * Contract for a pluggable module: it lists panel descriptors and takes startup arguments.
 */
package unnamed;

import java.util.Collection;
import java.util.Hashtable;

public interface ModuleInterface
{
    Collection getPanelDescriptors();

    void initialize(String[] args, Hashtable params);
}
