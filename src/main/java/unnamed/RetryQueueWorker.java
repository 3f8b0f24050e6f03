/*
 * A background thread that keeps fetching URLs from a shared queue until each response contains
 * expectedText, ignoring case. Callers add URLs to the public pendingItems vector and set
 * expectedText before queuing. Only the head is tried, once per cycle, so later items wait until
 * the head succeeds.
 */
package unnamed;

import java.util.Vector;

import ro.deversoft.utils.noarch.Logger;

public final class RetryQueueWorker extends Thread
{
    public Vector<String> pendingItems = new Vector<>();
    public String expectedText;

    @Override
    public final void run()
    {
        while (true)
        {
        	if(pendingItems.size() > 0)
        	{
                String wsUrl = pendingItems.get(0);
                if (wsUrl != null)
                {
                    try {
                        String ret = HttpHelper.fetch(wsUrl);
                        // A null response, or one without the text, leaves the URL at the head,
                        // and it is retried after the 500 ms pause.
                        if ((ret != null) && ret.toLowerCase().contains(expectedText.toLowerCase())) {
                            pendingItems.remove(0);
                        }
                    }
                    catch (Exception e) {
                        Logger.logException(this, e);
                    }
                }
        	}
        	
            try 
            {
                // imi astept timp dupa fiecare ciclu
                Thread.sleep(500);
            }
            catch (InterruptedException iex)
            {
                // eu n-am treaba
            }
        }
    }
}
