// Stand-in for the maker's utility library (ro.deversoft.utils.noarch): the date formats the program uses.
package ro.deversoft.utils.noarch;

import java.text.SimpleDateFormat;

public final class Formatters
{
    public static final SimpleDateFormat DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    public static final SimpleDateFormat DOTTED_DATE_FORMAT_RO = new SimpleDateFormat("dd.MM.yyyy");
}
