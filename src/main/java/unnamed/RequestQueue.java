/*
 * An AntiThiefQueue whose items are RequestItems, posted as JSON to a URL that SyncSession picks
 * by API number; on construction it registers itself in the session's settings field. processItem
 * marks an item FINISHED when the server answers with result 0 or with any server error other than
 * 100. On error 100, or on a connection failure while the network is up, it waits a minute and the
 * item is retried on a later pass. When the network is down it hands the queue to the scheduler.
 */
package unnamed;

import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.QueueItem;
import com.dorrarex.kts.antitheft.RequestItem;
import com.dorrarex.kts.antitheft.WrongProtocolException;
import com.dorrarex.kts.antitheft.remoting.ServerErrorException;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestQueue extends AntiThiefQueue {
    private final SyncSession apiProvider;

    public RequestQueue(File file, SyncSession apiProvider, ExecutorService executor, TaskScheduler scheduler) {
        super(file, executor, scheduler);
        this.apiProvider = apiProvider;
        this.apiProvider.settings = this;
    }

    @Override
    protected final boolean processItem(QueueItem item) throws InterruptedException {
        // Returned to AntiThiefQueue.run; false stops the run once the queue has been handed to
        // the scheduler.
        boolean waitingForNetwork = true;
        RequestItem requestItem = (RequestItem) item;
        try {
            try {
                int api = requestItem.getApi();
                JSONObject jsonData = requestItem.getJsonData();
                requestItem.getUniqueRequestId();
                String url = apiProvider.getApiUrl(api);
                int resultCode;
                try {
                    resultCode = SyncSession.getResultCode(apiProvider.client.postJson(url, jsonData, false, null, null));
                } catch (ConnectionProblemException e) {
                    e.printStackTrace();
                    throw e;
                }
                if (resultCode != 0) {
                    throw new ServerErrorException(resultCode);
                }
                item.setStatus(QueueItem.ItemStatus.FINISHED);
            } catch (WrongProtocolException | JSONException wse) {
            }
        } catch (ServerErrorException e) {
            e.printStackTrace();
            if (e.getError() == 100) {
                // Sleeping leaves the item NEW, so the next pass of run retries it; an interrupt
                // during the sleep ends the run.
                Thread.sleep(60 * 1000);
            } else {
                requestItem.setStatus(QueueItem.ItemStatus.FINISHED);
            }
        } catch (ConnectionProblemException e) {
            e.printStackTrace();
            if (KMSApplication.isNetworkAvailable()) {
                Thread.sleep(60 * 1000);
            } else {
                // The scheduler reruns this queue later, so the current run ends instead of
                // waiting.
                scheduler.schedule(this);
                waitingForNetwork = false;
            }
        }
        return waitingForNetwork;
    }
}
