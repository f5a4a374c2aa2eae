package com.sollario.reader_sdk.component.content;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * Reads articles aloud with Android's text-to-speech. It listens on the action bus: TTS_SPEAK
 * (TTS_SPEECH text, POPUP_ID) speaks the text, TTS_STOP stops it; each change is reported back as
 * TTS_ICONCHANGE with TTS_BOOLEAN (speaking or not) and the POPUP_ID, which the article's speak
 * button follows.
 */
public class PSTTSManager extends BaseManager implements ITTSManager, IActionListener {

    private static final String TAG = "PS_" + PSTTSManager.class.getSimpleName();

    protected TextToSpeech mTextToSpeech;
    protected boolean mEngineReady;
    protected String mPendingText;
    protected String mPendingId;

    public PSTTSManager(IReaderManager readerManager) {
        super(readerManager);
        // Registers for actions at construction; without an action manager this instance never
        // hears TTS_SPEAK or TTS_STOP.
        if (readerManager != null && readerManager.getActionManager() != null) {
            readerManager.getActionManager().addObserver(this);
        }
    }

    @Override
    public boolean handleAction(Action action) {
        // Any failure, such as a null action name or a parameter that is not a String, is reported
        // and the action counted as unhandled.
        try {
            switch (action.getName()) {
                case TTS_SPEAK:
                    speak((String) action.getParam(Action.ActionParam.TTS_SPEECH), (String) action.getParam(Action.ActionParam.POPUP_ID));
                    return true;
                case TTS_STOP:
                    if (mTextToSpeech != null) {
                        mTextToSpeech.stop();
                    }
                    // Clearing the pending text stops a speak asked for before the engine was
                    // ready from starting once it is.
                    mPendingText = null;
                    // Reports not speaking even when nothing was speaking, so the button always
                    // returns to its idle state.
                    statusChanged((String) action.getParam(Action.ActionParam.POPUP_ID), false);
                    return true;
                default:
                    return false;
            }
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            return false;
        }
    }

    /** The engine starts on first use; text asked for before it is ready is spoken once it is. */
    protected void speak(String text, String popupId) {
        // A newer request replaces an earlier pending one, so only the last text is spoken after
        // start-up.
        mPendingText = text;
        mPendingId = popupId;
        if (mTextToSpeech == null) {
            // Start-up is asynchronous; the callback calls speak again, which then takes the ready
            // branch because the engine now exists.
            mTextToSpeech = new TextToSpeech(mApplication, status -> {
                // After a failed start-up mEngineReady stays false and the engine is not created
                // again, so later requests are only stored as pending.
                mEngineReady = status == TextToSpeech.SUCCESS;
                if (mEngineReady && mPendingText != null) {
                    speak(mPendingText, mPendingId);
                }
            });
            mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    // The utterance id is the popup id given to speak, so the icon change reaches
                    // the article that asked.
                    statusChanged(utteranceId, true);
                }

                @Override
                public void onDone(String utteranceId) {
                    statusChanged(utteranceId, false);
                }

                @Override
                public void onError(String utteranceId) {
                    statusChanged(utteranceId, false);
                }
            });
        } else if (mEngineReady) {
            mPendingText = null;
            // QUEUE_FLUSH drops whatever is speaking or queued, so one article speaks at a time.
            mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, popupId);
        }
    }

    protected void statusChanged(String popupId, boolean isPlaying) {
        Action action = new Action(Action.ActionName.TTS_ICONCHANGE, TAG);
        action.addParam(Action.ActionParam.TTS_BOOLEAN, isPlaying);
        action.addParam(Action.ActionParam.POPUP_ID, popupId);
        // The action bus goes with the reader's managers when the reader stops.
        if (mReaderManager.getActionManager() != null) {
            mReaderManager.getActionManager().notify(action);
        }
    }
}
