/*
 * SQL text kept as a constant for account lookups by card.
 */
package unnamed;

final class QueryTemplates
{
    // the caller substitutes %%schema%% and %%card%%
    static final String findAccount = "SELECT c.id AS ID_CLIENT__, c.id AS ID_PF__,"
            + " TRIM(COALESCE(c.lastname, '') || ' ' || COALESCE(c.firstname, '')) AS NUME_PERSOANA__, c.cod_cas AS COD_CAS__,"
            + " (SELECT COALESCE(SUM(m.amount), 0) FROM %%schema%%.account_movements m WHERE m.id_client = c.id) AS VALOARE_CONT__"
            + " FROM %%schema%%.clients c WHERE c.card_number = ?";
}
