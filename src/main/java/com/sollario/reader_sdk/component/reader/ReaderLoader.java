/*
 * Routes reading content to a reader screen: an edition or page collection, JSON, a JSON string, a
 * feed URL, an edition id or a list of page ids. Most public overloads fill in defaults (a new
 * ContentOptions, a null activity or FragmentManager, view id -1, back stack on, tag
 * "arg_reader_fragment") and delegate to a fuller overload, so calls converge on
 * loadCompleteEdition and the six-argument loadReaderFragment. A URL goes to the content manager's
 * feed, then loadJsonString, loadJson, the ReaderEdition parser, loadEdition and finally
 * loadCompleteEdition. loadCompleteEdition then reuses the reader inside an IReaderContainer
 * activity, adds a new reader fragment to a plain activity, or starts the reader activity with
 * intent extras. All state is reached through mReaderManager, which supplies the class, courier,
 * parser and content managers and the remembered parent activity; each implemented entry point
 * catches Throwable and reports it through ReaderManager.reportError.
 */
package com.sollario.reader_sdk.component.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.parser.content.ReaderEditionParser;
import com.sollario.reader_sdk.fragment.reader.IReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Declared abstract, so only subclasses are instantiated; every method implemented here reaches
 * the rest of the SDK through the mReaderManager field that BaseManager receives from the
 * constructor.
 */
public abstract class ReaderLoader extends BaseManager implements IReaderLoader {

    /**
     * Built from ReaderLoader itself rather than the runtime subclass, so every subclass logs and
     * tags its ContentExceptions with the same "PS_ReaderLoader" source.
     */
    private static final String TAG = "PS_" + ReaderLoader.class.getSimpleName();

