/*
 * Exports a single client from an event map: it reads the client id under "id_client_key", loads
 * that client and passes it with the held module to Module.exportClient; a missing id or unknown
 * client ends the call without export.
 */
package unnamed;

import java.util.Map;

import ro.ixsanix.restaurant.modules.exportclientsold.Module;
import ro.ixsanix.utils.Client;

public final class ClientExportHandler implements EventHandler
{
    private Module module;

    public ClientExportHandler(Module module)
    {
        this.module = module;
    }

    @Override
    public final void handle(Object info)
    {
    	@SuppressWarnings("unchecked")
		Map<String, Object> information = (Map<String, Object>)info;
        Integer clientId = (Integer)information.get("id_client_key");
        if(clientId != null)
        {
        	Client client = ClientDao.getInstance().findClient(clientId);
        	if(client != null)
        	{
        		Module.exportClient(this.module, client);
        	}
        }
    }
}
