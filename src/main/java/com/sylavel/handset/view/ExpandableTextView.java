/*
 * A vertical LinearLayout that shows a title and a body text, which is clamped to a line limit
 * until clicked and then animated open or shut. setText and setTitle flag the next visible
 * onMeasure to measure the full text height, clamp the text if it is longer than the limit, and
 * record the collapsed height. A click climbs to the enclosing vm.ExpandableContainer and calls
 * toggle, which flips the state, stores it in expandStates when that map is present, and runs an
 * ExpandAnimation that interpolates the layout height and the text alpha. When the animation ends,
 * the state listener and the container are informed. Touches are withheld from the children while
 * it runs.
 */
package com.sylavel.handset.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smedia.newspaper.ncntnews.R;

/**
 * A vertical layout with a title and a text that expands and collapses with animation.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    protected TextView expandableText;

    public TextView titleView;

    private View delimiter;

    private View expandableParent;
    /**
     * Set by setText and setTitle and cleared by the first visible onMeasure, so later measure
     * passes skip the full-height and collapsed-height work.
     */
    private boolean needsMeasure;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * True from toggle until onAnimationEnd; onInterceptTouchEvent reads it.
     */
    private boolean animating;
    private boolean collapsed = true;

    /**
     * Measured height of the whole view with the text clamped; this is the collapse animation's
     * target.
     */
    private int collapsedHeight;
    /**
     * Unclamped text height including compound padding, taken in onMeasure from the
     * unlimited-lines pass.
     */
    private int fullTextHeight;
    /**
     * View height minus text height (title, delimiter and padding); subtracted each frame to turn
     * the animated view height into a text max height.
     */
    private int extraHeight;
    /**
     * Text whose line count is at or below this limit is left unclamped by onMeasure.
     */
    private int collapsedLines = 0;
    private int animationDuration;
    private float fadeRatio;

    /**
     * Keyed by position, storing true when collapsed; toggle skips it while it is null.
     */
    private SparseBooleanArray expandStates;

    private OnExpandStateChangeListener expandStateListener;

    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // read attributes
        readAttributes(attrs);
    }

    /**
     * Set the alpha of a view.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View v, float alpha) {
        // From Honeycomb on, alpha is set directly; below that, a zero-length AlphaAnimation with
        // fillAfter holds the value instead.
        if (supportsAlphaAnimation()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    /**
     * Requires children with these ids; the delimiter stays invisible while collapsed.
     */
    private void initViews() {

        // keep these hardset.
        expandableText = (TextView) findViewById(R.id.expandable_text);
        expandableText.setOnClickListener(this);
        expandableText.setMovementMethod(LinkMovementMethod.getInstance());
        titleView = (TextView) findViewById(R.id.expandable_title);
        titleView.setOnClickListener(this);
        delimiter = findViewById(R.id.delimiter);
        delimiter.setVisibility(collapsed ? INVISIBLE : VISIBLE);
    }

    /**
     * getLineTop at the line count gives the bottom of the last line, i.e. the full text height;
     * this needs a laid-out TextView, so it is only called after super.onMeasure.
     */
    private static int getTextHeight(TextView textView) {
        int textViewHeight = (textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
        return textViewHeight;
    }

    private void readAttributes(AttributeSet attrs) {
        // Duration and fade ratio are read by index within the styleable array, defaulting to 300
        // ms and 0.7 when absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.sylavel.handset.R.styleable.ExpandableTextView);

        animationDuration = typedArray.getInt(1, 300);

        // create default alpha value
        float ALPHA_RATIO = 0.7f;
        fadeRatio = typedArray.getFloat(0, ALPHA_RATIO);
        typedArray.recycle();

        // Goes through the overriding setOrientation, which rejects horizontal; starting GONE also
        // makes onMeasure skip its calculations until setText shows the view.
        setOrientation(LinearLayout.VERTICAL);

        // we dont want to show anything till we have text.
        setVisibility(GONE);
    }

    private static boolean supportsAlphaAnimation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Returns an empty string before inflation has bound the text view.
     */
    public CharSequence getText() {
        if (expandableText == null) {
            return "";
        }
        return expandableText.getText();
    }

    /**
     * Expanding targets the current height plus the hidden part of the text; e.g. view 200, text
     * 120 and full text 400 give 200 + 400 - 120 = 480. Collapsing returns to collapsedHeight from
     * onMeasure.
     */
    public void toggle(final boolean notifyContainer) {
        collapsed = !collapsed;

        if (!collapsed) {
            delimiter.setVisibility(VISIBLE);
        }

        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }

        animating = true;

        // expand text.
        Animation expandAnimation;
        if (collapsed) {
            expandAnimation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            expandAnimation = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - expandableText.getHeight());
        }

        // fillAfter holds the final state, while the actual size is written to the layout params
        // each frame.
        expandAnimation.setFillAfter(true);
        expandAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The text drops to fadeRatio at the start, and applyTransformation raises
                        // it back toward 1.
                        setViewAlpha(expandableText, fadeRatio);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    // The delimiter is hidden only after a collapse finishes, so it stays visible
                    // during the shrink.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        /* clear the animation after completed */
                        clearAnimation();
                        animating = false;

                        if (expandStateListener != null) {
                            expandStateListener.onExpandStateChanged(expandableText, !collapsed);
                        }

                        if (collapsed) {
                            delimiter.setVisibility(INVISIBLE);
                        }

                        // The container hears about the toggle only when it came from a click,
                        // i.e. toggle(true), and only after onClick has found it.
                        if (notifyContainer && expandableParent instanceof vm.ExpandableContainer) {
                            vm.ExpandableContainer expandableContainer = (vm.ExpandableContainer) expandableParent;
                            expandableContainer.onExpandToggled(ExpandableTextView.this);
                        }
                    }
                });

        /* remove all existing animations */
        clearAnimation();
        /* execute this animation */
        startAnimation(expandAnimation);
    }

    /**
     * Starts from the clicked child and climbs parents until a vm.ExpandableContainer; that
     * container is kept for onAnimationEnd.
     */
    @Override
    public void onClick(View v) {
        // walk up to the nearest enclosing container
        expandableParent = v;
        do expandableParent = (View) expandableParent.getParent();
        while (!(expandableParent instanceof vm.ExpandableContainer));
        toggle(true);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
    }

    /**
     * Keeps touch events away from the children while the animation runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true mid-animation takes the touches, so a click cannot start a second toggle
        // before the first one ends.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A full pass first measures with unlimited lines to learn the text height; if the text
        // exceeds collapsedLines and is collapsed, it is clamped and measured again to get
        // collapsedHeight.
        if (!needsMeasure) {
            // We've measured already, skip the actual measure process
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;

        // Setup with optimistic case
        // i.e. Everything fits. Scrolling is disabled.
        expandableText.setMaxLines(Integer.MAX_VALUE);

        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expandableText.getLineCount() <= collapsedLines) {
            // There is no need to collapse.
            return;
        }

        fullTextHeight = getTextHeight(expandableText);

        if (collapsed) {
            // Doesn't fit. Set it to collapsed state without any animation.
            expandableText.setMaxLines(collapsedLines);
        }

        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // Posted so that it runs after layout, when getHeight reflects the clamped state
            // rather than a stale size.
            expandableText.post(new Runnable() {
                @Override
                public void run() {
                    // Gets the margin between the TextView's bottom to the ExpandableTextView's bottom.
                    extraHeight = getHeight() - expandableText.getHeight();
                }
            });
            // Updated only while collapsed; expanding keeps the last collapsed height as the way
            // back.
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * Whether the expandable is collapsed or not.
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Set a listener that will be called when the expandable is opened or closed.
     */
    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    /**
     * This is a LinearLayout. Orientation must be vertical.
     */
    @Override
    public void setOrientation(int orientation) {
        // Horizontal throws IllegalArgumentException; readAttributes sets vertical through this
        // same method.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Set the text to be displayed. This will make the view visible.
     */
    public void setText(CharSequence text) {
        // Null or empty text hides the whole view; other text shows it and forces a fresh measure.
        needsMeasure = true;
        expandableText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTitle(CharSequence title) {
        needsMeasure = true;
        titleView.setText(title);
    }

    /**
     * Animation that either expands or collapses the text of an {@link ExpandableTextView}.
     * This animation also handles fading the text's alpha.
     */
    class ExpandAnimation extends Animation {
        /**
         * Heights are whole-view heights; the text's max height is derived from them by
         * subtracting extraHeight.
         */
        private final int startHeight;
        private final int endHeight;
        private final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: start 200, end 480, and t = 0.5 give 200 + 280 × 0.5 = 340, and the text
            // max height is 340 - extraHeight.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            expandableText.setMaxHeight(newHeight - extraHeight);
            // A ratio of 1 skips fading; with 0.7 at t = 0.5 the alpha is 0.7 + 0.5 × 0.3 = 0.85.
            if (fadeRatio != 1) {
                // Alpha animation.
                float alphaValue = fadeRatio + interpolatedTime * (1.0f - fadeRatio);
                setViewAlpha(expandableText, alphaValue);
            }

            // Writing the height and requesting layout on every frame resizes the whole view,
            // which is why willChangeBounds returns true.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }
    }
}