    /**
     * The manager is stored by BaseManager as mReaderManager and must be non-null, since almost
     * every method dereferences it.
     */
    public ReaderLoader(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public <T extends PageCollection> IReader<T> getReaderFragment(final PageCollection pageCollection, ReaderLoadListener loadListener) {
        // Passes a fresh ContentOptions, so the result depends on that class's default fields; if
        // its fragmentClass is null the full overload reports UNKNOWN and returns null.
        return getReaderFragment(pageCollection, new ContentOptions(), loadListener);
    }

    /**
     * Instantiates a class by its fully qualified name through its no-argument constructor and
     * attaches the arguments before returning it; any failure, such as an unknown name or a
     * missing public constructor, is reported and yields null.
     */
    protected Fragment loadByReflection(String fragmentClassName, Bundle arguments) {
        try {
            Class newFragmentClass = Class.forName(fragmentClassName);
            Object newInstance = newFragmentClass.newInstance();
            // A class that loads but is not a Fragment falls through to the null return without
            // any error being reported.
            if (newInstance instanceof Fragment) {
                Fragment fragment = (Fragment) newInstance;
                fragment.setArguments(arguments);
                return fragment;
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    /**
     *
     * The goal is to load up either A) A full reader (pass edition into an Activity) or B) Add the readerFragment
     * to the passed in Activity.
     *
     * In the case of A) we can either end up loading the activity straight up via new intent or recreating it.
     */
    @Override
    public <T extends PageCollection> void loadCompleteEdition(Context context, AppCompatActivity activity, FragmentManager fragmentManager, T pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener) {
        try {
            // A null ContentOptions skips everything and reports CANT_RECOVER at the end of the
            // method.
            if (contentOptions != null) {
                // A caller that names no reader gets the reader activity and fragment registered
                // with the class manager.
                if (mReaderManager.getClassManager() != null) {
                    // These assignments change the caller's ContentOptions object, so the
                    // filled-in classes also travel in the "arg_content_options" extra further
                    // down.
                    if (contentOptions.activityClass == null) {
                        contentOptions.activityClass = mReaderManager.getClassManager().getReaderActivityClass();
                    }
                    if (contentOptions.fragmentClass == null) {
                        contentOptions.fragmentClass = mReaderManager.getClassManager().getReaderClass();
                    }
                }
                // Becomes true only when the given activity is an IReaderContainer and is handled
                // in place; otherwise the reader is added to a plain activity or a new activity is
                // started.
                boolean launchedActivity = false;
                if (activity != null) {   //Activity passed in.
                    //Checks to see if the passed in activity is a IReader Container
                    if (activity instanceof IReaderContainer) {
                        launchedActivity = true;
                        IReaderContainer readerContainer = (IReaderContainer) activity;
                        // An existing reader in the container is updated or moved to a page
                        // instead of being replaced by a new fragment.
                        IReader readerFragment = readerContainer.getReader();
                        //We want to reuse the current IReader instance.
                        if (readerFragment == null) {
                            // No reader yet: a new one is built, which itself calls loaded() or
                            // failed(), then registered on the container and committed under the
                            // tag "arg_reader_fragment" with back stack on.
                            readerFragment = getReaderFragment(pageCollection, contentOptions, loadListener);
                            loadReaderFragment(readerContainer, fragmentManager, contentOptions.layoutId, readerFragment);
                        } else {
                            if (pageCollection != null) {
                                boolean recreateReader = false;
                                BaseContent currentEdition = readerFragment.getPageCollection();
                                if (currentEdition != null) {
                                    // Compares ids to tell a new edition from the one already
                                    // open; for example, open id "a" and requested id "b" set
                                    // recreateReader, while two equal ids only move to the
                                    // requested page.
                                    if (!currentEdition.getId().equals(pageCollection.getId())) { //Check if we are launching the current series or a new one to read
                                        recreateReader = true;
                                    } else {
                                        //It's the same reader state. It's just launching what is open already.
                                        if (readerFragment.getCurrentPage() instanceof BaseReaderPage) {
                                            BaseReaderPage currentPage = readerFragment.getCurrentPage();
                                            // A pageNum above -1 wins over pageId; with open page
                                            // 3 and pageNum 5 the reader goes to page 5, and with
                                            // pageNum -1 the page is looked up by
                                            // contentOptions.pageId instead.
                                            if (contentOptions.pageNum > -1) {
                                                if (currentPage.getPageNum() != contentOptions.pageNum) {
                                                    readerFragment.goToPage(contentOptions.pageNum);
                                                }
                                            } else {
                                                if (!currentPage.getId().equals(contentOptions.pageId)) {
                                                    // Converts the requested page id to a page number
                                                    // through the reader's page groups, because goToPage
                                                    // takes a number.
                                                    int pageIndex = readerFragment.getPageGroups().getPageById(contentOptions.pageId).getPageNum();
                                                    readerFragment.goToPage(pageIndex);
                                                }
                                            }
                                        } else {
                                            // When the current page is not a BaseReaderPage its
                                            // number and id can't be compared, so the whole
                                            // collection is reloaded.
                                            recreateReader = true;
                                        }
                                    }
                                } else {
                                    // An open reader with no collection is treated like a
                                    // different edition and gets the new one.
                                    recreateReader = true;
                                }

                                if (recreateReader) {
                                    // The block flag is set on the existing reader before its
                                    // collection is swapped, and the same fragment instance stays
                                    // in the container.
                                    readerFragment.setBlockReaderLoad(true);
                                    readerFragment.updateCollection(pageCollection, contentOptions);
                                }
                                // The listener hears loaded() once whether the reader was
                                // recreated, moved to another page or left as it was.
                                if (loadListener != null) {
                                    loadListener.loaded();
                                }
                            } else {
                                if (loadListener != null) {
                                    // An existing reader with no collection to show reports
                                    // INVALID_EDITION and changes nothing.
                                    loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                                }
                            }
                        }
                    }
                }

                if (!launchedActivity) {
                    if (activity != null) {
                        // Plain activity: a new reader fragment goes into contentOptions.layoutId,
                        // honouring contentOptions.addToBackStack, with the tag
                        // "arg_reader_fragment".
                        IReader readerFragment = getReaderFragment(pageCollection, contentOptions, loadListener);
                        loadReaderFragment(activity, contentOptions.layoutId, contentOptions.addToBackStack, readerFragment);
                    } else {
                        //We are required to start a whole new activity
                        Intent readerIntent = new Intent(context, contentOptions.activityClass);

                        String guid;
                        // A null collection reports INVALID_EDITION and returns before any intent
                        // is started.
                        if (pageCollection != null) {
                            guid = pageCollection.getEditionGuid();
                        } else {
                            if (loadListener != null) {
                                loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                            }
                            return;
                        }

                        if (mReaderManager.getCourierManager() != null) {   //Hand the collection to the new activity via the intent
                            // The collection itself is handed over by the courier manager, keyed
                            // by its edition guid; without a courier manager the intent carries
                            // only the options and the extras below.
                            mReaderManager.getCourierManager().passObjectViaIntent(readerIntent, pageCollection, guid);
                        }
                        // This putExtra overload compiles only because ContentOptions is
                        // Parcelable or Serializable.
                        readerIntent.putExtra("arg_content_options", contentOptions);

                        // With no fragment class, UNKNOWN is reported but the method goes on, so
                        // the activity still starts without the "arg_fragment_type" extra.
                        if (contentOptions.fragmentClass != null) {
                            readerIntent.putExtra("arg_fragment_type", contentOptions.fragmentClass.getCanonicalName());
                        } else {
                            //Report error
                            if (loadListener != null) {
                                loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                            }
                        }

                        readerIntent.putExtra("arg_loadedFromReader", contentOptions.wasLoadedFromReader);
                        readerIntent.putExtra("arg_viewId", contentOptions.layoutId);
                        readerIntent.putExtra("arg_pagenum", contentOptions.pageNum);

                        // Android throws when startActivity is called from a non-Activity context,
                        // such as an application context, without FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {   //In case we aren't in a activity - we should tell android to create this activity in a new task
                            readerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //Required
                        }

                        // -1 means no request code, either because there is no class manager or
                        // because the class manager returned -1 for this activity class name.
                        int requestCode = -1;
                        if (mReaderManager.getClassManager() != null) {
                            requestCode = mReaderManager.getClassManager().getClassRequestCode(contentOptions.activityClass.getName());
                        }

                        // startActivityForResult exists only on Activity, so a registered request
                        // code is ignored when the context is not an Activity.
                        if (requestCode != -1 && context instanceof Activity) {
                            ((Activity) context).startActivityForResult(readerIntent, requestCode);
                        } else {
                            context.startActivity(readerIntent);
                        }
                        if (context instanceof Activity) {
                            // The first Activity to start the reader is remembered as the parent.
                            if (mReaderManager.getParent() == null) {
                                mReaderManager.setParent((Activity) context);
                            } else if (context != mReaderManager.getParent()) {
                                // Example: parent A is remembered, then activity B starts the
                                // reader with single-instance mode on and wasLoadedFromReader
                                // false; B returns the reader intent as RESULT_OK to whoever
                                // started it and finishes itself.
                                if (mReaderManager.getUseSingleReaderInstance() && !contentOptions.wasLoadedFromReader) {
                                    ((Activity) context).setResult(Activity.RESULT_OK, readerIntent);
                                    ((Activity) context).finish();
                                }
                            }
                        }
                    }
                }
            } else {
                if (loadListener != null) {
                    // Only reached when contentOptions is null.
                    loadListener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                }
            }
        } catch (Throwable e) {
            // The original Throwable is reported as the internal cause, while the listener
            // receives a separate UNKNOWN exception that carries no cause.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
            if (loadListener != null) {
                loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
            }
        }
    }

    @Override
    public void loadEdition(Context context, AppCompatActivity activity, FragmentManager fragmentManager, PageCollection pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener) {
        // A null collection or null options returns silently without calling the listener.
        if (pageCollection != null && contentOptions != null) {
            try {
                // TextUtils.isEmpty treats null and "" alike, so an edition with no guid reports
                // INVALID_EDITION instead of being loaded.
                if (!TextUtils.isEmpty(pageCollection.getEditionGuid())) {
                    loadCompleteEdition(context, activity, fragmentManager, pageCollection, contentOptions, loadListener);
                } else {
                    if (loadListener != null) {
                        loadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                    }
                }
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }

    @Override
    public void loadJson(Context context, JSONObject loadJson, ContentOptions contentOptions, ReaderLoadListener readerLoadListener) {
        if (contentOptions != null) {
            try {
                // Parses the JSON with a ReaderEditionParser built with an empty string; any
                // result other than a ReaderEdition counts as an invalid edition.
                Object parserObject = mReaderManager.getParserManager().parse(new ReaderEditionParser(""), loadJson, null);
                if (parserObject instanceof ReaderEdition) {
                    // The null activity, and the null FragmentManager added by that overload, send
                    // loadCompleteEdition down the branch that starts a new reader activity.
                    loadEdition(context, null, (ReaderEdition) parserObject, contentOptions, readerLoadListener);
                } else {
                    if (readerLoadListener != null)
                        readerLoadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }

    @Override
    public void loadJsonString(Context context, String loadJson, ContentOptions contentOptions, ReaderLoadListener readerLoadListener) {
        if (contentOptions != null) {
            try {
                // Parse errors are caught in their own block and reported, and the null jsonObject
                // is still passed on to loadJson.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(loadJson);
                } catch (Throwable e) {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(e);
                    ReaderManager.reportError(contentException);
                }
                loadJson(context, jsonObject, contentOptions, readerLoadListener);
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }

    @Override
    public void loadPageIds(Context context, List<String> pageIds, ContentOptions contentOptions, ReaderLoadListener readerLoadListener) {
        if (contentOptions != null) {
            try {
                // Always targets PSReaderContainerActivity, whatever contentOptions.activityClass
                // holds, and never calls the listener, even on failure.
                Intent readerIntent = new Intent(context, PSReaderContainerActivity.class);
                // The cast throws ClassCastException for any List that is not an ArrayList; like a
                // null fragmentClass on the next lines, that failure is only reported through the
                // catch below.
                readerIntent.putStringArrayListExtra("arg_use_pages", (ArrayList<String>) pageIds);
                readerIntent.putExtra("arg_pagenum", contentOptions.pageNum);
                readerIntent.putExtra("arg_fragment_type", contentOptions.fragmentClass.getCanonicalName());
                context.startActivity(readerIntent);
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }

    /**
     * The reader is registered on the container first; the fragment is committed only when the
     * container is an AppCompatActivity and the reader is a Fragment, always with back stack on
     * and the tag "arg_reader_fragment".
     */
    public void loadReaderFragment(IReaderContainer readerContainer, FragmentManager fragmentManager, int containerId, IReader<? extends PageCollection> readerFragment) {
        if (readerContainer != null) {
            try {
                readerContainer.setReader(readerFragment);
                if (readerContainer instanceof AppCompatActivity && readerFragment instanceof Fragment) {
                    AppCompatActivity activity = (AppCompatActivity) readerContainer;
                    loadReaderFragment(activity, fragmentManager, containerId, "arg_reader_fragment", true, readerFragment);
                }
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }

    @Override
    public void loadUrl(Context context, String url, ContentOptions contentOptions, ReaderLoadListener loadListener) {
        try {
            // Bridges the feed callback into the JSON path: a delivered feed's content string goes
            // to loadJsonString with the same options, and a feed failure is forwarded unchanged
            // to the listener.
            IContentManager.IContentListener<Feed> contentListener = new IContentManager.IContentListener<Feed>() {
                @Override
                public void deliverContent(Feed content) {
                    try {
                        loadJsonString(context, content.getContent(), contentOptions, loadListener);
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }

                @Override
                public void failed(ContentException exception) {
                    try {
                        if (loadListener != null) {
                            loadListener.failed(exception);
                        }
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                }
            };
            // The content manager fetches the feed for the URL and answers through
            // contentListener, so the listener's results arrive through that callback.
            mReaderManager.getContentManager().getFeed(url, contentListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public <T extends PageCollection> IReader<T> getReaderFragment(PageCollection pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener) {
        IReader readerFragment = null;
        if (contentOptions != null) {
            try {
                if (contentOptions.fragmentClass != null) {
                    try {
                        // If the class does not implement IReader the cast throws, readerFragment
                        // stays null, and the listener gets an EXCEPTION that carries the cause.
                        readerFragment = (IReader) contentOptions.fragmentClass.newInstance();
                        //Set parameters
                        if (pageCollection != null) {
                            // Options, page type and collection are set before loaded() is called,
                            // and only when a collection exists.
                            readerFragment.setContentOptions(contentOptions);
                            readerFragment.setPageType(contentOptions.pageType);
                            readerFragment.setPageCollection(pageCollection);
                            if (loadListener != null) {
                                loadListener.loaded();
                            }
                        } else {
                            // With a null collection the new instance is still returned,
                            // unconfigured, after failed() reports INVALID_PAGES.
                            ContentException e = new ContentException(ContentException.Reason.INVALID_PAGES, TAG);
                            e.setInternalException(new Exception("edition is null"));
                            if (loadListener != null) {
                                loadListener.failed(e);
                            }
                        }
                    } catch (Throwable e) {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                        if (loadListener != null) {
                            loadListener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                } else {
                    if (loadListener != null) {
                        loadListener.failed(new ContentException(ContentException.Reason.UNKNOWN, TAG));
                    }
                }
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
        // Null when the options or fragmentClass are null or instantiation failed; the caller then
        // passes that null on, as loadCompleteEdition does.
        return readerFragment;
    }

    @Override
    public void loadUrl(Context context, String url, ReaderLoadListener loadListener) {
        try {
            loadUrl(context, url, new ContentOptions(), loadListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadReaderFragment(IReaderContainer readerContainer, int containerId, IReader<? extends PageCollection> pageCollectionReader) {
        try {
            loadReaderFragment(readerContainer, null, containerId, pageCollectionReader);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadEdition(Context context, AppCompatActivity activity, PageCollection pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener) {
        try {
            loadEdition(context, activity, null, pageCollection, contentOptions, loadListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadJson(Context context, JSONObject loadJson, ReaderLoadListener loadListener) {
        try {
            loadJson(context, loadJson, new ContentOptions(), loadListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadJsonString(Context context, String loadJson, ReaderLoadListener loadListener) {
        try {
            loadJsonString(context, loadJson, new ContentOptions(), loadListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    public void loadReaderFragment(AppCompatActivity activity, FragmentManager fragmentManager, int viewId, String tag, boolean addToBackStack, IReader<? extends PageCollection> pageCollectionReader) {
        try {
            // A reader that is not a Fragment makes this cast throw, and the error is reported
            // through the catch.
            Fragment fragmentView = (Fragment) pageCollectionReader;
            // FragmentManager throws IllegalStateException for transactions committed after state
            // is saved, so nothing is committed while the activity is destroyed, finishing,
            // changing configuration, or the fragment's state is saved.
            if (!activity.isDestroyed() && !activity.isChangingConfigurations() && !activity.isFinishing() && !fragmentView.isStateSaved()) {
                // A null manager falls back to the activity's support FragmentManager.
                FragmentTransaction ft = (fragmentManager == null ? activity.getSupportFragmentManager() : fragmentManager).beginTransaction();
                // Any negative view id, such as the -1 default, replaces the whole
                // android.R.id.content area; otherwise only that container's fragment is replaced.
                if (viewId > -1) {
                    ft.replace(viewId, fragmentView, tag);
                } else {
                    ft.replace(android.R.id.content, fragmentView, tag);
                }

                if (addToBackStack) {
                    // Adding to the back stack lets the back button undo the replace and bring
                    // back the previous fragment.
                    ft.addToBackStack(null);
                }

                // commit() is asynchronous, so the fragment is attached on a later pass of the
                // main thread, not when this method returns.
                ft.commit();
            } else {
                // Nothing is committed in this case; the problem is only logged.
                Log.wtf(TAG, "Invalid activity state. You are attempting to load the reader fragment while the activity is in a state which does not allow for it.");
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadEdition(Context context, PageCollection pageCollection, ReaderLoadListener loadListener) {
        try {
            // With a null activity this reaches the branch of loadCompleteEdition that starts a
            // new reader activity.
            loadEdition(context, null, pageCollection, new ContentOptions(), loadListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadEdition(Context context, String editionId, ReaderLoadListener loadListener) {
        try {
            loadEdition(context, editionId, new ContentOptions(), loadListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadEdition(Context context, String editionId, ContentOptions contentOptions, ReaderLoadListener loadListener) {
        try {
            // The id is wrapped in a new ReaderEdition with only its id set, so whether it loads
            // depends on the guid check in loadEdition.
            ReaderEdition pageCollection = new ReaderEdition();
            pageCollection.setId(editionId);
            loadEdition(context, null, pageCollection, contentOptions, loadListener);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadReaderFragment(AppCompatActivity activity, int viewId, String tag, boolean addToBackStack, IReader<? extends PageCollection> pageCollectionReader) {
        try {
            loadReaderFragment(activity, null, viewId, tag, addToBackStack, pageCollectionReader);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    public void loadReaderFragment(AppCompatActivity activity, FragmentManager fragmentManager, int viewId, boolean addToBackStack, IReader<? extends PageCollection> pageCollectionReader) {
        try {
            // Fixes the fragment tag to "arg_reader_fragment" while keeping the caller's
            // FragmentManager.
            loadReaderFragment(activity, fragmentManager, viewId, "arg_reader_fragment", addToBackStack, pageCollectionReader);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadReaderFragment(AppCompatActivity activity, int viewId, boolean addToBackStack, IReader<? extends PageCollection> pageCollectionReader) {
        try {
            // Fixes the tag to "arg_reader_fragment"; the null FragmentManager added further down
            // means the activity's own manager is used.
            loadReaderFragment(activity, viewId, "arg_reader_fragment", addToBackStack, pageCollectionReader);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    public void loadReaderFragment(AppCompatActivity activity, IReader<? extends PageCollection> pageCollectionReader) {
        try {
            // View id -1 fills android.R.id.content, and back stack is on.
            loadReaderFragment(activity, -1, true, pageCollectionReader);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void loadReaderFragment(AppCompatActivity activity, int viewId, String tag, IReader<? extends PageCollection> pageCollectionReader) {
        try {
            // Back stack is always on for this overload.
            loadReaderFragment(activity, viewId, tag, true, pageCollectionReader);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }
}
