/*
 * Starts an in-process HTTP receiver that refuses the first call and accepts the ones after it. It
 * then configures Module with a URL template and an expected answer, makes one account loading,
 * and checks that the balance is sent exactly twice.
 */
package ro.ixsanix.restaurant.modules.exportclientsold;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ro.ixsanix.restaurant.logic.RestLogic;
import unnamed.PaymentTypeRegistry;
import unnamed.TestSupport;

class ModuleTest
{
    @Test
    void changedBalanceIsSentAgainUntilTheReceiverAnswersTheExpectedText() throws Exception
    {
        TestSupport.resetDatabase();
        // a receiver that answers the expected text from its second call on
        List<String> calls = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which the URL below reads back.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        receiver.createContext("/sold", exchange -> {
            calls.add(exchange.getRequestURI().getQuery());
            // The size is taken after the add, so the first call gets "asteptati" and every later
            // call gets "OK".
            byte[] reply = (calls.size() < 2 ? "asteptati" : "OK").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        receiver.start();
        // The module replaces #{client} and #{sold}, which gives the query "client=2&sold=60.00"
        // for this loading.
        String url = "http://localhost:" + receiver.getAddress().getPort() + "/sold?client=#{client}&sold=#{sold}";
        // The expected text is "ok" but the receiver answers "OK", so the test passes only if the
        // module matches the two despite the case difference.
        new Module().initialize(new String[] {"-soldurl", url, "-soldexpected", "ok"}, new Hashtable());

        RestLogic logic = RestLogic.getInstance();
        logic.addAccountLoading(4, 40, logic.createOrderContext(new Vector<>(List.of(logic.getMenuSection("Casierie")))), 1, 2,
                PaymentTypeRegistry.getInstance().getPaymentType("Cash"), "test", 1);
        TestSupport.waitFor(() -> calls.size() >= 2);
        // After the second call the test waits 1.5 s more, so a third, unwanted send would appear
        // in calls before the assertion.
        Thread.sleep(1500);
        // Exactly two identical queries are expected: the refused one, then the accepted one, and
        // nothing after.
        assertEquals(List.of("client=2&sold=60.00", "client=2&sold=60.00"), calls);
    }
}
