/*
 * Turns a story JSON object into a NewsStory model. A new NEWS_STORY content first gets the shared
 * fields from ContentJsonMapper, then optional scalar keys, live coverage, date, paid status, one
 * lead medium, gallery images, bullets and a body of paragraphs. Nested items such as the lead
 * video, the primary image and each body entry go back through ContentDeserializer, which picks a
 * deserializer from their content type, and this class then reads extra keys from the same JSON.
 * readVideo handles the lead video and stores its result as the story's primary video. Most keys
 * are optional, guarded by has or a null check, but some are read unconditionally and so must
 * exist.
 */
package com.sylavel.api.content.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentFactory;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Custom;
import com.sylavel.api.content.model.HTMLText;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.api.content.model.Video;
import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.content.parse.ContentJsonMapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration for JSON deserialization by Gson, which is handled by this class.
 */
public class NewsStoryDeserializer implements JsonDeserializer<NewsStory> {

    /**
     * Default constructor.
     */
    public NewsStoryDeserializer() {
    }

    /**
     * Populates a {@link Video} video from configured JsonObject and adds it to a {@link NewsStory} model.
     * @param typeOfT   - The {@link Type} of the object to deserialize to
     * @param context   - deserialization context
     * @param newsStoryJsonObject   - The JsonObject of all News Story data
     * @param valueToExtract    - Label of which section to extract e.g. 'primary_video' or 'video'
     * @param newsStory    - NewsStory model to populate with video data
     */
    private void readVideo(Type typeOfT, JsonDeserializationContext context, JsonObject newsStoryJsonObject, String valueToExtract, NewsStory newsStory) {
        // getAsJsonObject returns null when valueToExtract is absent, so the caller passes only a
        // key it has already checked as non-null.
        final JsonObject jsonObject = newsStoryJsonObject.getAsJsonObject(valueToExtract);
        // The nested object must resolve through ContentDeserializer to video content because the
        // result is cast to Video; title, caption, accessType, image and duration are then read
        // without checks, so each must be present.
        final Video video = (Video) new ContentDeserializer().deserialize(jsonObject, typeOfT, context);
        video.setVideoTitle(jsonObject.get("title").getAsString());
        video.setCaption(jsonObject.get("caption").getAsString());
        video.setVideoAccessType(jsonObject.get("accessType").getAsString());
        // The thumbnail is a bare Image holding only the link from the "image" key, and that same
        // string is stored again as the thumbnail link below.
        final Image thumpNail = new Image();
        thumpNail.setLink(jsonObject.get("image").getAsString());
        video.setThumbnailImage(thumpNail);

        if (jsonObject.has("aspectRatio")) {
            video.setAspectRatio(jsonObject.get("aspectRatio").getAsString());
        }

        video.setThumbnailLink(jsonObject.get("image").getAsString());
        // originId is taken from the outer story object, not from the nested video object.
        video.setOriginId(newsStoryJsonObject.get("originId").getAsString());
        video.setDuration(jsonObject.get("duration").getAsInt());

        // Whether read from "primary_video" or "video", the result is stored as the primary video;
        // valueToExtract only chooses which nested object is read.
        newsStory.setPrimaryVideo(video);
    }

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     *
     * @param json    - the JSON from which to deserialize
     * @param typeOfT - The {@link Type} of the object to deserialize to
     *
     * @return the deserialized {@link NewsStory}
     *
     * @throws JsonParseException if json is not in the expected format of newsStory
     */
    @Override
    public NewsStory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();

        final NewsStory newsStory = (NewsStory) ContentJsonMapper.fillCommonFields((NewsStory) ContentFactory
                .createContent(ContentType.NEWS_STORY), jsonObject);

