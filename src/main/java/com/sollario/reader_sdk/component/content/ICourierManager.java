package com.sollario.reader_sdk.component.content;

import android.content.Intent;
import android.os.Bundle;

/**
 * Hands objects between screens without parcelling them: the object is kept here under a guid and
 * the intent or bundle carries only the guid.
 */
public interface ICourierManager {

    void passObjectViaIntent(Intent intent, Object object, String guid);

    void passObjectViaBundle(Bundle bundle, Object object, String guid);

    /**
     * Reads the guid from the intent's extras and answers the object kept under it.
     */
    Object obtainObjectFromIntent(Intent intent);

    Object obtainObjectFromBundle(Bundle bundle);
}
