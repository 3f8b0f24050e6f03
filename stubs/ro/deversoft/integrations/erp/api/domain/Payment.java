// Stand-in for the ERP client library (Soft1): a domain class with the builder the program calls.
package ro.deversoft.integrations.erp.api.domain;

public class Payment
{
    public CURRENCY currency;
    public String paymentType;
    public double value;

    public static Payment builder()
    {
        return new Payment();
    }

    public Payment setCurrency(CURRENCY currency)
    {
        this.currency = currency;
        return this;
    }

    public Payment setPaymentType(String paymentType)
    {
        this.paymentType = paymentType;
        return this;
    }

    public Payment setValue(double value)
    {
        this.value = value;
        return this;
    }

    public Payment build()
    {
        return this;
    }
}
