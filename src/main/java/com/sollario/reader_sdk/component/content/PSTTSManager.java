package com.sollario.reader_sdk.component.content;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;

public class PSTTSManager extends BaseManager implements ITTSManager {

    public PSTTSManager(IReaderManager readerManager) {
        super(readerManager);
    }
}
