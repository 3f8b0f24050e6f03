// Stand-in for the maker's utility library (ro.deversoft.utils.noarch.url): one HTTP call of a chain.
package ro.deversoft.utils.noarch.url;

import java.util.HashMap;
import java.util.Map;

public class UrlConfig
{
    public enum Method { GET, HEAD, POST }

    private String name;
    private String url;
    private Method method;
    private Map<String, String> requestHeaders = new HashMap<>();
    private String useHeadersFrom;
    private Map<String, String> headersRewriteRules = new HashMap<>();

    public String getName()
    {
        return name;
    }

    public String getUrl()
    {
        return url;
    }

    public Method getMethod()
    {
        return method;
    }

    public Map<String, String> getRequestHeaders()
    {
        return requestHeaders;
    }

    public String getUseHeadersFrom()
    {
        return useHeadersFrom;
    }

    public Map<String, String> getHeadersRewriteRules()
    {
        return headersRewriteRules;
    }
}
