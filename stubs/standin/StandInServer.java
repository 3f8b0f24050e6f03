// Stand-in for the program's HTTP peers, on this machine: the SAP sales service (/sap/token,
// /sap/sales), the client balance receiver (/sold) and the POS server (/pos/sale).
// Run: java -cp target/classes:target/lib/* standin.StandInServer [port], 8090 when none.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer
{
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException
    {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // This stub hands out a new token on every request to /sap/token, with no x-csrf-token:
        // Fetch header needed and no session cookie set, while SAP Gateway returns a token only
        // when asked with Fetch and ties it to the session cookie.
        server.createContext("/sap/token", exchange -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            exchange.getResponseHeaders().add("x-csrf-token", token);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/sap/sales", StandInServer::sales);
        server.createContext("/sold", exchange -> {
            Map<String, String> query = query(exchange);
            System.out.println("Sold primit: client " + query.get("client") + " sold " + query.get("sold"));
            reply(exchange, 200, query.containsKey("client") && query.containsKey("sold") ? "OK" : "LIPSA");
        });
        server.createContext("/pos/sale", exchange -> {
            Map<String, String> query = query(exchange);
            Map<String, Object> sale = new HashMap<>();
            sale.put("terminal", query.get("terminal"));
            sale.put("amount", Double.parseDouble(query.get("amount")));
            sale.put("approved", Double.parseDouble(query.get("amount")) > 0);
            reply(exchange, 200, new Gson().toJson(sale));
        });
        server.start();
        System.out.println("StandInServer pe portul " + port);
        return server;
    }

    // each order of the batch is OK when all its lines have a positive quantity
    private static void sales(HttpExchange exchange) throws IOException
    {
        // Any token issued earlier is accepted here, from any client and for as long as the server
        // runs, whereas SAP Gateway accepts a token only within the session it was fetched in.
        if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("x-csrf-token"))))
        {
            reply(exchange, 403, "token lipsa");
            return;
        }
        JsonObject batch = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        List<Map<String, String>> results = new ArrayList<>();
        for (Map.Entry<String, JsonElement> order : batch.getAsJsonObject("orders").entrySet())
        {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("deverorderid", order.getKey());
            result.put("status", "OK");
            for (JsonElement line : order.getValue().getAsJsonArray())
            {
                double quantity = line.getAsJsonObject().get("quantity").getAsDouble();
                if (quantity <= 0)
                {
                    result.put("status", "FAIL");
                    result.put("message", "Linia " + line.getAsJsonObject().get("label").getAsString() + " are cantitatea " + quantity);
                }
            }
            results.add(result);
        }
        reply(exchange, 200, new Gson().toJson(results));
    }

    private static Map<String, String> query(HttpExchange exchange)
    {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
        {
            String[] parts = pair.split("=", 2);
            values.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
