/*
 * Three report kinds, chosen by constant.
 */
package unnamed;

public enum ReportType {
    RAPORT_CONSUM, RAPORT_INCARCARI, RAPORT_CUMULAT
}
