/*
 * Adds each accepted bill to a running sum and count, and rewrites the JSON file after every
 * addition. A new instance starts from the values saved there, or from zero when the file is
 * absent.
 */
package ro.deversoft.cashkiosk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.Gson;

// The sum and the count of the bills in the validator's cassette, kept in a JSON file.
public final class ValidatorStateBean {
    /**
     * Transient, so Gson writes only the two totals and not the path.
     */
    private transient File file;
    private double summInValidator;
    private int billsInValidator;

    public ValidatorStateBean(String jsonFile) {
        file = new File(jsonFile);
        if (file.exists()) {
            try {
                // Gson builds a separate object, whose two totals are copied into this one.
                ValidatorStateBean saved = new Gson().fromJson(Files.readString(file.toPath()), ValidatorStateBean.class);
                summInValidator = saved.summInValidator;
                billsInValidator = saved.billsInValidator;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void addBill(double amount) {
        summInValidator += amount;
        billsInValidator++;
        try {
            Files.write(file.toPath(), new Gson().toJson(this).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public double getSummInValidator() {
        return summInValidator;
    }

    public int getBillsInValidator() {
        return billsInValidator;
    }
}
