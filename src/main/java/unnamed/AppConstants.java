/*
 * The window title and a line-writing helper.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public final class AppConstants
{
    public static final String APP_NAME = "Restaurant";

    public static void writeLines(List<String> lines, String path, String textWhenEmpty)
    {
        try
        {
            Path file = Paths.get(path);
            // A bare file name has no parent, so no directory is created.
            if (file.getParent() != null)
            {
                Files.createDirectories(file.getParent());
            }
            // An empty list writes the single line textWhenEmpty; an IOException is printed, not
            // thrown.
            Files.write(file, lines.isEmpty() ? List.of(textWhenEmpty) : lines);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
