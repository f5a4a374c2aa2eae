/*
 * Shows one news story in a fragment, either as native rows in a RecyclerView or, for long-form
 * stories, as the story's web page in a WebView. Settings travel in an arguments bundle written by
 * the nested builder, read back in onCreate and written again in onSaveInstanceState under the
 * same keys. onCreateView renders a story passed in the bundle at once, or fetches it through
 * TcogService and renders it when the response arrives. buildComponents walks the section layout
 * to turn the story into rows, and the resulting componentList is shared with the connectivity
 * receiver, the pause handler and refreshComponents. onDestroyView tears the WebView and adapter
 * down.
 */
package app.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.android_analytics.InteractionTracker;
import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.api.article.R;
import com.sylavel.api.article.component.ArticleSectionRow;
import com.sylavel.api.article.component.BylineRow;
import com.sylavel.api.article.component.BylineRow2;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.DefaultSectionLayout;
import com.sylavel.api.article.component.EmptyRow;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.ImageRow;
import com.sylavel.api.article.component.QuoteRow;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.article.component.SectionLayout;
import com.sylavel.api.article.component.TextRow;
import com.sylavel.api.article.component.TimePostedItem;
import com.sylavel.api.article.component.TitleItem;
import com.sylavel.api.article.component.VideoItem;
import com.sylavel.api.article.component.WebItem;
import com.sylavel.api.article.fragment.PreFetchLinearLayoutManager;
import com.sylavel.api.article.presenter.LiveCoveragePresenter;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.CollectionType;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Custom;
import com.sylavel.api.content.model.HTMLText;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Video;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.article.render.ConnectivityChecker;
import app.article.render.DateFormatter;
import app.article.render.HtmlUtils;
import app.article.rows.AdRow;
import app.article.rows.ArticleEventListener;
import app.article.rows.ArticleRowCallback;
import app.article.rows.ArticleTheme;
import app.article.rows.CustomHtmlBuilder;
import app.article.rows.EmptyToolbarRow;
import app.article.rows.MoreCoverageRow;
import app.article.rows.PromoRow;
import app.article.rows.TikTokRow;
import app.article.rows.TwitterRow;
import app.article.rows.VisibilityAware;
import app.article.rows.WebViewRow;
import app.factory.WidgetFactory;
import app.longform.LongFormChecker;
import playback.PlaybackChecker;
import app.premium.PremiumVideoBlockerModel;
import com.annimon.stream.Stream;
import app.talsaro.TcogService;
import kotlin.Unit;

public class ArticleFragment extends Fragment {
    /**
     * Passed to TcogService.loadContent when fetching and used as the domain of the Section built
     * for an author profile.
     */
    public String contentDomain;
    /**
     * Updated from each fetched story; when it becomes false and a comment listener exists, that
     * listener is told to disable comments.
     */
    public boolean commentsAllowed = false;
    /**
     * Long-form rendering is considered only when this is true and LongFormChecker matches the
     * story against longFormKeywords.
     */
    public boolean longFormEnabled = false;
    /**
     * Taken from the bundled story's id when a story was passed in, otherwise from the
     * "Article_ID" argument; used for the fetch and for live coverage.
     */
    public String articleId;
    public ArrayList<String> longFormKeywords = new ArrayList<>();
    private NewsStory story;
    /**
     * Set only when the host activity also implements ArticleSection; otherwise stays null and
     * comment state is never pushed.
     */
    private ArticleSection commentListener;
    private String parentSectionName;
    private String adUnitId;
    /**
     * True only when an ad unit id was supplied; it gates the AdRow that buildComponents places in
     * the middle of the body.
     */
    private boolean hasAdUnit = false;
    private String searchEndpoint;
    private RecyclerView recyclerView;
    private SectionLayout articleOrderer;
    /**
     * Supplies the colour for every row type; buildComponents reads it for most section types.
     */
    private ArticleTheme theme;
    private String apiKey;
    private ProgressBar progressBar;
    private String userToken;
    private String productKey;
    /**
     * Holds the HeroRow from the most recent HERO section.
     */
    private HeroRow heroComponent;
    /**
     * The host activity, cast in onAttach; receives coverage-link, premium-video and
     * author-profile callbacks and answers isLoggedIn for the premium overlay.
     */
    private AnalyticsListener host;
    private ArticleRowCallback callback;
    private boolean tabletLayout;
    /**
     * Layout-manager state from the saved bundle, restored in showStory after the adapter is set.
     */
    private Parcelable recyclerState;
    private String prerollAdUrl;
    private String sectionName;
    private String sectionSlug;
    /**
     * The rows from the last buildComponents call, in adapter order; onConnectivityChanged and
     * refreshComponents use its indexes as adapter positions.
     */
    private List<SectionItem> componentList;
    /**
     * Set when an infogram or generic web embed row is added; showStory then uses the larger
     * prefetch value and caches every row view.
     */
    private boolean hasEmbeds;
    /**
     * Counts fetches in flight; it is incremented before a request and decremented on each
     * response, and a story is rendered only when it is back to zero.
     */
    private int pendingRequests = 0;
    /**
     * Passed on to HtmlUtils.toSpanned, HeroRow.setPosition2 and VideoItem.setPlaybackPosition;
     * the builder defaults it to -1, while getInt in onCreate yields 0 when the key is absent.
     */
    private int testingMode;
    private String commentsProvider;
    private String commentsEndpoint;
    /**
     * The CommentsRow instances built so far; onResume calls onAppear on each of them.
     */
    private List<SectionItem> commentComponents;
    private boolean deepLinked;
    /**
     * At most one receiver is registered at a time, because registerConnectivityReceiver always
     * unregisters the previous one first.
     */
    private BroadcastReceiver connectivityReceiver;
    private ArticleViewAdapter adapter;
    /**
     * Becomes true after the long-form page first finishes loading; from then on link taps are
     * offered to other apps instead of loading in place.
     */
    private boolean pageLoaded;
    private boolean scrollableWebview;
    private String appScheme;
    private WebView webView;
    /**
     * Row count at the moment live coverage is started, handed to LiveCoveragePresenter together
     * with the adapter.
     */
    private int liveCoverageIndex;


