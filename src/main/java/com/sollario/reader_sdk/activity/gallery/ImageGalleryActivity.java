/*
 * Builds its view in code: a ViewPager with an ImageGalleryAdapter on the support fragment
 * manager. It then asks the content manager for the feed at arg_url. The feed's content is parsed
 * as JSON on the delivering thread, and only the adapter update and the title are posted to the UI
 * thread. A failed fetch or parse goes to ReaderManager.reportError and leaves the pager empty.
 */
package com.sollario.reader_sdk.activity.gallery;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.gallery.ImageGalleryAdapter;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.gallery.ImageGallery;
import com.sollario.reader_sdk.component.parser.content.ImageGalleryParser;

import org.json.JSONObject;

/**
 * A page's image gallery, one image a page: the gallery feed named by "arg_url" is read and
 * parsed, then its images fill the pager. Without the SDK's content manager (a refused start
 * drops it) the pager stays empty.
 */
public class ImageGalleryActivity extends AppCompatActivity {

    private static final String TAG = "PS_" + ImageGalleryActivity.class.getSimpleName();

    protected ViewPager mPager;
    protected ImageGalleryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPager = new ViewPager(this);
        // The pager's fragments are placed into their container by view id, so the code-built
        // pager needs one.
        mPager.setId(com.sollario.reader_sdk.R.id.readerPager);
        setContentView(mPager);
        mAdapter = new ImageGalleryAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);

        String url = getIntent().getStringExtra("arg_url");
        // A missing URL or manager ends set-up quietly, with the empty pager already showing.
        if (url == null || ReaderManagerInstance.getInstance() == null || ReaderManagerInstance.getInstance().getContentManager() == null) {
            return;
        }
        ReaderManagerInstance.getInstance().getContentManager().getFeed(url, new IContentManager.IContentListener<Feed>() {
            @Override
            public void failed(ContentException e) {
                ReaderManager.reportError(e);
            }

            @Override
            public void deliverContent(Feed feed) {
                try {
                    // A JSON or parse error is caught below and reported rather than thrown back
                    // into the content manager.
                    ImageGallery gallery = ReaderManagerInstance.getInstance().getParserManager().parse(new ImageGalleryParser(), new JSONObject(feed.getContent()), null);
                    runOnUiThread(() -> {
                        // The activity may have been closed while the feed loaded, and isFinishing
                        // skips the update then. A null parse result also leaves the pager
                        // unchanged.
                        if (gallery != null && !isFinishing()) {
                            mAdapter.setImageGallery(gallery);
                            mAdapter.setContents(gallery.getImages());
                            setTitle(gallery.getTitle());
                        }
                    });
                } catch (Throwable t) {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
                }
            }
        });
    }
}
