/*
 * Shows a swipeable gallery of images with gifs left out. createIntent filters the caller's list
 * into a static list and converts the selected position. onCreate reads that position, and the
 * pager adapter reads the static list directly, so createIntent must run before the activity
 * starts. A static count of live instances lets onDestroy release the shared list only when the
 * last instance goes away outside a configuration change.
 */
package com.sylavel.api.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import gallery.ImageFragment;

import com.sylavel.api.content.model.Image;

import java.util.ArrayList;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class GalleryActivity extends AppCompatActivity {

    /**
     * This list is shared by every instance and by createIntent; it becomes null after the last
     * instance is destroyed, and the adapter then reports zero pages.
     */
    static private List<Image> images;
    static private int activeInstances = 0;
    static private int gifCount = 0;
    private ViewPager pager;
    private int selectedIndex;
    private GalleryPagerAdapter adapter;

    /**
     * imageList must be non-empty and selected a valid index into it. The method returns null when
     * the selected image is a gif, and by then the static list and gif count have already been
     * reset.
     */
    public static Intent createIntent(Context context, List<Image> imageList, int selected) {
        Intent intent = new Intent(context, GalleryActivity.class);

        GalleryActivity.images = new ArrayList<>();
        GalleryActivity.gifCount = 0;

        if (imageList.get(selected).getFormat() != null && ("gif".equals(imageList.get(selected).getFormat().toLowerCase()))) {
            return null;
        }

        // Gifs are dropped from the pager list, so the selection moves back by the gifs before it.
        int gifsBeforeSelected = 0;
        for (int i = 0; i < imageList.size(); i++) {
            Image image = imageList.get(i);
            if (image.getFormat() != null && "gif".equals(image.getFormat().toLowerCase())) {
                gifCount++;
                if (i < selected) {
                    gifsBeforeSelected++;
                }
            } else {
                GalleryActivity.images.add(image);
            }
        }

        // Example: formats [jpg, gif, png, gif, jpg] with selected 4 give images [jpg, png, jpg]
        // and gifsBeforeSelected 2, so the extra is 2, the same jpg in the filtered list.
        intent.putExtra("extra_SELECTED", selected - gifsBeforeSelected);

        return intent;
    }

    private void onCloseClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstances++;


        setContentView(R.layout.activity_gallery);

        // Falls back to the first page when the extra is absent.
        selectedIndex = getIntent().getIntExtra("extra_SELECTED", 0);
        pager = findViewById(R.id.galleryPager);
        adapter = new GalleryPagerAdapter(getSupportFragmentManager());
        final ScrollingPagerIndicator indicatorView = findViewById(R.id.pageIndicator);
        ImageView close = findViewById(R.id.ImageButtonGalleryClose);
        close.setColorFilter(getResources().getColor(android.R.color.white));
        pager.setAdapter(adapter);
        // Set after the adapter is attached, so the index addresses the filtered list.
        pager.setCurrentItem(selectedIndex);
        indicatorView.attachToPager(pager);

        close.setOnClickListener(v -> onCloseClicked(v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        activeInstances--;

        // Clearing while another instance is alive, or while this one is being recreated (e.g.
        // on rotation), would empty its pager.
        if (images != null && activeInstances == 0 && !isChangingConfigurations()) {
            images.clear();
            images = null;
        }
    }

    public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return GalleryActivity.images == null ? 0 : GalleryActivity.images.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Each page is a new fragment built from the image's link and caption; the state
            // adapter may destroy and recreate it as the user swipes.
            Image image = GalleryActivity.images.get(i);
            return ImageFragment.newInstance(image.getLink(), image.getCaption());
        }
    }
}
