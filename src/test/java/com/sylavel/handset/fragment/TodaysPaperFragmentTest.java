package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.smedia.newspaper.ncntnews.R;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.readerui.fragment.NewsstandFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import standin.StandInServer;

/**
 * The Today's Paper tab hands over to the e-paper SDK: the newsstand fills the tab and the SDK
 * starts behind its licence check. The app ships no licence key, so the check refuses: the SDK
 * stays not ready, the newsstand keeps its loading state and no edition is requested.
 */
@RunWith(RobolectricTestRunner.class)
public class TodaysPaperFragmentTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /** Hilt's fragment component for the tab (the app component injects nothing into it). */
    interface TabComponent extends FragmentComponent, TodaysPaperInjector, GeneratedComponent {
    }

    /** The activity's component, which builds fragment components. */
    interface HostComponent extends FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
    }

    /** A host activity that hands Hilt fragments their component. */
    public static class HostActivity extends FragmentActivity implements GeneratedComponentManager<Object> {
        @Override
        public Object generatedComponent() {
            return (HostComponent) () -> new FragmentComponentBuilder() {
                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    return this;
                }

                @Override
                public FragmentComponent build() {
                    return (TabComponent) fragment -> { };
                }
            };
        }
    }

    @Test
    public void theTabEntersTheReaderAndIsRefusedWithoutALicenceKey() throws Exception {
        String host = System.getProperty(StandInServer.HOST_PROPERTY);
        try (StandInServer server = StandInServer.startForApp(data.getRoot().toPath())) {
            FragmentActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TodaysPaperFragment())
                    .commitNow();

            Fragment newsstand = activity.getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().findFragmentById(R.id.editionContainer);
            assertTrue(newsstand instanceof NewsstandFragment);
            assertNotNull(((NewsstandFragment) newsstand).getMNewsstandManager());

            ShadowLooper.idleMainLooper();

            assertNotNull(ReaderManagerInstance.getInstance());
            assertFalse(ReaderManagerInstance.getInstance().isInitialized());
            SwipeRefreshLayout refresh = activity.findViewById(R.id.ps_newsstand_swipeRefresh);
            assertTrue(refresh.isRefreshing());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.ps_newsstand_scrollContainer).getVisibility());
            assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("epaper/")));
        } finally {
            if (host == null) {
                System.clearProperty(StandInServer.HOST_PROPERTY);
            } else {
                System.setProperty(StandInServer.HOST_PROPERTY, host);
            }
        }
    }
}
