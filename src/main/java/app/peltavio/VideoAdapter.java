/*
 * RecyclerView adapter showing a list of Video contents, each row opening a pre-roll video screen
 * when tapped. Layout resource ids double as view types: on phones the first row uses the hero
 * layout and the rest the regular cell, while tablets use the regular cell throughout. The Context
 * used by playVideo is taken from the first parent seen in onCreateViewHolder. A tap plays only
 * when the network is up, then reports the video to analytics.
 */
package app.peltavio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Video;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.config.AppConfig;
import com.smedia.newspaper.ncntnews.R;

import tl.AnalyticsTracker;
import app.saved.AppUtils;
import app.saved.PrefsStore;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every item is cast to Video when bound, so the list must hold only Video entries.
     */
    List<Content> contents;
    Context context;
    String sectionName;
    AppConfig appConfig;
    
    public VideoAdapter(FragmentManager fragmentManager, List<Content> contents, String sectionName) {
        super();
        this.contents = contents;
        this.sectionName = sectionName;
    }

    @Override
    public int getItemCount() {
        // Equals contents.size(); each content item is one row.
        return contents.size() - 1 + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0 && !BaseApplication.isTablet()) {
            // The view type is the layout id itself, which onCreateViewHolder inflates directly.
            return R.layout.holder_hero_video_cell;
        } else {
            return R.layout.holder_video_cell;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            // The index is simply position; rows map one to one onto contents.
            Video video = (Video) contents.get(position + 1 - 1);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Without an image, the thumbnail is cleared; the rest of the cell is always bound.
            if (video.getImage() != null) {
                String url = video.getImage().getLink();
                videoViewHolder.thumbnail.setImageURI(Uri.parse(url));
            } else {
                videoViewHolder.thumbnail.setImageURI((Uri) null);
            }
            videoViewHolder.titleView.setText(video.getVideoTitle().toUpperCase());

            String dateStr = video.getDateUpdatedFormatted();
            if (dateStr == null) {
                // The relative time is computed once and stored on the video, so later binds of
                // the same item reuse it instead of formatting again.
                dateStr = AppUtils.formatRelativeTime(video.getDateUpdated(), AppUtils.isoDateFormat);
                video.setDateUpdatedFormatted(dateStr);
            }

            // Both a null and an empty string hide the clock icon and timestamp together.
            if (dateStr == null || dateStr.length() == 0) {
                videoViewHolder.clockIcon.setVisibility(View.GONE);
                videoViewHolder.timestamp.setVisibility(View.GONE);
            } else {
                videoViewHolder.clockIcon.setVisibility(View.VISIBLE);
                videoViewHolder.timestamp.setVisibility(View.VISIBLE);
                videoViewHolder.timestamp.setText(dateStr);
            }
            videoViewHolder.playLength.setText(AppUtils.formatDuration(video.getDuration()));
            // The listener captures the video bound now, so a recycled holder plays the item of
            // its latest bind.
            videoViewHolder.cellView.setOnClickListener((view) -> playVideo(video, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set only once, from the first parent seen.
        if (context == null)
            context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // A carousel layout id gets its own holder; any other layout gets a VideoViewHolder, which
        // expects the video cell ids.
        if (viewType == R.layout.holder_carousel) {
            return new CarouselViewHolder(view);
        }

        return new VideoViewHolder(view);
    }

    private void playVideo(Video video, View view) {
        // Offline, the tap only dismisses a snackbar when the context is MainActivity and plays
        // nothing.
        if (!AppUtils.isNetworkConnected(context)) {
            if (context instanceof MainActivity) {
                ((MainActivity)context).dismissSnackbar();
            }
            return;
        }
        if (appConfig == null) {
            appConfig = (AppConfig) ConfigManager.getInstance(context).getConfig(AppConfig.class);
        }
        // The section name is passed only for videos whose duration exceeds 2000; a video of
        // duration 1500 gets null instead.
        Intent intent = PrerollAdsVideoActivity.createIntent(context,
                video.getOriginId(),
                video.getDuration() > 2000 ? sectionName : null,
                PrefsStore.getEnvMode(context),
                video.getVideoTitle());
        context.startActivity(intent);

        // Analytics is reported right after the play screen is started, with the section derived
        // from sectionName as a slug.
        AdobeAnalyticsReporter.getInstance().trackVideo(context,
                context.getString(R.string.analytics_brand_name),
                context.getString(R.string.analytics_site_name),
                AnalyticsTracker.sectionFromSlug(sectionName),
                AnalyticsTracker.buildVideo(video), null);
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {
        public CarouselViewHolder(View itemView) {
            super(itemView);
            ViewPager parent_pager = (ViewPager) itemView.findViewById(R.id.parent_pager);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        View cellView;
        SimpleDraweeView thumbnail;
        TextView titleView, playLength, playIcon, timestamp, clockIcon;

        public VideoViewHolder(View view) {
            super(view);
            Context context = view.getContext();
            cellView = view.findViewById(R.id.video_cell);
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.video_icon_view_thumbnail);
            clockIcon = (TextView) view.findViewById(R.id.video_cell_clock_icon);
            // The clock and play glyph views use the icon typeface and the title a condensed bold
            // font, set once per holder rather than on every bind.
            clockIcon.setTypeface(AppUtils.loadIconTypeface(context));
            timestamp = (TextView) view.findViewById(R.id.video_cell_timestamp);
            playIcon = (TextView) view.findViewById(R.id.video_cell_play_icon);
            playIcon.setTypeface(AppUtils.loadIconTypeface(context));
            playLength = (TextView) view.findViewById(R.id.video_cell_play_length);
            titleView = (TextView) view.findViewById(R.id.video_cell_title);
            titleView.setTypeface(AppUtils.loadTypeface(context, context.getResources().getString(R.string.font_roboto_condensed_bold)));
        }
    }
}
