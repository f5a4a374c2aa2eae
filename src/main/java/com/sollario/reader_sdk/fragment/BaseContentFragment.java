/*
 * Holds the content item, its id and its page type for a fragment showing one IContent.
 * setupArguments fills them from the arguments bundle; BaseFragment.doPostOnCreate calls it. Only
 * the id and page type are saved across recreation, and they are restored only when the saved
 * state came from the same concrete class, so the content object must be supplied again through
 * arguments or update. update swaps in differing content and re-derives the id; onDestroy clears
 * all three fields.
 */
package com.sollario.reader_sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.fragment.content.IContentFragment;

public abstract class BaseContentFragment<T extends IContent> extends BaseFragment implements IContentFragment<T> {

    /**
     * Set from the "arg_contentId" argument, from the supplied content's id, or from saved state.
     */
    protected String mContentId;
    protected T mContent;
    /**
     * Falls back to "normal" when the arguments carry no page type.
     */
    protected String mPageType;

    private static final String TAG = "PS_" + BaseContentFragment.class.getSimpleName();


    public IContent getContent() {
        return mContent;
    }

    public String getContentId() {
        return mContentId;
    }

    /**
     * Uses the content's own id first, then the stored id; when both are null it logs and returns
     * null.
     */
    protected String getItemId()
    {
        if(mContent != null)
        {
            return mContent.getId();
        }
        else if (mContentId != null)
        {
            return mContentId;
        }
        else
        {
            Log.e(TAG, "missing itemId");
            return null;
        }
    }

    public String getPageType() {
        return mPageType;
    }


    /**
     * After the arguments are cleared, a later setupArguments(getArguments()) gets null and leaves
     * the fields alone.
     */
    public void loadCompleted() {
        setArguments(null);
    }

    @Override
    public void loadContent() {
    }

    public abstract boolean decrypt();

    @Override
    public void onDestroy() {
        mContentId = null;
        mContent = null;
        mPageType = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The concrete class name tags the saved values so onViewStateRestored can ignore
            // state written by a different subclass.
            outState.putString("arg_fragment_type", this.getClass().getCanonicalName());
            outState.putString("arg_contentId", mContentId);
            outState.putString("arg_page_type", mPageType);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState != null) {
            try {
                String fragmentType = savedInstanceState.getString("arg_fragment_type");
                // A missing or different type leaves the fields unchanged, since equals(null) is
                // false.
                if (this.getClass().getCanonicalName().equals(fragmentType)) {
                    mContentId = savedInstanceState.getString("arg_contentId");
                    mPageType = savedInstanceState.getString("arg_page_type");
                }
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }

    @Override
    public void setupArguments(Bundle args) {

        if (args != null) {
            try
            {
                String contentIdArg = args.getString("arg_contentId");
                // An empty or missing id argument keeps whatever id is already set.
                if (!TextUtils.isEmpty(contentIdArg)) {
                    mContentId = contentIdArg;
                }

                String pageTypeArg = args.getString("arg_page_type");

                // The page type is always overwritten. Example: arguments without "arg_page_type"
                // set it to "normal" even if it held another value.
                if (!TextUtils.isEmpty(pageTypeArg)) {
                    mPageType = pageTypeArg;
                } else {
                    mPageType = "normal";
                }

                IContent contentArg = (IContent) args.getParcelable("arg_content");

                // The content's id is used only when no non-empty id argument was given. Example:
                // arguments with id "a1" and content whose id is "b2" keep "a1".
                if (contentArg != null) {
                    mContent = (T) contentArg;
                    if (TextUtils.isEmpty(mContentId) && mContent != null) {
                        mContentId = mContent.getId();
                    }
                }
            }
            catch(Throwable e){
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }

    /**
     * content must be non-null, because equals is called on it. Returns false and changes nothing
     * when it equals the current content. Otherwise the new content is stored and getItemId then
     * returns its id.
     */
    public boolean update(T content) {
        boolean changed = !content.equals(this.mContent);

        if(changed) {
            this.mContent = content;
            mContentId = getItemId();
        }
        return changed;
    }
}
