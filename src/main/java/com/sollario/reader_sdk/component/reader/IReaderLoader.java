/*
 * Declares the operations for opening reader content: an edition by id or by page collection, a
 * JSON object, a JSON string, a list of page ids, or a URL. It also declares building the reader
 * fragment for a page collection and placing that fragment into an activity view or a reader
 * container. Every load method, and getReaderFragment, takes a ReaderLoadListener;
 * loadReaderFragment does not. Many calls come as overloads that differ only in whether
 * ContentOptions, an activity or a FragmentManager is passed.
 */
package com.sollario.reader_sdk.component.reader;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import com.sollario.reader_sdk.activity.IReaderContainer;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.fragment.reader.IReader;
import java.util.List;
import org.json.JSONObject;

public interface IReaderLoader {

    <T extends PageCollection> IReader<T> getReaderFragment(PageCollection pageCollection, ReaderLoadListener loadListener);
    <T extends PageCollection> void loadCompleteEdition(Context context, AppCompatActivity activity, FragmentManager fragmentManager, T pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener);
    /**
     * The loadEdition overloads take either a PageCollection already in hand or an editionId
     * string. Some also take ContentOptions, an activity and a FragmentManager; this overload
     * takes all three.
     */
    void loadEdition(Context context, AppCompatActivity activity, FragmentManager fragmentManager, PageCollection pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener);
    /**
     * JSON can be handed in already parsed or as a raw string. Both forms exist with and without
     * ContentOptions.
     */
    void loadJson(Context context, JSONObject loadJson, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);
    void loadJsonString(Context context, String loadJson, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);
    /**
     * Takes a list of page id strings instead of one edition.
     */
    void loadPageIds(Context context, List<String> pageIds, ContentOptions contentOptions, ReaderLoadListener readerLoadListener);
    /**
     * The URL form also has an overload without ContentOptions.
     */
    void loadUrl(Context context, String url, ContentOptions contentOptions, ReaderLoadListener loadListener);
    <T extends PageCollection> IReader<T> getReaderFragment(PageCollection pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener);
    void loadUrl(Context context, String url, ReaderLoadListener loadListener);
    /**
     * Places an IReader, such as one from getReaderFragment, through an IReaderContainer and a
     * container id instead of an activity's view.
     */
    void loadReaderFragment(IReaderContainer readerContainer, int containerId, IReader<? extends PageCollection> pageCollectionReader);
    void loadEdition(Context context, AppCompatActivity activity, PageCollection pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener);
    void loadJson(Context context, JSONObject loadJson, ReaderLoadListener loadListener);
    void loadJsonString(Context context, String loadJson, ReaderLoadListener loadListener);
    void loadEdition(Context context, PageCollection pageCollection, ReaderLoadListener loadListener);
    void loadEdition(Context context, String editionId, ReaderLoadListener loadListener);
    void loadEdition(Context context, String editionId, ContentOptions contentOptions, ReaderLoadListener loadListener);
    /**
     * Activity placement takes a view id plus an optional tag and back stack flag. The three
     * overloads cover tag with flag, flag only, and tag only.
     */
    void loadReaderFragment(AppCompatActivity activity, int viewId, String tag, boolean addToBackStack, IReader<? extends PageCollection> pageCollectionReader);
    void loadReaderFragment(AppCompatActivity activity, int viewId, boolean addToBackStack, IReader<? extends PageCollection> pageCollectionReader);
    void loadReaderFragment(AppCompatActivity activity, int viewId, String tag, IReader<? extends PageCollection> pageCollectionReader);
}
