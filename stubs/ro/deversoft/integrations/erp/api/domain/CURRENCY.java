// Stand-in for the ERP client library (Soft1): a domain class with the builder the program calls.
package ro.deversoft.integrations.erp.api.domain;

public enum CURRENCY
{
    RON
}
