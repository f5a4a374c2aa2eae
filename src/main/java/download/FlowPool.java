/*
 * Spreads download message snapshots over a fixed set of flows so that messages sharing an id go
 * to the same flow, while different ids can be handled on different flows. dispatch picks a flow
 * under the lock on the flows list, records the id there and hands the snapshot to that flow's
 * executor. The task calls the listener, then removes one copy of the id under the same lock, so
 * an id stays tied to its flow while any of its messages are pending.
 */
package download;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class FlowPool {
    
    private final List<Flow> flows;
    
    private final MessageDispatcher.Listener listener;
    
    FlowPool(int flowSize, MessageDispatcher.Listener listener) {
        this.listener = listener;
        flows = new ArrayList<>();
        for (int i = 0; i < flowSize; i++) {
            flows.add(new Flow(i));
        }
    }
    
    public void dispatch(final MessageSnapshot messageSnapshot) {
        Flow targetFlow = null;
        try {
            synchronized (flows) {
                int id = messageSnapshot.getId();
                for (Flow flow : flows) {
                    // An id already pending on a flow must go to that flow so its messages keep
                    // their order.
                    if (flow.ids.contains(id)) {
                        targetFlow = flow;
                        break;
                    }
                }
                if (targetFlow == null) {
                    // Otherwise take the first empty flow, or else the least loaded one; with
                    // loads 2, 1, 3 the scan ends on the second flow.
                    int minSize = 0;
                    for (Flow flow : flows) {
                        if (flow.ids.size() <= 0) {
                            targetFlow = flow;
                            break;
                        } else if (minSize == 0 || flow.ids.size() < minSize) {
                            minSize = flow.ids.size();
                            targetFlow = flow;
                        }
                    }
                }
                targetFlow.addId(id);
            }
        } finally {
            targetFlow.dispatch(messageSnapshot);
        }
    }
    
    public class Flow {
        private final List<Integer> ids;
        
        private final Executor executor;
        
        public Flow(int number) {
            this.ids = new ArrayList<>();
            // The pool is requested with a size of 1 and named after the flow's index.
            executor = com.liulishuo.filedownloader.util.FileDownloadExecutors.newDefaultThreadPool(1, "Flow-" + number);
        }
        
        public void addId(int id) {
            ids.add(id);
        }
        
        public void dispatch(final MessageSnapshot messageSnapshot) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onMessage(messageSnapshot);
                    synchronized (flows) {
                        // The Integer cast selects remove(Object), so one matching id is deleted
                        // rather than the element at that index; an id added twice is removed once
                        // per finished message.
                        ids.remove((Integer) messageSnapshot.getId());
                    }
                }
            });
        }
    }
}
