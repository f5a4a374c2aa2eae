package com.sylavel.api.article.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.content.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoItemTest {

    @Test
    public void tappingAnArticleVideoOpensThePlayerWithItsPreroll() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Video video = new Video();
        video.setOriginId("clip-1");
        video.setVideoTitle("Clip title");
        video.setDuration(30000);
        VideoItem item = new VideoItem(activity, video, "news/national", null, "ad-unit", null);

        item.onItemClick(item, new View(activity));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrerollAdsVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("clip-1", intent.getStringExtra("INTENT_EXTRA_VID"));
        assertEquals("Clip title", intent.getStringExtra("video_title"));
        assertTrue(intent.getStringExtra("INTENT_EXTRA_AD_URL").contains("vsec1%3Dnews%26"));
    }
}
