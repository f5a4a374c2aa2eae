package cast.events;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.EventHistoryRequest;
import com.adobe.marketing.mobile.EventHistoryResultHandler;

/**
 * API interface for querying event history.
 */
public interface EventHistoryApi {

    /**
     * Evaluates the given requests against the event history.
     * @param request the query requests to evaluate.
     * @param enforceOrder whether the matching events also have to follow the order of the requests.
     * @param handler a callback that receives the integer result of the query.
     */
    void queryHistory(EventHistoryRequest[] request, boolean enforceOrder, EventHistoryResultHandler<Integer> handler);

    /**
     * Checks the event history for the given {@code Event} mask.
     * @param eventMask the {@code Event} mask to look for.
     * @param handler a callback that receives the boolean result.
     */
    void checkEventHistory(Event eventMask, EventHistoryResultHandler<Boolean> handler);
}
