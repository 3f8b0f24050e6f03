/*
 * Each request is built by open, which sets the method, both timeouts and the non-null headers,
 * and finished by read, which checks the status and returns the body decoded as UTF-8. fetch is a
 * GET with a fixed 30-second timeout; postJson serializes its body with MoneyFormatter.toJson and
 * appends the reply to the caller's buffer; request makes a call with no body just to collect the
 * response headers into the caller's map.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

// Plain HTTP calls; a reply other than 2xx is an IOException.
public final class HttpHelper
{
    public static String fetch(String url) throws IOException
    {
        // Map.of() adds no request headers.
        return read(open(url, "GET", Map.of(), 30000));
    }

    public static void postJson(Object body, String url, String dateFormat, Map<String, String> headers,
            StringBuffer response, long timeoutMs) throws IOException
    {
        HttpURLConnection connection = open(url, "POST", headers, (int) timeoutMs);
        // Set after open has applied the caller's headers, so it replaces any Content-Type passed
        // in headers.
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream())
        {
            // The try closes the output stream before read sends the request and waits for the
            // status.
            out.write(MoneyFormatter.toJson(body, dateFormat).getBytes(StandardCharsets.UTF_8));
        }
        // Appends, so the buffer keeps whatever it already held.
        response.append(read(connection));
    }

    public static void request(String url, Map<String, String> headers, Map<String, String> responseHeaders, String method) throws IOException
    {
        HttpURLConnection connection = open(url, method, headers, 30000);
        // read triggers the exchange and throws on a non-2xx status before any header is copied;
        // the body is discarded.
        read(connection);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
        {
            // the status line comes under a null name
            if (header.getKey() != null)
            {
                // Only the first value of a repeated header is kept, and an entry of the same name
                // already in the map is overwritten.
                responseHeaders.put(header.getKey(), header.getValue().get(0));
            }
        }
    }

    private static HttpURLConnection open(String url, String method, Map<String, String> headers, int timeoutMs) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // The same value bounds connecting and each read wait; e.g. 30000 allows up to 30 seconds
        // for either.
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        headers.forEach((name, value) -> {
            // A header whose value is null is not sent.
            if (value != null)
            {
                connection.setRequestProperty(name, value);
            }
        });
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException
    {
        int code = connection.getResponseCode();
        // Integer division keeps only the status class: 200 and 204 give 2 and pass, 404 gives 4
        // and throws, and -1 for a reply that is not valid HTTP gives 0 and throws.
        if (code / 100 != 2)
        {
            throw new IOException("HTTP " + code + " la " + connection.getURL());
        }
        try (InputStream in = connection.getInputStream())
        {
            // The whole body is read into memory at once.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