    /**
     * Wraps each item in an li element inside a single ul, inserting items as they are so they may
     * carry their own markup; for example ["a", "b"] gives "<ul><li>a</li><li>b</li></ul>". The
     * only caller passes a non-empty list.
     */
    private String buildBulletHtml(List<String> items) {
        StringBuilder sb = new StringBuilder();
        sb.append("<ul>");
        for (String item : items) {
            sb.append("<li>");
            sb.append(item);
            sb.append("</li>");
        }
        sb.append("</ul>");
        return sb.toString();
    }

    /**
     * Renders a loaded story into the views created by onCreateView, so recyclerView, webView and
     * progressBar must already exist.
     */
    private void showStory(NewsStory newsStory) {
        // Long-form stories are shown as a web page instead of native rows
        if (!longFormEnabled || !LongFormChecker.matches(newsStory, longFormKeywords)) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            // The adapter has to exist before buildComponents runs, because the DESCRIPTION
            // section may start live coverage, which captures this.adapter.
            this.adapter = new ArticleViewAdapter();
            List<SectionItem> components = buildComponents(newsStory);
            this.adapter.setItems(components);
            // After the adapter holds the rows, each AdRow gets the adapter as its secondary
            // listener.
            for (SectionItem next : components) {
                if (next instanceof AdRow) {
                    ((AdRow) next).setSecondaryListener(this.adapter);
                }
            }
            // Stories with embeds or live coverage get a prefetch value of 5000 instead of 500 and
            // a larger item view cache: 100 views for live coverage, otherwise one per row, so
            // off-screen rows are kept rather than rebound.
            if (this.hasEmbeds || newsStory.hasLiveCoverage()) {
                this.recyclerView.setLayoutManager(new PreFetchLinearLayoutManager(getContext(), 5000));
                this.recyclerView.setItemViewCacheSize(newsStory.hasLiveCoverage() ? 100 : components.size());
            } else {
                this.recyclerView.setLayoutManager(new PreFetchLinearLayoutManager(getContext(), 500));
            }
            this.recyclerView.setAdapter(this.adapter);
            // Scroll state is restored only after the adapter is attached, so the saved position
            // refers to rows that exist.
            if (this.recyclerState != null && this.recyclerView.getLayoutManager() != null) {
                this.recyclerView.getLayoutManager().onRestoreInstanceState(this.recyclerState);
            }
        } else {
            // The long-form page is loaded from the story link with a fixed query marker appended.
            loadWebUrl(newsStory.getLink() + "?news_dna_app_webview");
        }
        // Both paths listen for connectivity changes; repeated calls replace the receiver instead
        // of adding another.
        registerConnectivityReceiver();
    }

    /**
     * Chooses the hero content: a video first, then the primary image, then a substitute image
     * marked PRIMARY; for an ImageGallery story the gallery content from ArticleSectionRow
     * replaces whatever was chosen.
     */
    private Content resolvePrimaryContent(NewsStory newsStory, Set<String> set) {
        Content content = findVideoContent(newsStory, set);
        if (content == null) {
            if (newsStory.images.getPrimary() != null) {
                content = newsStory.images.getPrimary();
            } else {
                content = substituteImageContent(newsStory);
            }
        }
        return newsStory instanceof ImageGallery ? ArticleSectionRow.toGalleryContent(newsStory) : content;
    }

    /**
     * The set holds video ids to skip. With a null set the story's primary video wins if present;
     * otherwise the first related VIDEO whose id is not in the set is returned. For example, with
     * set {"v1"} and related videos v1 then v2, the result is v2, and the primary video is never
     * considered.
     */
    private Content findVideoContent(NewsStory newsStory, Set<String> set) {
        if (set == null && newsStory.getPrimaryVideo() != null) {
            return newsStory.getPrimaryVideo();
        }
        // A story without related content yields no video, so the caller falls back to images.
        if (newsStory.getRelatedContent() == null) {
            return null;
        }
        for (Content next : newsStory.getRelatedContent()) {
            if (next.getContentType() == ContentType.VIDEO && (set == null || !set.contains(next.getId()))) {
                return next;
            }
        }
        return null;
    }

    /**
     * Turns the story into rows by following the section layout's order. Image rows are numbered
     * by their position in a shared images list, and at the end every HeroRow and ImageRow
     * receives that full list. As side effects it sets heroComponent, hasEmbeds,
     * liveCoverageIndex, commentComponents and componentList, and it may start live coverage.
     */
    private List<SectionItem> buildComponents(NewsStory newsStory) {
        ArrayList components = new ArrayList();
        List<Image> images = new ArrayList<>();
        SectionLayout sectionLayout = this.articleOrderer;
        // Without a configured layout, DefaultSectionLayout decides which sections appear and in
        // what order.
        if (sectionLayout == null) {
            sectionLayout = new DefaultSectionLayout();
        }
        for (SectionItem.SectionType sectionType : sectionLayout.getSectionTypes()) {
            switch (sectionType) {
                case TITLE:
                    components.add(new TitleItem(getContext(), newsStory, this.sectionName, this.parentSectionName, this.theme.getTitleColor()));
                    break;
                case BYLINE:
                    if (!(newsStory.getByline() == null || newsStory.getByline().equals(""))) {
                        components.add(new BylineRow(getContext(), newsStory.getByline(), this.theme.getTextColor()));
                    }
                    break;
                case HERO:
                    // A null exclusion set lets the story's primary video take the hero slot.
                    Content heroContent = resolvePrimaryContent(newsStory, null);
                    // When HERO precedes DESCRIPTION, a hero image takes index 0 of the shared
                    // images list, so body image rows are numbered from 1.
                    if (heroContent instanceof Image) {
                        images.add((Image) heroContent);
                    }
                    HeroRow heroRow = new HeroRow(getContext(), newsStory.getSubTitle(), this.sectionName, this.sectionSlug, heroContent, this.theme.getHeroColor(), this.prerollAdUrl, this.host, buildVideoOverlay(heroContent, newsStory));
                    this.heroComponent = heroRow;
                    heroRow.setPosition2(this.testingMode);
                    components.add(this.heroComponent);
                    break;
                case DESCRIPTION:
                    List<Content> body = newsStory.getBody();
                    Map relatedById = new HashMap();
                    if (newsStory.getRelated() != null) {
                        for (Content related : newsStory.getRelated()) {
                            relatedById.put(related.getId(), related);
                        }
                    }
                    // Marks where the body rows begin; the ad position below is measured from
                    // here.
                    int size = components.size();
                    if (body != null) {
                        for (Content content : body) {
                            if (content instanceof HTMLText) {
                                // The HTML is split into blocks; the first becomes the body
                                // TextRow and each remaining block becomes a QuoteRow. splitBlocks
                                // must return at least one block, because remove(0) throws on an
                                // empty list.
                                List<String> splitBlocks = HtmlUtils.splitBlocks(((HTMLText) content).getHtml());
                                components.add(new TextRow(getContext(), HtmlUtils.toSpanned(splitBlocks.remove(0), getContext(), this.testingMode), this.theme.getBodyColor(), SectionItem.SectionType.DESCRIPTION));
                                for (String block : splitBlocks) {
                                    components.add(new QuoteRow(getContext(), block, null));
                                }
                            } else if (content instanceof Video) {
                                Video video = (Video) content;
                                if (video != null) {
                                    VideoItem videoItem = new VideoItem(getContext(), video, this.sectionSlug, this.theme.getVideoColor(), this.prerollAdUrl, this.host);
                                    videoItem.setPlaybackPosition(this.testingMode);
                                    components.add(videoItem);
                                }
                            } else if (content instanceof Image) {
                                Image image = (Image) content;
                                if (image != null) {
                                    // images.size() is read before the image is added, so the
                                    // index given to the row is the image's own position in the
                                    // shared list; with a hero image and two body images, the body
                                    // rows get 1 and 2.
                                    components.add(new ImageRow(getContext(), images.size(), image, this.theme.getCaptionColor(), this.host));
                                    images.add(image);
                                }
                            } else {
                                // Collections of subtype image_gallery become tappable gallery
                                // rows; any other collection becomes a plain ImageRow of its cover
                                // image.
                                if (content instanceof CollectionType) {
                                    CollectionType collectionType = (CollectionType) content;
                                    if ("image_gallery".equalsIgnoreCase(collectionType.getSubtype())) {
                                        try {
                                            Image collectionImage = collectionType.getCollectionImage();
                                            String path;
                                            // The path comes from the collection's own link when
                                            // it has one, else from its image link, and
                                            // ConnectivityChecker.setActive gets TRUE or FALSE to
                                            // match the choice.
                                            if (!TextUtils.isEmpty(collectionType.getLink())) {
                                                path = new URI(collectionType.getLink()).getPath();
                                                ConnectivityChecker.setActive(getContext(), Boolean.TRUE);
                                            } else {
                                                path = new URI(collectionType.getCollectionImage().getLink()).getPath();
                                                ConnectivityChecker.setActive(getContext(), Boolean.FALSE);
                                            }
                                            // Only the last path segment is passed on:
                                            // "/news/gallery/abc" gives "abc", and a path without
                                            // a slash is used whole because lastIndexOf returns
                                            // -1.
                                            components.add(new ImageRow(getContext(), images.size(), collectionImage, this.theme.getCaptionColor(), this.host, newsStory.getTitle(), true, this.appScheme, path.substring(path.lastIndexOf('/') + 1)));
                                            images.add(collectionImage);
                                        } catch (URISyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Image collectionImage2 = collectionType.getCollectionImage();
                                        components.add(new ImageRow(getContext(), images.size(), collectionImage2, this.theme.getCaptionColor(), this.host));
                                        images.add(collectionImage2);
                                    }
                                } else if ((content instanceof Custom) && PlaybackChecker.isAvailable(getContext())) {
                                    Custom custom = (Custom) content;
                                    // The iframe flag starts true for any non-YouTube embed with
                                    // an iframe URL; the Facebook and Maps paths below clear it
                                    // because they build their own iframe HTML.
                                    boolean hasIframe = custom.getIframeUrl() != null && !"youtube".equalsIgnoreCase(custom.getModel());
                                    // Models are matched in order: YouTube, Twitter, Infogram,
                                    // promo subtype, TikTok inside a basic body, then the generic
                                    // HTML path for everything else.
                                    if ("youtube".equalsIgnoreCase(custom.getModel())) {
                                        String src = custom.getSrc();
                                        if (src != null && !TextUtils.isEmpty(src)) {
                                            components.add(new WebViewRow(requireContext(), src));
                                        }
                                    } else if ("twitter".equalsIgnoreCase(custom.getModel()) && !custom.getTweet_id().isEmpty()) {
                                        // A tweet row is added only when the body exists and
                                        // contains either the tweet class or the video class
                                        // marker from CustomHtmlBuilder.
                                        if (!(custom.getBody() == null || (!custom.getBody().contains(CustomHtmlBuilder.twitterTweetClass) && !custom.getBody().contains(CustomHtmlBuilder.twitterVideoClass)))) {
                                            components.add(new TwitterRow(getContext(), custom.getBody()));
                                        }
                                    } else if ("infogram".equalsIgnoreCase(custom.getModel()) && !custom.getInfogram_id().isEmpty()) {
                                        // Infogram embeds load straight from the embed URL built
                                        // from the id, with no inline HTML.
                                        components.add(new WebItem(getContext(), null, false, "https://e.infogram.com/" + custom.getInfogram_id(), null, null, null, this.scrollableWebview, true));
                                        this.hasEmbeds = true;
                                    } else if ("promo".equalsIgnoreCase(custom.getSubtype())) {
                                        // A promo needs an image with a link; otherwise nothing is
                                        // added.
                                        if (!(custom.getPromoImage() == null || custom.getPromoImage().getLink() == null)) {
                                            Image promoImage = custom.getPromoImage();
                                            if (promoImage != null) {
                                                components.add(new PromoRow(getContext(), promoImage, custom.getPromoLink(), null));
                                            }
                                        }
                                    } else if ("basic".equalsIgnoreCase(custom.getModel()) && custom.getBody() != null && custom.getBody().contains("tiktok-embed")) {
                                        components.add(new TikTokRow(getContext(), custom.getBody()));
                                    } else {
                                        // Facebook embeds with a body use iframe HTML and all
                                        // others use the body HTML. Vine content has autoplay
                                        // disabled, and any Google Maps embed is rebuilt as iframe
                                        // HTML. A null result adds no row.
                                        String embedHtml;
                                        if ("facebook".equalsIgnoreCase(custom.getModel()) && custom.getBody() != null) {
                                            embedHtml = CustomHtmlBuilder.buildIframeHtml(custom);
                                            hasIframe = false;
                                        } else {
                                            embedHtml = CustomHtmlBuilder.buildBodyHtml(custom);
                                        }
                                        if (embedHtml != null) {
                                            if (embedHtml.contains("vine.co")) {
                                                embedHtml = CustomHtmlBuilder.disableAutoplay(embedHtml);
                                            }
                                            if (embedHtml.contains("www.google.com/maps")) {
                                                embedHtml = CustomHtmlBuilder.buildIframeHtml(custom);
                                                hasIframe = false;
                                            }
                                            // The generic embed loads against the story's base URL
                                            // and carries the story id and section slug for
                                            // analytics.
                                            WebItem webItem = new WebItem(getContext(), embedHtml, hasIframe, newsStory.getBaseUrl(), null, newsStory.getId(), this.host, this.scrollableWebview, false);
                                            webItem.setAnalyticsInfo(this.sectionSlug, newsStory);
                                            components.add(webItem);
                                            this.hasEmbeds = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Place the ad halfway through the body rows
                    if (PlaybackChecker.isAvailable(getContext()) && this.hasAdUnit) {
                        // Integer division places the ad after half the body rows, rounded down:
                        // with 3 rows before the body and 7 body rows, the size is 10, (10 - 3) /
                        // 2 = 3, and the ad goes in at index 6. With no body rows it goes right
                        // after the earlier rows.
                        components.add(size + ((components.size() - size) / 2), new AdRow(getContext(), SectionItem.SectionType.ADVERTISEMENT, this.adUnitId));
                    }
                    // liveCoverageIndex is the row count at this point, ad included; rows from
                    // later sections still come after it in this list.
                    if (newsStory.hasLiveCoverage() && !newsStory.isLiveCoverageDisabled()) {
                        this.liveCoverageIndex = components.size();
                        startLiveCoverage(newsStory);
                    }
                    break;
                case STANDFIRST:
                    String description = newsStory.getDescription();
                    if (description != null) {
                        // Newlines are stripped and one is appended at the end, so "a\nb" becomes
                        // "ab\n".
                        components.add(new TextRow(getContext(), description.replaceAll("\n", "") + "\n", this.theme.getStandfirstColor(), SectionItem.SectionType.STANDFIRST));
                        break;
                    } else {
                        break;
                    }
                case COMMENTS_BUTTON:
                    if (newsStory.isCommentsAllowed()) {
                        // A missing byline or original source is passed to analytics as an empty
                        // string, and the premium flag comes from the paid status.
                        AnalyticsArticle analyticsArticle = new AnalyticsArticle(newsStory.getTitle(), newsStory.getId(), newsStory.getByline() == null ? "" : newsStory.getByline(), newsStory.getOriginalSource() != null ? newsStory.getOriginalSource() : "", newsStory.getDateLive(), newsStory.getPaidStatus() == PaidStatus.PREMIUM);
                        // The comments listener is the activity only when it implements
                        // CommentsListener; otherwise the row gets null.
                        CommentsRow commentsRow = new CommentsRow(getActivity(), analyticsArticle, this.theme.getCommentsColor(), this.userToken, this.commentsEndpoint, getActivity() instanceof CommentsRow.CommentsListener ? (CommentsRow.CommentsListener) getActivity() : null);
                        commentsRow.setDisplayed(this.tabletLayout);
                        // The row is also kept in commentComponents so onResume can call onAppear
                        // on it.
                        this.commentComponents.add(commentsRow);
                        components.add(commentsRow);
                    }
                    break;
                case TIME_POSTED:
                    components.add(new TimePostedItem(getContext(), DateFormatter.formatDate(newsStory.getDateLive(), false), this.theme.getTextColor()));
                    break;
                case LOGO_BYLINE_TIME_POSTED:
                    // Tapping the author area opens the first author profile through
                    // openAuthorProfile.
                    components.add(new BylineRow2(getContext(), newsStory.getByline(), DateFormatter.formatDateLong(newsStory.getDateLive()), newsStory.getOriginalSource(), newsStory.getReadingTime(), newsStory.getAuthorsProfiles(), this.theme.getBylineColor(), newsStory.getPaidStatus() == PaidStatus.PREMIUM, () -> openAuthorProfile()));
                    break;
                case MORE_COVERAGE:
                    if (newsStory.getMoreCoverage() != null && newsStory.getMoreCoverage().size() > 0) {
                        // Each coverage link tap is forwarded to the host through
                        // openCoverageLink.
                        components.add(new MoreCoverageRow(getActivity(), newsStory.getMoreCoverage(), link -> openCoverageLink(link)));
                    }
                    break;
                case BULLET_LIST:
                    if (newsStory.getBulletList() != null && newsStory.getBulletList().size() > 0) {
                        components.add(new TextRow(getContext(), buildBulletHtml(newsStory.getBulletList()), this.theme.getBodyColor(), SectionItem.SectionType.BULLET_LIST));
                    }
                    break;
                case EMPTY:
                    components.add(new EmptyRow(getContext()));
                    break;
                case EMPTY_TOOLBAR:
                    components.add(new EmptyToolbarRow(getContext()));
                    break;
                default:
                    break;
            }
        }
        // Every hero and image row gets the same full list, so the index each was given earlier
        // points at its own image in it.
        for (SectionItem sectionItem : (List<SectionItem>) components) {
            if (sectionItem instanceof HeroRow) {
                ((HeroRow) sectionItem).setImages(images);
            } else if (sectionItem instanceof ImageRow) {
                ((ImageRow) sectionItem).setImages(images);
            }
        }
        this.componentList = components;
        return components;
    }

    /**
     * The substitute image is used only when its container types include PRIMARY; a missing image
     * or missing container types yield null.
     */
    private Content substituteImageContent(NewsStory newsStory) {
        if (newsStory.substituteImage == null || newsStory.substituteImage.getContainerTypes() == null || !newsStory.substituteImage.getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
            return null;
        }
        return newsStory.substituteImage;
    }

    /**
     * Builds a blocker only for a Video whose access type equals the premium string, ignoring
     * case, while the host reports no login; every other case returns null and HeroRow gets no
     * overlay.
     */
    private PremiumVideoBlockerModel buildVideoOverlay(Content content, NewsStory newsStory) {
        if (content instanceof Video) {
            Video video = (Video) content;
            boolean equalsIgnoreCase = video.getVideoAccessType().equalsIgnoreCase(getContext().getString(R.string.premium));
            String formatDuration = HeroRow.formatDuration(video.getDuration(), requireContext());
            if (equalsIgnoreCase && !this.host.isLoggedIn()) {
                // The first callback asks the host to start a subscription and the second asks it
                // to watch the premium video.
                return new PremiumVideoBlockerModel(video.getVideoTitle(), formatDuration, () -> onPremiumPromptDismissed(), () -> onPremiumVideoWatch());
            }
        }
        return null;
    }

    /**
     * Hands the URI to another app if any activity can handle it and returns true; returning false
     * lets the WebView load the URI itself.
     */
    private boolean openExternalLink(WebView view, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        PackageManager packageManager = view.getContext().getPackageManager();
        if (packageManager == null || packageManager.queryIntentActivities(intent, 0).size() <= 0) {
            return false;
        }
        view.getContext().startActivity(intent);
        return true;
    }

    /**
     * Shows the progress bar until the first page finishes, then reveals the WebView. The URL gets
     * a cookie carrying the user token, and JavaScript, DOM storage and zoom (without on-screen
     * controls) are switched on.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void loadWebUrl(String url) {
        this.recyclerView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        // Hardware layers are used from KitKat on, software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                super.onPageFinished(webView, pageUrl);
                // Once this is set, later navigations go through openExternalLink; before it,
                // redirects during the first load stay inside the WebView.
                ArticleFragment.this.pageLoaded = true;
                webView.clearCache(true);
                ArticleFragment.this.webView.setVisibility(View.VISIBLE);
                ArticleFragment.this.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.e("WebViewError", "Error loading page " + failingUrl + ": " + description + " (Error code: " + errorCode + ")");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e("WebViewError", "SSL Error received: " + sslError.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Newer WebView versions call this overload; before the first page finishes,
                // returning false keeps the navigation in the WebView.
                if (ArticleFragment.this.pageLoaded) {
                    return ArticleFragment.this.openExternalLink(webView, webResourceRequest.getUrl());
                }
                return false;
            }

            // Older WebView versions call the String overload instead, so both apply the same
            // pageLoaded rule.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String link) {
                if (ArticleFragment.this.pageLoaded) {
                    return ArticleFragment.this.openExternalLink(webView, Uri.parse(link));
                }
                return super.shouldOverrideUrlLoading(webView, link);
            }
        });
        // Existing cookies are removed and flushed before the token cookie for this URL is
        // written.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        cookieManager.setCookie(url, "rampart_token=" + this.userToken);
        cookieManager.setAcceptThirdPartyCookies(this.webView, true);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Pages may not load HTTP resources into an HTTPS page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; YourDeviceModel) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.0.0 Mobile Safari/537.36");
        this.webView.loadUrl(url);
    }

    /**
     * Uses this.adapter, which showStory assigns just before buildComponents, and passes the
     * position where live coverage starts.
     */
    private void startLiveCoverage(NewsStory newsStory) {
        new LiveCoveragePresenter(this, this.adapter).loadLiveCoverage(newsStory.getLiveCoverage(), this.sectionSlug, this.articleId, newsStory, this.liveCoverageIndex);
    }

    /**
     * Does nothing when no product key was supplied. Otherwise the request counter is raised
     * before the call so the response handler can tell whether other fetches are still in flight.
     */
    private void fetchStory() {
        if (this.productKey != null) {
            this.pendingRequests++;
            TcogService.loadContent(getActivity().getApplicationContext(), this.articleId, false, this.contentDomain, new Callback<Content>() {
                @Override
                public void onResponse(Call<Content> call, Response<Content> response) {
                    // The counter drops on every HTTP response, successful or not, before the body
                    // is checked.
                    ArticleFragment.this.pendingRequests = ArticleFragment.this.pendingRequests - 1;
                    if (!response.isSuccessful()) {
                        // A non-2xx response or a body that is not a NewsStory is routed to
                        // onFailure, so the user sees the same toast as for a transport error.
                        onFailure(call, new Exception(response.errorBody().toString()));
                    } else if (!(response.body() instanceof NewsStory)) {
                        onFailure(call, new ClassCastException());
                    } else {
                        NewsStory newsStory = (NewsStory) response.body();
                        // An ArticleHost activity learns of the story before it is rendered.
                        if (ArticleFragment.this.getActivity() instanceof ArticleHost) {
                            ((ArticleHost) ArticleFragment.this.getActivity()).onStoryLoaded(newsStory);
                        }
                        ArticleFragment.this.story = newsStory;
                        // Rendering is skipped if the fragment was detached, its view destroyed,
                        // or another fetch is still pending; the story is still stored for later
                        // use.
                        if (ArticleFragment.this.isAdded() && ArticleFragment.this.recyclerView != null && ArticleFragment.this.pendingRequests == 0) {
                            ArticleFragment.this.showStory(newsStory);
                        }
                        // Comment state is applied after rendering, and the listener is only ever
                        // told to disable comments, never to enable them.
                        ArticleFragment.this.commentsAllowed = newsStory.isCommentsAllowed();
                        if (ArticleFragment.this.commentListener != null && !ArticleFragment.this.commentsAllowed) {
                            ArticleFragment.this.commentListener.setCommentsEnabled(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Content> call, Throwable throwable) {
                    // The spinner is hidden first; the network message appears when
                    // PlaybackChecker.isAvailable is false, the generic one only while the
                    // fragment is still added.
                    ArticleFragment.this.progressBar.setVisibility(View.GONE);
                    if (!PlaybackChecker.isAvailable(ArticleFragment.this.getContext())) {
                        Toast.makeText(ArticleFragment.this.getContext(), "Please check your network connection and try again.", Toast.LENGTH_SHORT).show();
                    } else if (ArticleFragment.this.isAdded()) {
                        Toast.makeText(ArticleFragment.this.getContext(), "An unexpected error occurred.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Returns kotlin Unit so the lambda given to MoreCoverageRow has a Unit result.
     */
    private Unit openCoverageLink(String link) {
        this.host.onCoverageLink(link);
        return null;
    }

    /**
     * Called from the premium overlay's first callback and asks the host to start a subscription.
     */
    private Unit onPremiumPromptDismissed() {
        this.host.onPremiumSubscribeRequested();
        return null;
    }

    /**
     * Called from the premium overlay's second callback and asks the host to watch the video.
     */
    private Unit onPremiumVideoWatch() {
        this.host.onPremiumWatchRequested();
        return null;
    }

    /**
     * Opens only the first author profile, as a Section named by the author with the author's id
     * and the content domain; with no profiles the tap does nothing.
     */
    private void openAuthorProfile() {
        if (this.story.getAuthorsProfiles() != null && this.story.getAuthorsProfiles().size() > 0) {
            AbstractContent.AuthorProfile authorProfile = this.story.getAuthorsProfiles().get(0);
            this.host.onAuthorSelected(new Section(authorProfile.getName(), authorProfile.getId(), this.contentDomain));
        }
    }

    /**
     * Removes any earlier receiver before registering a new one. A CONNECTIVITY_CHANGE broadcast
     * without the noConnectivity extra counts as connected.
     */
    private void registerConnectivityReceiver() {
        unregisterConnectivityReceiver();
        this.connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArticleFragment.this.onConnectivityChanged(!intent.getBooleanExtra("noConnectivity", false));
            }
        };
        getContext().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Safe to call twice: the field is cleared after unregistering, so the second call finds null
     * and returns.
     */
    private void unregisterConnectivityReceiver() {
        if (this.connectivityReceiver != null) {
            getContext().unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiver = null;
        }
    }

    /**
     * Tells each VisibilityAware row whether it is visible and refreshes that row, using its index
     * in componentList as the adapter position.
     */
    public void onConnectivityChanged(boolean connected) {
        List<SectionItem> list = this.componentList;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.componentList.size(); i++) {
                SectionItem sectionItem = this.componentList.get(i);
                if (sectionItem instanceof VisibilityAware) {
                    ((VisibilityAware) sectionItem).setVisibleToUser(connected);
                    if (this.adapter != null) {
                        this.adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * If the activity does not implement AnalyticsListener, the cast throws and is logged, leaving
     * host and commentListener null. The row callback is taken independently whenever the activity
     * implements ArticleRowCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.host = (AnalyticsListener) activity;
            if (activity instanceof ArticleSection) {
                this.commentListener = (ArticleSection) activity;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if (activity instanceof ArticleRowCallback) {
            this.callback = (ArticleRowCallback) activity;
        }
    }

    /**
     * Saved state takes precedence over the arguments; both use the keys written by
     * onSaveInstanceState and the builder, so renaming a key in one place means renaming it in all
     * three.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            bundle = getArguments();
        }
        this.theme = (ArticleTheme) bundle.getSerializable("article_theme");
        WidgetFactory.Factory.create(getContext());
        this.story = (NewsStory) bundle.getSerializable("newsstory");
        // A passed-in story's own id overrides the "Article_ID" argument.
        if (this.story != null) {
            this.articleId = this.story.getId();
        } else {
            this.articleId = bundle.getString("Article_ID");
        }
        this.contentDomain = bundle.getString("CONTENT_DOMAIN");
        // hasAdUnit becomes true only when the key is present, matching the builder, which writes
        // the key only when an id was set.
        if (bundle.getString("ad_unit_id") != null) {
            this.adUnitId = bundle.getString("ad_unit_id");
            this.hasAdUnit = true;
        }
        this.searchEndpoint = bundle.getString("SEARCH_ENDPOINT");
        this.apiKey = bundle.getString("API_KEY");
        if (bundle.getString("youtube_api_key") != null) {
            bundle.getString("youtube_api_key");
        }
        this.articleOrderer = (SectionLayout) bundle.getSerializable("article_orderer");
        this.prerollAdUrl = bundle.getString("preroll_ad_url");
        this.productKey = bundle.getString("product_key");
        this.sectionSlug = bundle.getString("section_slug");
        this.sectionName = bundle.getString("section_name");
        this.parentSectionName = bundle.getString("section_name_parent");
        this.tabletLayout = bundle.getBoolean("tablet_layout", false);
        this.testingMode = bundle.getInt("testing_mode");
        this.userToken = bundle.getString("user_token");
        this.commentsProvider = bundle.getString("comments_provider");
        this.commentsEndpoint = bundle.getString("comments_endpoint");
        // A fresh list on each create, so comment rows from an earlier instance are not reused.
        this.commentComponents = new ArrayList();
        this.deepLinked = bundle.getBoolean("is_deep_linked_article", false);
        this.recyclerState = bundle.getParcelable("recycler_view_state");
        this.scrollableWebview = bundle.getBoolean("use_scrollable_webview");
        this.appScheme = bundle.getString("app_scheme");
        this.longFormEnabled = bundle.getBoolean("is_long_form_enabled");
        this.longFormKeywords = bundle.getStringArrayList("long_form_keywords");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent, so the returned view takes its layout parameters from the
        // container it is added to.
        View view = layoutInflater.inflate(R.layout.fragment_article, null);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.articleRecyclerView);
        this.webView = (WebView) view.findViewById(R.id.article_web_view);
        // On tablets the list is centred in a column of articleWidth by padding both sides with
        // half the spare width: a screen 1600 px wide with a 1000 px article width gets 300 px
        // each side. A screen narrower than the article width gets no padding.
        if (this.tabletLayout) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int space = displayMetrics.widthPixels - ((int) getResources().getDimension(R.dimen.articleWidth));
            int padding = 0;
            if (space > 0) {
                padding = space / 2;
            }
            this.recyclerView.setPadding(padding, 0, padding, 0);
            // With clipToPadding off, rows scroll through the padded area instead of being cut off
            // at it.
            this.recyclerView.setClipToPadding(false);
        }
        this.recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Each finger lift counts as a user interaction; the listener always returns
                // false, so touches still reach the rows and scrolling.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                InteractionTracker.onUserInteraction();
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }
        });
        // A story passed through the bundle or saved state is shown at once; otherwise it is
        // fetched and shown when the response arrives.
        if (this.story == null) {
            fetchStory();
        } else {
            showStory(this.story);
        }
        return view;
    }

    /**
     * The WebView is detached from its parent, stopped, blanked and destroyed, and the adapter is
     * released and detached from the list. Both fields are cleared, so a fetch response arriving
     * later skips rendering.
     */
    @Override
    public void onDestroyView() {
        if (this.webView != null) {
            ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null) {
                parent.removeView(this.webView);
            }
            this.webView.stopLoading();
            this.webView.setWebViewClient(null);
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.loadUrl("about:blank");
            this.webView.onPause();
            this.webView.removeAllViews();
            this.webView.destroyDrawingCache();
            this.webView.destroy();
            this.webView = null;
        }
        if (this.recyclerView != null) {
            if (this.adapter != null) {
                this.adapter.release();
                this.recyclerView.setAdapter(null);
                this.adapter = null;
            }
            this.recyclerView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        List<SectionItem> list = this.componentList;
        if (list != null) {
            // Every row is told it has disappeared, and connectivity updates stop until onResume.
            for (SectionItem next : list) {
                next.onDisappear();
            }
        }
        unregisterConnectivityReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only comment rows receive onAppear on resume, although every row got onDisappear in
        // onPause.
        registerConnectivityReceiver();
        List<SectionItem> list = this.commentComponents;
        if (list != null) {
            Stream.of(list).forEach(SectionItem::onAppear);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("article_theme", this.theme);
        // The next-story link is cleared before serializing, so only this story goes into the
        // bundle.
        if (this.story != null) {
            this.story.setNextStory(null);
        }
        bundle.putSerializable("newsstory", this.story);
        bundle.putString("Article_ID", this.articleId);
        bundle.putString("ad_unit_id", this.adUnitId);
        bundle.putString("SEARCH_ENDPOINT", this.searchEndpoint);
        bundle.putString("API_KEY", this.apiKey);
        bundle.putSerializable("article_orderer", this.articleOrderer);
        bundle.putString("preroll_ad_url", this.prerollAdUrl);
        bundle.putString("product_key", this.productKey);
        bundle.putString("section_slug", this.sectionSlug);
        bundle.putString("section_name", this.sectionName);
        bundle.putString("section_name_parent", this.parentSectionName);
        bundle.putBoolean("tablet_layout", this.tabletLayout);
        bundle.putInt("testing_mode", this.testingMode);
        bundle.putString("user_token", this.userToken);
        bundle.putBoolean("is_deep_linked_article", this.deepLinked);
        bundle.putString("comments_provider", this.commentsProvider);
        bundle.putString("comments_endpoint", this.commentsEndpoint);
        bundle.putString("CONTENT_DOMAIN", this.contentDomain);
        bundle.putBoolean("is_long_form_enabled", this.longFormEnabled);
        bundle.putStringArrayList("long_form_keywords", this.longFormKeywords);
        // Scroll position is saved only while the view exists; after onDestroyView the key is not
        // written.
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            bundle.putParcelable("recycler_view_state", this.recyclerView.getLayoutManager().onSaveInstanceState());
        }
        bundle.putBoolean("use_scrollable_webview", this.scrollableWebview);
        bundle.putString("app_scheme", this.appScheme);
    }

    /**
     * Notifies every adapter position so each row rebinds; it does nothing before the adapter
     * exists or when there are no rows.
     */
    public void refreshComponents() {
        List<SectionItem> list = this.componentList;
        if (list != null && list.size() > 0 && this.adapter != null) {
            for (int i = 0; i < this.componentList.size(); i++) {
                this.adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Implemented by the host activity to receive the story after a fetch; a story passed through
     * the bundle does not trigger it.
     */
    public interface ArticleHost {
        void onStoryLoaded(NewsStory newsStory);
    }

    /**
     * Collects settings and writes them into the fragment's argument bundle under the keys
     * onCreate reads.
     */
    public static class ArticleFragmentBuilder {
        private String articleId;
        private String searchEndpoint;
        private String apiKey;
        private String youtubeApiKey;
        private SectionLayout articleOrderer;
        private NewsStory story;
        private ArticleTheme theme;
        private String sectionName;
        private String parentSectionName;
        private boolean hasAdUnit = false;
        private String adUnitId;
        private String prerollAdUrl;
        private CommentsRow.CommentsListener componentListener;
        private String productKey;
        private String sectionSlug;
        /**
         * Defaults to -1 unless setTestingMode is called.
         */
        private int testingMode = -1;
        private ArticleHost hostListener;
        private boolean tabletLayout;
        private String userToken;
        private boolean deepLinked;
        private String commentsProvider;
        private String commentsEndpoint;
        private boolean scrollableWebview;
        private String appScheme;
        private String contentDomain;
        private boolean longFormEnabled;
        private ArrayList<String> longFormKeywords;

        public ArticleFragmentBuilder setYoutubeApiKey(String youtubeApiKey) {
            this.youtubeApiKey = youtubeApiKey;
            return this;
        }

        public ArticleFragmentBuilder setSectionName(String sectionName) {
            this.sectionName = sectionName;
            return this;
        }

        public ArticleFragmentBuilder setParentSectionName(String parentSectionName) {
            this.parentSectionName = parentSectionName;
            return this;
        }

        public ArticleFragmentBuilder setTabletLayout(boolean tabletLayout) {
            this.tabletLayout = tabletLayout;
            return this;
        }

        public ArticleFragmentBuilder setLongFormEnabled(boolean longFormEnabled) {
            this.longFormEnabled = longFormEnabled;
            return this;
        }

        public ArticleFragmentBuilder setLongFormKeywords(ArrayList<String> keywords) {
            this.longFormKeywords = keywords;
            return this;
        }

        public ArticleFragmentBuilder setPrerollAdUrl(String prerollAdUrl) {
            this.prerollAdUrl = prerollAdUrl;
            return this;
        }

        public ArticleFragmentBuilder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        /**
         * A null id is ignored and leaves any earlier id and the ad flag as they were.
         */
        public ArticleFragmentBuilder setAdUnitId(String adUnitId) {
            if (adUnitId != null) {
                this.adUnitId = adUnitId;
                this.hasAdUnit = true;
            }
            return this;
        }

        public ArticleFragmentBuilder setSearchEndpoint(String searchEndpoint) {
            this.searchEndpoint = searchEndpoint;
            return this;
        }

        public ArticleFragmentBuilder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public ArticleFragmentBuilder setUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        @Deprecated
        public ArticleFragmentBuilder setStory(NewsStory newsStory) {
            this.story = newsStory;
            return this;
        }

        public ArticleFragmentBuilder setDeepLinked(boolean deepLinked) {
            this.deepLinked = deepLinked;
            return this;
        }

        public ArticleFragmentBuilder setTheme(ArticleTheme articleTheme) {
            this.theme = articleTheme;
            return this;
        }

        public ArticleFragmentBuilder setCommentsProvider(String commentsProvider) {
            this.commentsProvider = commentsProvider;
            return this;
        }

        public ArticleFragmentBuilder setCommentsEndpoint(String commentsEndpoint) {
            this.commentsEndpoint = commentsEndpoint;
            return this;
        }

        public ArticleFragmentBuilder setProductKey(String productKey) {
            this.productKey = productKey;
            return this;
        }

        public ArticleFragmentBuilder setArticleOrderer(SectionLayout sectionLayout) {
            this.articleOrderer = sectionLayout;
            return this;
        }

        public ArticleFragmentBuilder setAppScheme(String appScheme) {
            this.appScheme = appScheme;
            return this;
        }

        /**
         * Only checks that the listener is an Activity, throwing IllegalArgumentException
         * otherwise.
         */
        public ArticleFragmentBuilder setEventListener(ArticleEventListener listener) {
            if (listener instanceof Activity) {
                return this;
            }
            throw new IllegalArgumentException("This listener should be the host activity");
        }

        /**
         * Rejects any host listener that is not an Activity with IllegalArgumentException.
         */
        public ArticleFragmentBuilder setHostListener(ArticleHost articleHost) {
            if (articleHost instanceof Activity) {
                this.hostListener = articleHost;
                return this;
            }
            throw new IllegalArgumentException("This listener should be the host activity");
        }

        /**
         * Rejects any comments listener that is not an Activity with IllegalArgumentException.
         */
        public ArticleFragmentBuilder setComponentListener(CommentsRow.CommentsListener commentsListener) {
            if (commentsListener instanceof Activity) {
                this.componentListener = commentsListener;
                return this;
            }
            throw new IllegalArgumentException("This listener should be the host activity");
        }

        public ArticleFragmentBuilder setSectionSlug(String sectionSlug) {
            this.sectionSlug = sectionSlug;
            return this;
        }

        public ArticleFragmentBuilder setTestingMode(int mode) {
            this.testingMode = mode;
            return this;
        }

        public ArticleFragmentBuilder setScrollableWebview(boolean scrollableWebview) {
            this.scrollableWebview = scrollableWebview;
            return this;
        }

        public ArticleFragmentBuilder setContentDomain(String contentDomain) {
            this.contentDomain = contentDomain;
            return this;
        }

        public ArticleFragment build() {
            ArticleFragment articleFragment = new ArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Article_ID", this.articleId);
            bundle.putString("SEARCH_ENDPOINT", this.searchEndpoint);
            bundle.putString("API_KEY", this.apiKey);
            // The ad key is written only when an id was set, so onCreate sees no key and leaves
            // ads off.
            if (this.hasAdUnit) {
                bundle.putString("ad_unit_id", this.adUnitId);
            }
            bundle.putSerializable("article_orderer", this.articleOrderer);
            bundle.putSerializable("newsstory", this.story);
            bundle.putString("youtube_api_key", this.youtubeApiKey);
            bundle.putSerializable("article_theme", this.theme);
            bundle.putString("product_key", this.productKey);
            bundle.putString("section_name", this.sectionName);
            bundle.putString("section_name_parent", this.parentSectionName);
            bundle.putString("section_slug", this.sectionSlug);
            bundle.putString("preroll_ad_url", this.prerollAdUrl);
            bundle.putBoolean("tablet_layout", this.tabletLayout);
            bundle.putInt("testing_mode", this.testingMode);
            bundle.putString("user_token", this.userToken);
            bundle.putBoolean("is_deep_linked_article", this.deepLinked);
            bundle.putString("comments_provider", this.commentsProvider);
            bundle.putString("comments_endpoint", this.commentsEndpoint);
            bundle.putBoolean("use_scrollable_webview", this.scrollableWebview);
            bundle.putString("app_scheme", this.appScheme);
            bundle.putString("CONTENT_DOMAIN", this.contentDomain);
            bundle.putBoolean("is_long_form_enabled", this.longFormEnabled);
            bundle.putStringArrayList("long_form_keywords", this.longFormKeywords);
            bundle.putStringArrayList("long_form_keywords", this.longFormKeywords);
            articleFragment.setArguments(bundle);
            return articleFragment;
        }
    }
}
