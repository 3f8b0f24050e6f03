// Stand-in for the ERP client library (Soft1): a domain class with the builder the program calls.
package ro.deversoft.integrations.erp.api.domain;

public class Sale
{
    public Article article;
    public double price;
    public double qty;

    public static Sale builder()
    {
        return new Sale();
    }

    public Sale setArticle(Article article)
    {
        this.article = article;
        return this;
    }

    public Sale setPrice(double price)
    {
        this.price = price;
        return this;
    }

    public Sale setQty(double qty)
    {
        this.qty = qty;
        return this;
    }

    public Sale build()
    {
        return this;
    }
}