        // Each scalar key is copied only when present, so absent keys leave the model as created;
        // a present key of the wrong JSON type makes its getAs call throw.
        if (jsonObject.has("headline")) {
            newsStory.setTitle(jsonObject.get("headline").getAsString());
        }
        if (jsonObject.has("standfirst")) {
            newsStory.setStandFirst(jsonObject.get("standfirst").getAsString());
        }
        if (jsonObject.has("keywords")) {
            newsStory.setKeywords(jsonObject.get("keywords").getAsString());
        }
        if (jsonObject.has("description")) {
            newsStory.setDescription(jsonObject.get("description").getAsString());
        }
        if (jsonObject.has("byline")) {
            newsStory.setByline(jsonObject.get("byline").getAsString());
        }
        // Live coverage is recorded only when both iframeSrc and status exist; an object with just
        // one of them is ignored.
        if (jsonObject.has("live_coverage")) {
            JsonObject liveCoverageObj = jsonObject.getAsJsonObject("live_coverage");
            if (liveCoverageObj.has("iframeSrc") && liveCoverageObj.has("status")) {
                newsStory.setLiveCoverage( new LiveCoverageStatus(liveCoverageObj.get("iframeSrc").getAsString(), liveCoverageObj.get("status").getAsString()));
            }
        }
        if (jsonObject.has("reading_time")) {
            newsStory.setReadingTime(jsonObject.get("reading_time").getAsInt());
        }
        if (jsonObject.has("kicker")) {
            newsStory.setKicker(jsonObject.get("kicker").getAsString());
        }
        if (jsonObject.has("link")) {
            newsStory.setLink(jsonObject.get("link").getAsString());
        }
        if (jsonObject.has("canonical_url")) {
            newsStory.setCanonicalUrl(jsonObject.get("canonical_url").getAsString());
        }
        if (jsonObject.has("collection_id")) {
            newsStory.setCollectionId(jsonObject.get("collection_id").getAsString());
        }
        if (jsonObject.has("commentsAllowed")) {
            newsStory.setCommentsAllowed(jsonObject.get("commentsAllowed").getAsBoolean());
        }
        if (jsonObject.has("commentsTotal")) {
            newsStory.setCommentsCount(jsonObject.get("commentsTotal").getAsInt());
        }

        // The date string comes from date_live.date.date when date_live is an object; any other
        // non-null value, including an explicit JSON null, passes null to setDate.
        JsonElement dateLiveElement = jsonObject.get("date_live");
        if (dateLiveElement != null) {
            final String dateLive = (dateLiveElement instanceof JsonObject) ?
                    jsonObject.getAsJsonObject("date_live").getAsJsonObject("date").get("date").getAsString() :
                    null;
            newsStory.new Date().setDate(dateLive);
        }

        // valueOf needs the exact enum constant name, because this string is not upper-cased the
        // way content types are; an unknown name throws IllegalArgumentException.
        if (jsonObject.has("paid_status")) {
            newsStory.setPaidStatus(PaidStatus.valueOf(jsonObject.get("paid_status").getAsString()));
        }

        // has_primary_video is read without a presence check, so it must exist. Only one lead
        // medium is taken: primary_video when flagged and present, else video, else the primary
        // image, so images are never read once a video is found.
        if (jsonObject.get("has_primary_video").getAsBoolean() && jsonObject.get("primary_video") != null) {
            // readVideo() extracts a video json structure(called 'primary_video') contained within newsStoryJsonObject and populates a Video object; which added to Newsstory model
            readVideo(typeOfT, context, jsonObject, "primary_video", newsStory);
        } else if (jsonObject.get("video") != null) {
            // readVideo() extracts a video json structure(called 'video') contained within newsStoryJsonObject and populates a Video object; which added to Newsstory model
            readVideo(typeOfT, context, jsonObject, "video", newsStory);
        }
        else if (jsonObject.get("images") != null) {

            // populate images from object with primary images
            JsonObject imagesObj = jsonObject.getAsJsonObject("images");
            if (imagesObj.get("primary") != null) {
                JsonObject primaryImagesObj = imagesObj.getAsJsonObject("primary");

                // The primary image object is dispatched by its own content type, and only a
                // result of type IMAGE is considered.
                final Content content = new ContentDeserializer().deserialize(primaryImagesObj, typeOfT, context);
                if (content.getContentType() == ContentType.IMAGE) {
                    final Image image = (Image) content;

                    // check they are primary images
                    if ( (image.getReferenceType() == ReferenceType.PRIMARY && image.getImageType() == ImageType.PRIMARY) || (image.getImageType() == ImageType.IMAGE && image.getWidth() == 650 && image.getHeight() == 366) && newsStory.articleHasPrimaryImage() == false) {
                        // Because && binds tighter than ||, an image whose reference and image
                        // type are both PRIMARY is always taken, while an IMAGE-typed image of
                        // exactly 650 by 366 is taken only if the story has no primary image yet;
                        // for example a 650 by 366 IMAGE with reference UNKNOWN passes through the
                        // second test.
                        newsStory.new ImageGroup().setPrimary(image);
                    }
                }
            }
        }

