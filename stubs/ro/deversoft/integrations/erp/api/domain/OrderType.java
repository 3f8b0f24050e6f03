// Stand-in for the ERP client library (Soft1): a domain class with the builder the program calls.
package ro.deversoft.integrations.erp.api.domain;

public enum OrderType
{
    PLAIN_FISCAL_RECEIPT, CIF_FISCAL_RECEIPT, INVOICE_FISCAL_RECEIPT
}
