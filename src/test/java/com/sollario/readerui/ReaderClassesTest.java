package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.misc.IClassManager;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.reader.PSReaderLoader;
import com.sollario.reader_sdk.fragment.reader.PSPdfReader;
import com.sollario.readerui.component.NewsstandReaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The newsstand's reader manager registers the reader's own screens, so a reader load whose
 * caller names no reader (as the newsstand's does) opens the reader activity with the PDF reader,
 * which takes the edition's pages as normal ones.
 * The class manager is the one the manager makes after a licensed start; no licence is asked here.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderClassesTest {

    @Test
    public void aLoadThatNamesNoReaderOpensTheRegisteredReader() {
        Application app = ApplicationProvider.getApplicationContext();
        // The subclass hands out a class manager without the licensed start that would otherwise
        // make it.
        NewsstandReaderManager manager = new NewsstandReaderManager(app) {
            // Made once at construction, so every getClassManager call returns the same registered
            // screens.
            final IClassManager classes = getNewClassManager(this);

            @Override
            public IClassManager getClassManager() {
                return classes;
            }
        };
        ReaderEdition edition = new ReaderEdition();
        edition.setEditionGuid("edition-1");

        PSReaderLoader loader = new PSReaderLoader(manager, null);
        // No activity is given, so the started reader is read from the application's shadow.
        loader.loadEdition(app, (AppCompatActivity) null, edition, new ContentOptions(), null);

        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(PSReaderContainerActivity.class.getName(), reader.getComponent().getClassName());
        // The fragment type travels in the extras as the reader class's canonical name.
        assertEquals(PSPdfReader.class.getCanonicalName(), reader.getStringExtra("arg_fragment_type"));
        // the reader activity hands the options on to its reader fragment: an edition's pages are normal ones
        ContentOptions options = reader.getParcelableExtra("arg_content_options");
        assertEquals("normal", loader.getReaderFragment(edition, options, null).getPageType());
    }
}
