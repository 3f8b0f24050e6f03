// Stand-in for the ERP client library (Soft1): reads a stream, gzip or plain, as UTF-8 text.
package ro.deversoft.integrations.erp.soft1.nextitsol.vatra.dto;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class Utils
{
    public static String buildStringFromInputStreamNpoGZIP(InputStream in) throws IOException
    {
        BufferedInputStream buffered = new BufferedInputStream(in);
        buffered.mark(2);
        boolean gzip = buffered.read() == 0x1f && buffered.read() == 0x8b;
        buffered.reset();
        try (InputStream source = gzip ? new GZIPInputStream(buffered) : buffered)
        {
            return new String(source.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
