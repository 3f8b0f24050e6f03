/*
 * Seven address field kinds, from company name to the VAT-enabled flag.
 */
package ro.ixsanix.utils.address;

public enum AddressFieldType
{
    COMPANY_NAME, COUNTRY_CODE, COUNTY_CODE, COUNTRY, CITY, COMPANY_LEGAL_ADDRESS, COMPANY_VAT_ENABLED
}
