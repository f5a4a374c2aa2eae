/*
 * Implements IAccessManager on BaseManager, adding only a constructor that passes the reader
 * manager up.
 */
package com.sollario.reader_sdk.component.access;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;

public class PSAccessManager extends BaseManager implements IAccessManager {

    public PSAccessManager(IReaderManager readerManager) {
        super(readerManager);
    }
}
