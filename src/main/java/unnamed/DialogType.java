/*
 * Dialog kinds; DialogUtil.show uses the information icon only for informare.
 */
package unnamed;

public enum DialogType
{
    informare, confirmare, eroare, nuPotContinua
}
