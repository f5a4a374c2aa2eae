/*
 * Unit tests for ContentDeserializer. Each feeds it JSON parsed with Gson's JsonParser and casts
 * the result to the model type the deserializer picks from the content type keys. They check which
 * story body blocks survive and in what order, how a promo block yields its image, which type and
 * kind fields HTML and iframe blocks keep, and which video fields are read.
 */
package com.sylavel.api.content.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Custom;
import com.sylavel.api.content.model.HTMLText;
import com.sylavel.api.content.model.IFrame;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Video;

import org.junit.Test;

public class ContentDeserializerTest {
    /**
     * Calls deserialize directly with a null context, so these cases pass only if the deserializer
     * builds every type here without the Gson context.
     */
    private static Content parse(String json) {
        return new ContentDeserializer().deserialize(JsonParser.parseString(json), Content.class, null);
    }

    @Test
    public void storyBodyKeepsHtmlAndCustomBlocksInOrderAndDropsOthers() {
        NewsStory story = (NewsStory) parse("{\"contentType\":\"news_story\",\"content_type\":\"NEWS_STORY\",\"id\":\"s1\","
                + "\"headline\":\"Headline\",\"paid_status\":\"PREMIUM\",\"has_primary_video\":false,\"body\":["
                + "{\"contentType\":\"CUSTOM\",\"content_type\":\"CUSTOM\",\"id\":\"c1\",\"model\":\"m\",\"subtype\":\"s\",\"twitter\":true,\"body\":\"tw\",\"tweet_id\":\"41\",\"twitter_id\":\"42\"},"
                + "{\"contentType\":\"IFRAME\",\"content_type\":\"IFRAME\",\"id\":\"f1\",\"iframeUrl\":\"http://127.0.0.1/x\"},"
                + "{\"contentType\":\"HTML\",\"content_type\":\"HTML\",\"id\":\"h1\",\"type\":\"html\",\"html\":\"<p>Hi</p>\"}]}");

        assertEquals("Headline", story.getTitle());
        assertEquals(PaidStatus.PREMIUM, story.getPaidStatus());
        // Of the three body blocks the IFRAME is dropped, leaving CUSTOM then HTML in their JSON
        // order.
        assertEquals(2, story.getParagraphs().size());
        Custom tweet = (Custom) story.getParagraphs().get(0);
        // The block carries tweet_id 41 and twitter_id 42. The value read back is 42, so the tweet
        // id comes from twitter_id.
        assertEquals("42", tweet.getTweet_id());
        HTMLText html = (HTMLText) story.getParagraphs().get(1);
        assertEquals("<p>Hi</p>", html.getHtml());
    }

    @Test
    public void aPromoWithItsImageInTheStoryBodyGivesAPromoImage() {
        NewsStory story = (NewsStory) parse("{\"contentType\":\"news_story\",\"content_type\":\"NEWS_STORY\",\"id\":\"s2\","
                + "\"headline\":\"Headline\",\"has_primary_video\":false,\"body\":["
                + "{\"contentType\":\"CUSTOM\",\"content_type\":\"CUSTOM\",\"id\":\"p1\",\"model\":\"promo\",\"subtype\":\"promo\",\"promo\":true,"
                + "\"link\":\"http://127.0.0.1/promo.jpg\",\"promoImage\":true,\"width\":600,\"height\":400}]}");

        Custom promo = (Custom) story.getParagraphs().get(0);
        // The promo link and the promo image's link both come from the block's single link key,
        // and the image width of 600 comes from its width key.
        assertEquals("http://127.0.0.1/promo.jpg", promo.getPromoLink());
        assertEquals("http://127.0.0.1/promo.jpg", promo.getPromoImage().getLink());
        assertEquals(600, promo.getPromoImage().getWidth());
    }

    @Test
    public void htmlWithoutTypeKeyKeepsItsContentTypeAndIframeKeepsItsKind() {
        HTMLText html = (HTMLText) parse("{\"contentType\":\"HTML\",\"content_type\":\"HTML\",\"id\":\"h1\",\"html\":\"x\"}");
        // The type key is absent, yet the content type stays HTML.
        assertEquals(ContentType.HTML, html.getContentType());

        IFrame frame = (IFrame) parse("{\"contentType\":\"IFRAME\",\"content_type\":\"IFRAME\",\"id\":\"f1\",\"type\":\"iframe\",\"width\":\"100%\"}");
        // Here the type key becomes the iframe kind, and the width stays the string 100% rather
        // than being read as a number.
        assertEquals("iframe", frame.getIframeType());
        assertEquals("100%", frame.getWidth());
        assertTrue(frame.getContentType() != null);
    }

    @Test
    public void aVideoKeepsItsAspectRatioAndTitle() {
        Video video = (Video) parse("{\"contentType\":\"VIDEO\",\"id\":\"v1\",\"title\":\"Clip\",\"caption\":\"A clip\",\"accessType\":\"free\","
                + "\"image\":\"http://127.0.0.1/v.jpg\",\"aspectRatio\":\"16:9\",\"duration\":30,\"originId\":\"clip-1\",\"originalSource\":\"wire\"}");

        // This JSON has only the contentType key, not content_type, and still yields a Video. The
        // aspect ratio stays the raw 16:9 string and the title comes from the title key.
        assertEquals("16:9", video.getAspectRatio());
        assertEquals("Clip", video.getVideoTitle());
    }
}
