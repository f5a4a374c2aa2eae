/*
 * Robolectric tests for GalleryActivity. A list of Image values goes through
 * GalleryActivity.createIntent, the activity is built from the returned intent, and its
 * galleryPager is checked for page count and current page. The cases cover a tap on a GIF, how the
 * tapped index maps to a page once GIFs are removed, and whether the pager keeps its state when
 * the activity is recreated.
 */
package com.sylavel.api.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.content.model.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Builds an Image from a link and a format and derives its caption from the link, so the
     * fixtures differ only in those two values.
     */
    private static Image image(String link, String format) {
        Image image = new Image();
        image.setLink(link);
        image.setFormat(format);
        image.setDescription("caption " + link);
        return image;
    }

    @Test
    public void opensOnTheTappedImageWithGifsLeftOut() {
        Context context = ApplicationProvider.getApplicationContext();
        List<Image> images = Arrays.asList(image("http://127.0.0.1/a.gif", "gif"), image("http://127.0.0.1/b.jpg", "jpeg"),
                image("http://127.0.0.1/c.jpg", "jpeg"), image("http://127.0.0.1/d.gif", "GIF"), image("http://127.0.0.1/e.jpg", "jpeg"));

        // Index 3 is d.gif, whose format is the upper-case GIF. createIntent gives no intent for
        // it, so the GIF check ignores case.
        assertNull(GalleryActivity.createIntent(context, images, 3));

        Intent intent = GalleryActivity.createIntent(context, images, 2);
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.galleryPager);

        // With both GIFs removed, the pager holds b, c and e, and the tapped index 2 (c.jpg)
        // becomes page 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRotatedGalleryStillShowsItsImages() {
        Context context = ApplicationProvider.getApplicationContext();
        List<Image> images = Arrays.asList(image("http://127.0.0.1/b.jpg", "jpeg"), image("http://127.0.0.1/c.jpg", "jpeg"));
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.createIntent(context, images, 1)).setup();

        // recreate runs the destroy and create cycle of a rotation. Afterwards the pager must
        // again hold both pages and still show page 1.
        controller.recreate();

        ViewPager pager = controller.get().findViewById(R.id.galleryPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }
}
