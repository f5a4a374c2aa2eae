/*
 * Process-wide entry point that routes message snapshots to a single listener. Snapshots marked
 * IFlowDirectly go straight to the listener on the caller's thread, and all others pass through a
 * FlowPool of five flows that is built when the listener is set.
 */
package download;

import com.liulishuo.filedownloader.message.IFlowDirectly;
import com.liulishuo.filedownloader.message.MessageSnapshot;

public class MessageDispatcher {
    private volatile FlowPool flow;
    private volatile Listener listener;
    
    public static MessageDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    public void dispatch(MessageSnapshot messageSnapshot) {
        if (messageSnapshot instanceof IFlowDirectly) {
            if (listener != null) {
                listener.onMessage(messageSnapshot);
            }
        } else {
            if (flow != null) {
                flow.dispatch(messageSnapshot);
            }
        }
    }
    
    public void setListener(Listener listener) {
        this.listener = listener;
        // Clearing the listener also drops the pool, so later non-direct snapshots are ignored.
        if (listener == null) {
            flow = null;
        } else {
            flow = new FlowPool(5, listener);
        }
    }
    
    public interface Listener {
        void onMessage(MessageSnapshot messageSnapshot);
    }
    
    public static final class InstanceHolder {
        private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    }
}
