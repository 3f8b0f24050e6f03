// Stand-in for the bill validator device and its driver: the "port" is a text file; each line
// appended to it is the device's answer, and a number there is a bill of that value inserted.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class ValidatorDriver extends ValidatorDevice {
    private static ValidatorDriver instance;

    public String port;
    private Double billInEscrow;

    public static synchronized ValidatorDriver getInstance() {
        if (instance == null) {
            instance = new ValidatorDriver();
            instance.setName("ValidatorDriver");
        }
        return instance;
    }

    @Override
    public void run() {
        File file = new File(port);
        long position = file.length();
        callbacks.onReady();
        while (true) {
            if (file.length() > position) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.seek(position);
                    String line;
                    while ((line = in.readLine()) != null) {
                        onLine(line.trim());
                    }
                    position = in.getFilePointer();
                } catch (IOException e) {
                    callbacks.onError("Eroare port " + port, e.getMessage());
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
    }

    private void onLine(String line) {
        callbacks.onResponse(new ValidatorResponse(line));
        try {
            billInEscrow = Double.parseDouble(line);
        } catch (NumberFormatException e) {
            callbacks.onError("Raspuns necunoscut de la validator", line);
            return;
        }
        callbacks.onBillInserted(billInEscrow);
    }

    @Override
    public void rejectBill() {
        double amount = billInEscrow;
        billInEscrow = null;
        callbacks.onBillReturned(amount);
    }

    @Override
    public void stackBill(Object account) {
        if (billInEscrow == null) {
            callbacks.onWarning("Nicio bancnota de stivuit", null);
            return;
        }
        double amount = billInEscrow;
        billInEscrow = null;
        stateBean.addBill(amount);
        callbacks.onBillAccepted(amount, account);
        callbacks.onStateChanged(stateBean);
    }
}
