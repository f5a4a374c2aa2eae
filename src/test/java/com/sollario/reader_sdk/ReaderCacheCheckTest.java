/*
 * Robolectric tests of the reader SDK against its own stores and a local server. One test seeds
 * two cache records, starts ReaderManagerInstance and checks the refusal, the init request, the
 * rewritten check file and which record survives. Others send a TemplateEdition through a Parcel,
 * store template and advert pages through PSContentManager and read them back, count the link asks
 * of two banners, and check a PDF spread's written state. The helpers build a cache record, run
 * work on a joined thread, and turn a content listener into a blocking result.
 */
package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.ads.AdView;
import com.sollario.reader_sdk.activity.reader.PSReaderContainerActivity;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.PSContentManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.object.config.PSConfigEditionRules;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.db.CacheDatabase;
import com.sollario.reader_sdk.component.object.db.dao.CacheDao;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.fragment.page.edition.pdf.PSPdfPageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import standin.StandInServer;

/**
 * When the app's cache folder was wiped since the last start (the check file in it is gone), the
 * reader's start first drops the cache records whose files are gone, writes the check file again
 * and only then asks the licence service, which refuses.
 * The reader's stored content (editions and pages) is checked here too, reached directly without a
 * licensed start.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderCacheCheckTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * The record keeps its file as a folder and a name, taken here from the file's parent and
     * name.
     */
    private static CachedObject record(String key, File file) {
        CachedObject record = new CachedObject();
        record.setKey(key);
        record.setDirPath(file.getParent());
        record.setFilename(file.getName());
        return record;
    }

    /** Room refuses the main thread, so the records are read and written on a thread of their own. */
    private static void onWorker(Runnable work) throws InterruptedException {
        // join makes the caller wait until the work is done, so the records are in place before
        // the start and read before the assertions.
        Thread worker = new Thread(work);
        worker.start();
        worker.join();
    }

    /** Waits for the pages a content manager call hands its listener; a failure it reports is thrown. */
    private static List<? extends BaseReaderPage> pages(
            Consumer<IContentManager.IContentListListener<List<? extends BaseReaderPage>>> call) throws Exception {
        // The future is completed by whichever callback comes first.
        CompletableFuture<List<? extends BaseReaderPage>> answer = new CompletableFuture<>();
        call.accept(new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
            @Override
            public void deliverContent(List<? extends BaseReaderPage> content) {
                answer.complete(content);
            }

            @Override
            public void failed(ContentException exception) {
                answer.completeExceptionally(exception);
            }
        });
        // get waits up to 20 seconds and throws a TimeoutException if no callback comes, or an
        // ExecutionException wrapping the ContentException passed to failed.
        return answer.get(20, TimeUnit.SECONDS);
    }

    /**
     * Both test pages use the page type "template", so a query by type matches them; only the
     * edition and bookmark flag differ.
     */
    private static TemplatePage templatePage(String id, String editionGuid, boolean bookmarked) {
        TemplatePage page = new TemplatePage();
        page.setId(id);
        page.setEditionGuid(editionGuid);
        page.setPageType("template");
        page.setIsBookmarked(bookmarked);
        return page;
    }

    @Test
    public void aWipedCacheDropsRecordsOfGoneFilesBeforeTheLicenceCheck() throws Exception {
        // The host property is saved and restored in the finally block, so whatever value it takes
        // during this test does not carry over to other tests.
        String host = System.getProperty(StandInServer.HOST_PROPERTY);
        try (StandInServer server = StandInServer.startForApp(data.getRoot().toPath())) {
            Application app = ApplicationProvider.getApplicationContext();
            // ReaderPreferences gets the app context before the first preference is written.
            ReaderPreferences.setContext(app);
            ReaderPreferences.addInternalPref("firstInit", false);
            File checkFile = new File(app.getCacheDir(), "psReaderCacheCheck");
            // The check file being absent is the wiped-cache case this test needs.
            assertFalse(checkFile.exists());
            // Only the first record's file is created on disk; the second points at a file that
            // never exists.
            File kept = data.newFile("page-1.jpg");
            CacheDao records = CacheDatabase.initDb(app).cacheDao();
            onWorker(() -> {
                records.insert(record("kept", kept));
                records.insert(record("gone", new File(data.getRoot(), "page-2.jpg")));
            });

            CountDownLatch answered = new CountDownLatch(1);
            // The verdict starts true, so only an actual refusal from the callback can make the
            // assertion below pass.
            AtomicBoolean verdict = new AtomicBoolean(true);
            ReaderManagerInstance.init(new ReaderManager(app), "a-key-of-the-test", isSuccess -> {
                verdict.set(isSuccess);
                answered.countDown();
            });
            long deadline = System.currentTimeMillis() + 20000;
            // Each 50 ms wait is followed by idling the main looper, for at most 20 seconds.
            while (!answered.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
            }

            // A zero count shows the callback ran before the deadline.
            assertEquals(0, answered.getCount());
            assertFalse(verdict.get());
            // The server saw the licence request, so the start did reach the licence check.
            assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("epaper/init")));
            assertTrue(checkFile.exists());
            CachedObject[] found = new CachedObject[2];
            onWorker(() -> {
                found[0] = records.getCachedObjectByKey("kept");
                found[1] = records.getCachedObjectByKey("gone");
            });
            // The record whose file exists is kept and the one whose file is gone is removed.
            assertNotNull(found[0]);
            assertNull(found[1]);
        } finally {
            if (host == null) {
                System.clearProperty(StandInServer.HOST_PROPERTY);
            } else {
                System.setProperty(StandInServer.HOST_PROPERTY, host);
            }
        }
    }

    @Test
    public void aTemplateEditionSentThroughAParcelKeepsItsSectionsPulloutsAndRules() {
        // Every field set here is compared after the round trip, including the key 3 of the
        // SparseArray.
        TemplateEdition edition = new TemplateEdition();
        edition.setEditionGuid("edition-1");
        edition.setFlow("vertical");
        edition.setLive(true);
        edition.setEpochPubDate(1700000000L);
        TemplateSection section = new TemplateSection();
        section.setName("News");
        edition.setTemplateSections(Collections.singletonList(section));
        TemplatePullout pullout = new TemplatePullout();
        pullout.setSectionid("pullout-1");
        edition.setTemplatePullouts(Collections.singletonList(pullout));
        SparseArray<String> browserSections = new SparseArray<>();
        browserSections.put(3, "Sport");
        edition.setPageBrowserSections(browserSections);
        PSConfigEditionRules rules = new PSConfigEditionRules();
        rules.setPhoneTemplate("phone");
        edition.setEditionRules(rules);

        Parcel parcel = Parcel.obtain();
        edition.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to zero before the edition is
        // read back.
        parcel.setDataPosition(0);
        TemplateEdition received = TemplateEdition.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the new edition has been built from it.
        parcel.recycle();

        assertEquals("edition-1", received.getEditionGuid());
        assertEquals("vertical", received.getFlow());
        assertTrue(received.isLive());
        assertEquals(1700000000L, received.getEpochPubDate());
        assertEquals("News", received.getTemplateSections().get(0).getName());
        assertEquals("pullout-1", received.getTemplatePullouts().get(0).getSectionid());
        assertEquals("Sport", received.getPageBrowserSections().get(3));
        assertEquals("phone", received.getEditionRules().getPhoneTemplate());
    }

    @Test
    public void askingForTemplatePagesOfAllEditionsNotOnlyBookmarksGivesEveryPage() throws Exception {
        // The content manager is used directly, with no licensed start.
        PSContentManager content = new PSContentManager(new ReaderManager(ApplicationProvider.getApplicationContext()));
        List<BaseReaderPage> stored = Arrays.asList(templatePage("page-1", "edition-1", true), templatePage("page-2", "edition-2", false));
        // The insert is waited for through the same helper, so the query below sees both pages;
        // the returned list is ignored.
        pages(listener -> content.insertPages(stored, "template", listener));
        ContentOptions options = new ContentOptions();
        options.pageType = "template";
        options.bookmarked = false;

        // A null edition guid with bookmarked false must return both pages, the one not bookmarked
        // and the bookmarked one, across two editions.
        List<? extends BaseReaderPage> found = pages(listener -> content.getPageListFromDb((String) null, options, listener));

        assertEquals(2, found.size());
    }

    @Test
    public void advertPagesAreStoredAndReadBack() throws Exception {
        PSContentManager content = new PSContentManager(new ReaderManager(ApplicationProvider.getApplicationContext()));
        PageZero advert = new PageZero();
        advert.setId("advert-1");
        advert.setEditionGuid("edition-1");
        advert.setPageType("advert");
        // The insert's page type matches the query's type below.
        pages(listener -> content.insertPages(Collections.singletonList(advert), "advert", listener));
        ContentOptions options = new ContentOptions();
        options.pageType = "advert";

        List<? extends BaseReaderPage> found = pages(listener -> content.getPageListFromDb("edition-1", options, listener));

        // Only the one advert page is stored, so exactly one comes back for edition-1 and it keeps
        // its id.
        assertEquals(1, found.size());
        assertEquals("advert-1", found.get(0).getId());
    }

    /** Each ad request asks the reader for the page's link once, so the asks count the requests of both banners. */
    @Test
    public void withBothBannersShownEachKeepsItsOwnRefresh() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AtomicInteger requests = new AtomicInteger();
        // The activity is only constructed, never started; its instance initialiser hands it two
        // banners.
        new PSReaderContainerActivity() {
            {
                fetchAdd(new AdView(app));
                fetchAdd(new AdView(app));
            }

            @Override
            protected String getContentUrl() {
                // Each ask is counted and answered with null.
                requests.incrementAndGet();
                return null;
            }
        };

        // the second round of both banners comes 15 s after the first; the top one's stopping
        // would leave the fourth request to the bottom banner's third round, 30 s in
        long deadline = System.currentTimeMillis() + 20000;
        // The count is polled every 100 ms for at most 20 seconds.
        while (requests.get() < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }

        assertEquals(4, requests.get());
    }

    private static ReaderPage pdfPage(String id) {
        ReaderPage page = new ReaderPage();
        page.setId(id);
        page.setEditionGuid("edition-1");
        return page;
    }

    /** A PDF page fragment that records each page of a spread as saved, as saving a page's overlays does. */
    public static class SavingPdfPageFragment extends PSPdfPageFragment {
        /**
         * Each page is marked as saved on its own before the spread of both is asked about.
         */
        boolean spreadWrittenAfterSavingEachPage(ReaderPage left, ReaderPage right) {
            writeHasWrittenOverlays(left);
            writeHasWrittenOverlays(right);
            return hasWrittenOverlays(new PageGroup(left, right));
        }
    }

    @Test
    public void aSpreadWhosePagesWereBothSavedIsSeenAsWritten() {
        SavingPdfPageFragment fragment = new SavingPdfPageFragment();
        // The activity is only created, and the fragment is added without a container, so it gets
        // no view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();

        // Two consecutive pages of one edition form the spread.
        assertTrue(fragment.spreadWrittenAfterSavingEachPage(pdfPage("page-2"), pdfPage("page-3")));
    }
}
