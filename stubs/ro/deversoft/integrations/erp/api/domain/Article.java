// Stand-in for the ERP client library (Soft1): a domain class with the builder the program calls.
package ro.deversoft.integrations.erp.api.domain;

public class Article
{
    private String externalCode;
    private String productName;
    private String unitName;

    public static Article builder()
    {
        return new Article();
    }

    public Article setExternalCode(String externalCode)
    {
        this.externalCode = externalCode;
        return this;
    }

    public Article build()
    {
        return this;
    }

    public String getExternalCode()
    {
        return externalCode;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getUnitName()
    {
        return unitName;
    }
}
