package unnamed;

import java.util.Date;
import java.util.Map;

import ro.ixsanix.utils.address.AddressFieldType;

/**
 * A company's address fields by CUI, as of a date.
 */
public interface CompanyLookup
{
    // empty when the company is not known
    Map<AddressFieldType, String> getCompanyInfo(String cui, Date date);
}
