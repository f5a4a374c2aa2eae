package cast.session;

import com.google.android.gms.cast.framework.Session;

import ef.f_2;

/**
 * Every callback is a no-op, so subclasses override only the session events they need.
 */
public abstract class CastSessionCallbacks implements f_2<Session> {
    public void f(Session session) {}
    public void c(Session session, String id) {};
    public void m(Session session, boolean wasSuspended) {};
    public void k(Session session, String sessionId) {};
    public void a(Session session, int error) {};
    public void e(Session session, int error) {};
    public void n(Session session, int error) {};
    public void d(Session session, int error) {};
}
