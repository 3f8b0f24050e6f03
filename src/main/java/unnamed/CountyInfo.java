/*
 * Holds only a county code, filled by ClientDao.getCountyInfo.
 */
package unnamed;

public final class CountyInfo
{
    public String countyCode;
}
