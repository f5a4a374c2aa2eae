/*
 * create returns a context-built DefaultWidgetFactory; loading Factory first constructs one
 * no-argument instance.
 */
package app.factory;

import android.content.Context;

public interface WidgetFactory {

    class Factory {
        static {
            new DefaultWidgetFactory();
        }

        public static WidgetFactory create(Context context) {
            return new DefaultWidgetFactory(context);
        }
    }
}
