/*
 * A popup manager that holds the reader manager through BaseManager and adds nothing to
 * IPopupManager's empty contract.
 */
package com.sollario.reader_sdk.component.reader.popups;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;

public class PSPopupManager extends BaseManager implements IPopupManager {

    public PSPopupManager(IReaderManager readerManager) {
        super(readerManager);
    }
}
