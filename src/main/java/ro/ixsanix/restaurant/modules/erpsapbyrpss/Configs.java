/*
 * Holds the store name, an export call per alias and the VAT values allowed per alias. There are
 * getters but no setters, and gsonDateFormat is a public mutable static date pattern.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss;

import java.util.List;
import java.util.Map;

import ro.deversoft.utils.noarch.url.UrlChainedCall;

// The settings of the SAP sales export, read from erpsapbyrpss.json.
public class Configs
{
    public static String gsonDateFormat = "yyyy-MM-dd HH:mm:ss";

    private String store;
    private Map<String, UrlChainedCall> exportSalesUrlsPerAlias;
    private Map<String, List<Integer>> possibleVatValuesPerAlias;

    public String getStore()
    {
        return store;
    }

    public Map<String, UrlChainedCall> getExportSalesUrlsPerAlias()
    {
        return exportSalesUrlsPerAlias;
    }

    public Map<String, List<Integer>> getPossibleVatValuesPerAlias()
    {
        return possibleVatValuesPerAlias;
    }
}