        // Gallery items are built as bare Images rather than through ContentDeserializer, and each
        // item must carry link, description, width and height.
        if(jsonObject.getAsJsonArray("gallery_images") != null) {
            final JsonArray gallery_images = jsonObject.getAsJsonArray("gallery_images");
            if(gallery_images != null) {
                List<Image> galleryImages = new ArrayList<Image>();
                for (int idx = 0; idx < gallery_images.size(); idx++) {
                    final JsonObject jsonImageObjectItem = gallery_images.get(idx).getAsJsonObject();
                    Image image = new Image();
                    image.setLink(jsonImageObjectItem.get("link").getAsString());
                    image.setDescription(jsonImageObjectItem.get("description").getAsString());
                    image.setWidth(jsonImageObjectItem.get("width").getAsInt());
                    image.setHeight(jsonImageObjectItem.get("height").getAsInt());
                    galleryImages.add(image);
                }
                // The list is set on the story even when the array is empty.
                newsStory.setGalleryImages(galleryImages);
            }
        }

        // Each bullet must be a JSON primitive, since getAsString on an object or array throws.
        final JsonArray bulletList = jsonObject.getAsJsonArray("bulletList");
        if(bulletList != null) {
            List<String> bullets = new ArrayList<String>();
            for(JsonElement bullet : bulletList) {
                bullets.add(bullet.getAsString());
            }
            newsStory.setBulletList(bullets);
        }

        // Each body entry must be an object. Its deserialized content is kept only for HTML, IMAGE
        // and CUSTOM types, so entries of any other type are dropped, and the kept ones stay in
        // JSON order.
        final JsonArray bodyArray = jsonObject.getAsJsonArray("body");
        if(bodyArray != null) {
            List<Content> paragraphs = new ArrayList<Content>();
            for (int idx = 0; idx < bodyArray.size(); idx++) {

                final JsonObject jsonObjectItem = bodyArray.get(idx).getAsJsonObject();

                final Content content = new ContentDeserializer().deserialize(jsonObjectItem, typeOfT, context);


                if(content.getContentType() == ContentType.HTML) {
                    HTMLText htmlText = (HTMLText)content;
                    // The "html" key is required here, unlike in HTMLDeserializer.
                    htmlText.setContentType(ContentType.HTML);
                    htmlText.setHtml((jsonObjectItem.get("html")).getAsString());
                    paragraphs.add(htmlText);
                } else if(content.getContentType() == ContentType.IMAGE) {
                    paragraphs.add((Image)content);
                } else if(content.getContentType() == ContentType.CUSTOM) {
                    Custom custom = (Custom)content;
                    // model is required for custom entries, so the has("model") tests below always
                    // hold once this line succeeds; the embed kind is chosen by the first present
                    // key among youtube, twitter, instagram, infogram and nca-et-embed.
                    custom.setModel(jsonObjectItem.get("model").getAsString());
                    if(jsonObjectItem.has("model") && jsonObjectItem.get("youtube") != null) {
                        custom.setSrc(jsonObjectItem.get("src").getAsString());
                        custom.setYoutube_id(jsonObjectItem.get("youtube_id").getAsString());
                        custom.setAllowfullscreen(jsonObjectItem.get("allowfullscreen").getAsString());
                    } else if(jsonObjectItem.has("model") && jsonObjectItem.get("twitter") != null) {
                        custom.setBody(jsonObjectItem.get("body").getAsString());
                        // The tweet id is read from the twitter_id key here.
                        custom.setTweet_id(jsonObjectItem.get("twitter_id").getAsString());
                    } else if(jsonObjectItem.has("model") && jsonObjectItem.get("instagram") != null) {
                        custom.setInstagram_id(jsonObjectItem.get("instagram_id").getAsString());
                    } else if(jsonObjectItem.has("model") && jsonObjectItem.get("infogram") != null) {
                        custom.setInfogram_id(jsonObjectItem.get("infogram_id").getAsString());
                    } else if (jsonObjectItem.has("model") && jsonObjectItem.get("nca-et-embed") != null) {
                        custom.setBody(jsonObjectItem.get("body").getAsString());
                        custom.setHtml(jsonObjectItem.get("html").getAsString());
                    } else {
                        // A promo needs both the subtype and promo keys. Its link fills the promo
                        // link and, when promoImage is present, also the promo image's link, with
                        // width and height read from the body entry itself.
                        if (jsonObjectItem.has("subtype") && jsonObjectItem.get("promo") != null) {
                            custom.setPromoLink(jsonObjectItem.get("link").getAsString());
                            if (jsonObjectItem.get("promoImage") != null) {
                                 final Image image = new Image();
                                image.setLink(jsonObjectItem.get("link").getAsString());
                                image.setWidth(jsonObjectItem.get("width").getAsInt());
                                image.setHeight(jsonObjectItem.get("height").getAsInt());
                                custom.setPromoImage((Image)image);
                            }
                         }
                    }
                    paragraphs.add(custom);
                }
            }
            // Paragraphs are set only when a body array exists, and an empty array gives an empty
            // list.
            newsStory.setParagraphs( paragraphs);
        }
        return newsStory;
    }
}
