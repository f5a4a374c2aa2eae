/*
 * Binder interface whose nested stub turns a raw IBinder into this type, returning a same-process
 * implementation directly and otherwise wrapping the binder in a proxy.
 */
package miroto;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public interface ObjectWrapper extends IInterface {
    abstract class ObjectWrapperStub extends zzb implements ObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * A null binder yields null, and the local lookup uses the same descriptor string the
         * proxy is built with.
         */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return iInterface instanceof ObjectWrapper ? (ObjectWrapper) iInterface : new ObjectWrapperProxy(binder);
        }
    }
}
