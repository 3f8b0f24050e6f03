// Stand-in for the ERP client library (Soft1): a domain class with the builder the program calls.
package ro.deversoft.integrations.erp.api.domain;

public class Customer
{
    public String nationalId;
    public boolean isCompany;
    public String name;
    public String countryCode;
    public String countyCode;
    public String country;
    public String city;
    public String address;
    public boolean isVat;
    public String externalKey;
    public String localReference;

    public static Customer builder()
    {
        return new Customer();
    }

    public Customer setNationalId(String nationalId)
    {
        this.nationalId = nationalId;
        return this;
    }

    public Customer setIsCompany(boolean isCompany)
    {
        this.isCompany = isCompany;
        return this;
    }

    public Customer setName(String name)
    {
        this.name = name;
        return this;
    }

    public Customer setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
        return this;
    }

    public Customer setCountyCode(String countyCode)
    {
        this.countyCode = countyCode;
        return this;
    }

    public Customer setCountry(String country)
    {
        this.country = country;
        return this;
    }

    public Customer setCity(String city)
    {
        this.city = city;
        return this;
    }

    public Customer setAddress(String address)
    {
        this.address = address;
        return this;
    }

    public Customer setIsVat(boolean isVat)
    {
        this.isVat = isVat;
        return this;
    }

    public Customer setExternalKey(String externalKey)
    {
        this.externalKey = externalKey;
        return this;
    }

    public Customer setLocalReference(String localReference)
    {
        this.localReference = localReference;
        return this;
    }

    public Customer build()
    {
        return this;
    }

    public String getExternalKey()
    {
        return externalKey;
    }

    public String getLocalReference()
    {
        return localReference;
    }

    // what groups the orders of one customer
    public String buildKey()
    {
        return (isCompany ? "PJ " : "PF ") + nationalId;
    }

    @Override
    public String toString()
    {
        return nationalId + " " + (name == null ? "" : name) + " (client local " + localReference + ", cod Soft1 " + externalKey + ")";
    }
}
