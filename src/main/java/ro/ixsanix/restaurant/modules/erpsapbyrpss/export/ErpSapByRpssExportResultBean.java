/*
 * The reply for one exported order: the order id as text, an OK or FAIL status and a message,
 * readable only through getters.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss.export;

public class ErpSapByRpssExportResultBean
{
    public enum Status { OK, FAIL }

    private String deverorderid;
    private Status status;
    private String message;

    public String getDeverorderid()
    {
        return deverorderid;
    }

    public Status getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }
}
