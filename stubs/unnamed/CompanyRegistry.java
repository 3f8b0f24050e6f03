// Stand-in for the public company registry: answers from companies.json in the working folder
// (fiscal code -> the company's fields).
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.xmllauncher.XmlLauncher;

public final class CompanyRegistry implements CompanyLookup
{
    private static final Type TYPE = new TypeToken<Map<String, Map<AddressFieldType, String>>>() {}.getType();

    /**
     * The date argument is ignored here, so any date gives the same fields, whereas the public
     * registry answers for the date it is asked about.
     */
    @Override
    public Map<AddressFieldType, String> getCompanyInfo(String cui, Date date)
    {
        try
        {
            Map<String, Map<AddressFieldType, String>> companies = JsonUtils.fromJson(
                    Files.readString(Paths.get(XmlLauncher.workingDir, "companies.json")), TYPE);
            return companies.getOrDefault(cui, Map.of());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return Map.of();
        }
    }
}
