package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;

/**
 * Turns a feed (JSON text, a JSON object or array, or XML) into a model object.
 */
public interface IParser<T> {

    Bundle getExtras();

    void setExtras(Bundle bundle);

    void readExtras();

    void setDefault(T defaultValue);

    T parse(Object object);

    /**
     * placeInList is the element's index in its array, as ListParser and PopupsParser pass it.
     */
    T parse(Object object, int placeInList);
}
