/*
 * Gives empty bodies to eight of the SessionManagerListener<Session> callbacks, so subclasses
 * override only those they need. onSessionEnding has no body here, so each concrete subclass must
 * supply it, as CastComponent does.
 */
package cast.session;

import com.google.android.gms.cast.framework.Session;

import com.google.android.gms.cast.framework.SessionManagerListener;

public abstract class CastSessionCallbacks implements SessionManagerListener<Session> {
    public void onSessionStarting(Session session) {}
    public void onSessionStarted(Session session, String id) {};
    public void onSessionResumed(Session session, boolean wasSuspended) {};
    public void onSessionResuming(Session session, String sessionId) {};
    public void onSessionStartFailed(Session session, int error) {};
    public void onSessionEnded(Session session, int error) {};
    public void onSessionResumeFailed(Session session, int error) {};
    public void onSessionSuspended(Session session, int error) {};
}
