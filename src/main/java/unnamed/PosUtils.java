/*
 * Rounding, plus a POS sale request sent as a GET to a POS server, whose JSON reply is parsed into
 * a SaleResponse.
 */
package unnamed;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import ro.ixsanix.ecr.posintegration.posconnect.SaleResponse;

public final class PosUtils {

    public static double roundDouble(double value, int decimals) {
        // valueOf starts from the double's shortest text, so 2.675 rounds HALF_UP to 2.68, where
        // new BigDecimal(2.675) would give 2.67.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    // a sale on the POS terminal, through the POS server
    public static SaleResponse sale(String terminal, double amount, String serverPrefix) throws IOException {
        // "sale" is appended straight to serverPrefix, so the prefix must end with the path
        // separator; the terminal is URL-encoded and the amount written by Double.toString, e.g.
        // 12.5; a non-2xx reply throws IOException.
        String reply = HttpHelper.fetch(serverPrefix + "sale?terminal=" + URLEncoder.encode(terminal, StandardCharsets.UTF_8)
                + "&amount=" + amount);
        return JsonUtils.fromJson(reply, SaleResponse.class);
    }
}
