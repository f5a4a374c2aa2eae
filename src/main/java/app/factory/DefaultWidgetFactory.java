package app.factory;

import android.content.Context;

import registry.ClassRegistry;

/**
 * Default implementation of the {@link WidgetFactory} interface.
 */
class DefaultWidgetFactory implements WidgetFactory {

    static {
        // Runs once when the class is first initialised, which the static block in
        // WidgetFactory.Factory triggers.
        ClassRegistry.register(DefaultWidgetFactory.class);
    }

    /**
     * Default no-argument constructor
     */
    public DefaultWidgetFactory() {

    }

    /**
     * Constructs a new default widget factory instance
     *
     * @param context The Android context to use
     */
    public DefaultWidgetFactory(final Context context) {

    }
}
