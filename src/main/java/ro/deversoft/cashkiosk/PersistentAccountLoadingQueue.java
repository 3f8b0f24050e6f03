/*
 * Callers walk keys, copy an account's amounts with get, load them and then call remove for that
 * account. remove relies on the count that get recorded in handedOut. All public methods
 * synchronize on the queue, so the two maps change together.
 */
package ro.deversoft.cashkiosk;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import unnamed.Account;

// The amounts still to be loaded on each account, saved to the file on every change so that a
// restart loads them too. remove drops only the amounts handed out by the last get, so a bill
// queued meanwhile stays.
public final class PersistentAccountLoadingQueue {
    private static final Type TYPE = new TypeToken<LinkedHashMap<Account, Vector<Double>>>() {}.getType();
    /**
     * Complex map-key serialization writes each Account key as a JSON object inside key/value
     * pairs instead of its toString text, so keys can be read back as accounts.
     */
    private final Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
    private final File file;
    private Map<Account, Vector<Double>> amounts = new LinkedHashMap<Account, Vector<Double>>();
    /**
     * Count of amounts given out by the last get for each account. It is not saved to the file, so
     * remove uses only counts recorded in this run.
     */
    private final Map<Account, Integer> handedOut = new HashMap<Account, Integer>();

    public PersistentAccountLoadingQueue(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                amounts = gson.fromJson(Files.readString(file.toPath()), TYPE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized int size() {
        return amounts.size();
    }

    public synchronized List<Account> keys() {
        return new ArrayList<Account>(amounts.keySet());
    }

    public synchronized Vector<Double> get(Account account) {
        handedOut.put(account, amounts.get(account).size());
        return new Vector<Double>(amounts.get(account));
    }

    public synchronized void put(Account account, Double amount) throws IOException {
        amounts.computeIfAbsent(account, a -> new Vector<Double>()).add(amount);
        save();
    }

    public synchronized void remove(Account account) throws IOException {
        Vector<Double> left = amounts.get(account);
        // Example: amounts are [50, 100], get hands out 2, a put adds 20, and remove clears the
        // first 2, leaving [20]. The account's entry is dropped only when nothing is left.
        left.subList(0, handedOut.remove(account)).clear();
        if (left.isEmpty()) {
            amounts.remove(account);
        }
        save();
    }

    private void save() throws IOException {
        Files.write(file.toPath(), gson.toJson(amounts, TYPE).getBytes(StandardCharsets.UTF_8));
    }
}
