/*
 * A manager that adds nothing of its own to the base manager it builds from the reader manager.
 */
package com.sollario.reader_sdk.component.menu;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;

public class PSInteractionManager extends BaseManager implements IInteractionManager {

    public PSInteractionManager(IReaderManager readerManager) {
        super(readerManager);
    }
}
