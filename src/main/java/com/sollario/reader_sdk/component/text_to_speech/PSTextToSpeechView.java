/*
 * Shows a text-to-speech control bar with a title, description, paragraph counter, close, play,
 * pause and download buttons and a seek bar. Button taps and finished seek-bar drags go to the one
 * ITextToSpeechCallback set through setTextToSpeechCallback. The host drives the bar through the
 * public methods: showTTS sizes the seek bar to the paragraph count and slides the bar in,
 * onParagraphChange follows playback, resetViews returns to the stopped state, setBookMarked swaps
 * the download icon, and hideTTS slides the bar out. The seek bar holds a zero-based paragraph
 * index, and the counter shows it one-based. Most methods catch any Throwable, wrap it in a
 * ContentException and report it through ReaderManager instead of throwing.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSLanguageTranslations;

public class PSTextToSpeechView extends FrameLayout {

    private static final String TAG = PSTextToSpeechView.class.getSimpleName();

    private Context mContext;
    /**
     * Length of the show and hide slide animations, taken from the platform's medium animation
     * time; it replaces whatever duration the animation resources declare.
     */
    protected int mDuration;

    //views
    private View mRootView;
    private TextView mTvTitle, mTvDesc, mTvCount, mBtnClose;
    /**
     * Null until setTextToSpeechCallback is called; a tap before then throws inside the listener,
     * and the error is caught and reported.
     */
    private ITextToSpeechCallback mITextToSpeechCallback;

    //buttons
    private AppCompatImageView mImgPlay, mImgDownload, mImgPause;

    //seek bar
    private AppCompatSeekBar mSeekBar;

    // declare constructor
    public PSTextToSpeechView(Context context) {
        super(context);
        init(context);
    }

    public PSTextToSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSTextToSpeechView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //init from constructor
    private void init(Context context) {
        // initView must run first because setupSeekBar and setUpLanguageTranslations use the views
        // it finds. If inflation fails, those fields stay null: setupSeekBar reports its own
        // error, and setUpLanguageTranslations throws into this catch.
        try {
            mContext = context;
            mDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
            initView();
            setupSeekBar();
            setUpLanguageTranslations();
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    private void initView() {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false, so the layout has no parent until addView at the end of this
            // method.
            mRootView = inflater.inflate(R.layout.ps_layout_text_to_speech_view, this, false); // Inflating the layout, then adding it to this view

            //init views
            mTvTitle = mRootView.findViewById(R.id.tvTitle);
            mTvDesc = mRootView.findViewById(R.id.tvDesc);
            mTvCount = mRootView.findViewById(R.id.tvCount);
            mBtnClose = mRootView.findViewById(R.id.btnClose);
            mImgPlay = mRootView.findViewById(R.id.imgPlay);
            mImgDownload = mRootView.findViewById(R.id.imgDownload);
            mImgPause = mRootView.findViewById(R.id.imgPause);
            mSeekBar = mRootView.findViewById(R.id.seekBar);

            // Only changes the rounded-edge drawable when the reader config asks for flat design.
            setupViewCornerRadius();

            //bind view button for all 4 button in this view
            mBtnClose.setOnClickListener(v -> {
                try {
                    mITextToSpeechCallback.onClose();
                } catch (Throwable t) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(t);
                    ReaderManager.reportError(contentException);
                }
            });

            // Play and pause are two icons and only one is visible at a time. The swap happens
            // before the callback, so the icons change even when a missing callback makes the call
            // throw.
            mImgPlay.setOnClickListener(v -> {
                try {
                    mImgPlay.setVisibility(View.GONE);
                    mImgPause.setVisibility(View.VISIBLE);
                    mITextToSpeechCallback.togglePlayback(true);
                } catch (Throwable t) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(t);
                    ReaderManager.reportError(contentException);
                }
            });

            // Mirror of play: shows play again and asks the callback to stop. resetViews does the
            // same swap without calling the callback.
            mImgPause.setOnClickListener(v -> {
                try {
                    mImgPause.setVisibility(View.GONE);
                    mImgPlay.setVisibility(View.VISIBLE);
                    mITextToSpeechCallback.togglePlayback(false);
                } catch (Throwable t) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(t);
                    ReaderManager.reportError(contentException);
                }
            });

            // The icon may be download or delete (see setBookMarked), but toggleAudioClick carries
            // no argument, so the callback is not told which icon was shown.
            mImgDownload.setOnClickListener(v -> {
                try {
                    mITextToSpeechCallback.toggleAudioClick();
                } catch (Throwable t) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(t);
                    ReaderManager.reportError(contentException);
                }
            });

            // getRootView returns the inflated layout itself because it has no parent yet.
            this.addView(mRootView.getRootView()); //adds the inflated layout to this view
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Each of the title, description and close labels is replaced only when its translation is
     * non-empty; otherwise the layout text stays. A null instance leaves all three unchanged.
     */
    private void setUpLanguageTranslations() {
        PSLanguageTranslations languageTranslations = PSLanguageTranslations.getInstance();
        if (languageTranslations != null) {
            if (languageTranslations.textToSpeechTitle != null && !TextUtils.isEmpty(languageTranslations.textToSpeechTitle)) {
                mTvTitle.setText(languageTranslations.textToSpeechTitle);
            }

            if (languageTranslations.textToSpeechDescription != null && !TextUtils.isEmpty(languageTranslations.textToSpeechDescription)) {
                mTvDesc.setText(languageTranslations.textToSpeechDescription);
            }

            if (languageTranslations.close != null && !TextUtils.isEmpty(languageTranslations.close)) {
                mBtnClose.setText(languageTranslations.close);
            }
        }
    }

    private void setupSeekBar() {
        try {
            // Shows the counter at once. Before showTTS runs, the max comes from the layout.
            mSeekBar.setProgress(0);
            updateParagraphLabel(mSeekBar.getProgress() + 1, mSeekBar.getMax() + 1);

            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for user drags and also for setProgress calls from showTTS and
                    // onParagraphChange, so the counter follows playback. Example: max 9 and
                    // progress 2 give a label ending in "3/10".
                    try {
                        updateParagraphLabel(seekBar.getProgress() + 1, seekBar.getMax() + 1);
                    } catch (Throwable t) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(t);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The callback hears only when a drag ends, and it gets the zero-based index.
                    // Programmatic setProgress never reaches this listener, so playback updates do
                    // not echo back to the callback.
                    try {
                        mITextToSpeechCallback.onSeekBarChanged(seekBar.getProgress());
                    } catch (Throwable t) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(t);
                        ReaderManager.reportError(contentException);
                    }
                }
            });
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Writes the built-in paragraph wording first, then overwrites it with translations. The
     * spoken form switches only when both the paragraphs and the of translations are non-empty.
     * With only paragraphs translated, the visible text is translated but the content description
     * keeps the built-in wording.
     */
    private void updateParagraphLabel(int progress, int maxParagraph) {
        try {
            mTvCount.setText(mContext.getString(R.string.paragraph) + " " + progress + "/" + maxParagraph);
            mTvCount.setContentDescription(mContext.getString(R.string.paragraph) + " " + progress + " of " + maxParagraph); //content description for assistive device

            PSLanguageTranslations languageTranslations = PSLanguageTranslations.getInstance();
            if (languageTranslations != null) {
                if (languageTranslations.paragraphs != null && !TextUtils.isEmpty(languageTranslations.paragraphs)) {
                    mTvCount.setText(languageTranslations.paragraphs + " " + progress + "/" + maxParagraph);
                    if (languageTranslations.of != null && !TextUtils.isEmpty(languageTranslations.of)) {
                        mTvCount.setContentDescription(languageTranslations.paragraphs + " " + progress + " " + languageTranslations.of + " " + maxParagraph);
                    }
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    //interface implementer to catch click event in this class when implemented
    public interface ITextToSpeechCallback {
        /**
         * true after play is tapped, false after pause.
         */
        public void togglePlayback(boolean play);

        public void onClose();

        /**
         * Zero-based paragraph index, sent when the user finishes a drag.
         */
        public void onSeekBarChanged(int position);

        public void toggleAudioClick();
    }

    //whether the reader config enables flat design
    protected boolean isFlatDesign() {
        // Each link of the config chain is null-checked. A missing instance, a missing link or an
        // error all give false, which keeps the rounded corners.
        try {
            if (ReaderManagerInstance.getInstance() != null) {
                PSConfig config = ReaderManagerInstance.getInstance().getConfigManager().getConfig();
                if (config != null && config.getReader() != null && config.getReader().getSettings() != null) {
                    return config.getReader().getSettings().isFlatDesign;
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return false;
    }

    protected void setupViewCornerRadius() {
        try {
            if (isFlatDesign()) {
                // The cast expects a layer-list resource; any other type throws into the catch. A
                // null drawable or a missing layer is skipped.
                LayerDrawable shape = (LayerDrawable) ContextCompat.getDrawable(mContext, R.drawable.ps_rounded_edge);
                if (shape == null) {
                    return;
                }

                GradientDrawable gradientWhite = (GradientDrawable) shape.findDrawableByLayerId(R.id.roundedWhite);
                GradientDrawable gradientGray = (GradientDrawable) shape.findDrawableByLayerId(R.id.roundedGray);

                if (gradientWhite != null) {
                    // Eight values, an x and a y radius for each of the four corners; all zero
                    // gives square corners.
                    gradientWhite.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                }

                if (gradientGray != null) {
                    gradientGray.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }


    //region public methods
    public void setTextToSpeechCallback(ITextToSpeechCallback textToSpeechCallback) {
        mITextToSpeechCallback = textToSpeechCallback;
    }

    public void setBookMarked(boolean isBookMarked) {
        try {
            // Kept only so the icon and description below can be chosen from it.
            this.isBookMarked = isBookMarked;

            //show the correct icon
            Drawable drawable = ContextCompat.getDrawable(mContext, this.isBookMarked ? R.drawable.text_to_speech_delete_white : R.drawable.text_to_speech_download_white);
            // The content description follows the same flag, so assistive tools announce delete
            // when the item is bookmarked and download otherwise.
            String contentDescString = this.isBookMarked ? mContext.getString(R.string.ttsManager_delete_content_description) : mContext.getString(R.string.ttsManager_download_content_description);
            mImgDownload.setContentDescription(contentDescString);
            mImgDownload.setImageDrawable(drawable);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    public void hideTTS() {
        try {
            // Skipped when already GONE, so a repeated call does not replay the slide-out.
            // Visibility changes when the animation starts, not when it ends.
            if (getVisibility() != GONE) {
                Animation animationSet = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_top);
                animationSet.setDuration(mDuration);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        try {
                            setVisibility(GONE);
                        } catch (Throwable t) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(t);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                startAnimation(animationSet);
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    public void showTTS(int maxParagraph, int startPosition) {
        try {
            // 10 paragraphs give max 9, and the counter adds one back to show 10.
            mSeekBar.setMax(maxParagraph - 1); //array size -1
            // Out-of-range values are clamped by the seek bar. If the value changes,
            // onProgressChanged fires and refreshes the content description as well.
            mSeekBar.setProgress(startPosition); //index position
            // Set here too, so the text is right even when the progress did not change and no
            // listener fired. Unlike updateParagraphLabel, this sets only the visible text.
            mTvCount.setText(mContext.getString(R.string.paragraph) + " " + (mSeekBar.getProgress() + 1) + "/" + (mSeekBar.getMax() + 1));

            //set up language once it gets its value
            PSLanguageTranslations languageTranslations = PSLanguageTranslations.getInstance();
            if (languageTranslations != null) {
                if (languageTranslations.paragraphs != null && !TextUtils.isEmpty(languageTranslations.paragraphs)) {
                    mTvCount.setText(languageTranslations.paragraphs + " " + (mSeekBar.getProgress() + 1) + "/" + (mSeekBar.getMax() + 1));
                }
            }

            // When the bar is already visible, showTTS only updates the seek bar and counter.
            // Visibility turns VISIBLE as the animation starts.
            if (getVisibility() != VISIBLE) {
                Animation animationSet = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_top);
                animationSet.setDuration(mDuration);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        try {
                            setVisibility(VISIBLE);
                        } catch (Throwable t) {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(t);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                startAnimation(animationSet);
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * The listener updates the counter. The callback is not called, because no touch ended.
     */
    public void onParagraphChange(int position) {
        try {
            mSeekBar.setProgress(position);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Returns the play/pause pair to the stopped state without telling the callback.
     */
    public void resetViews() {
        try {
            mImgPause.setVisibility(GONE);
            mImgPlay.setVisibility(VISIBLE);
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * True for both GONE and INVISIBLE.
     */
    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }
    //endregion

    private boolean isBookMarked;
}
