// Stand-in for the maker's utility library (ro.deversoft.utils.noarch.url): a chain of HTTP calls read from a JSON setting.
package ro.deversoft.utils.noarch.url;

import java.util.List;

public class UrlChainedCall
{
    private List<UrlConfig> callChain;

    public List<UrlConfig> getCallChain()
    {
        return callChain;
    }
}
