/*
 * Shows an article byline row: the author name, a date line with an optional update label, the
 * source text, and an author photo and Twitter handle looked up from the author profiles. The
 * constructor only stores values. bindViewHolder reads them each time a recycled BylineViewHolder
 * is bound, so each view is set to visible or gone on both branches, which clears state left by an
 * earlier bind. The photo and handle come from the first profile whose name equals authorName.
 * Taps go to openTwitter for the handle and to the supplied Runnable for the author block.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.AbstractContent;

import java.util.List;

import app.article.render.FontLoader;
import app.article.rows.ArticleActionListener;

public class BylineRow2 extends SectionItem {

    private String authorName;
    private String dateText;
    private String sourceText;
    private String updatedLabel;
    private Runnable authorClickAction;
    /**
     * Profiles are matched to authorName by exact string equality; a null list means no photo and
     * no handle are shown.
     */
    private List<AbstractContent.AuthorProfile> authorProfiles;

    public BylineRow2(Context context,
                      String authorName,
                      String dateText,
                      String sourceText,
                      String updateLabel,
                      List<AbstractContent.AuthorProfile> authorProfiles,
                      ArticleActionListener listener, boolean showTimePosted, Runnable authorClickAction) {
        // Registers the row as the LOGO_BYLINE_TIME_POSTED section with the row_logo_byline_time
        // layout; the listener given to the superclass is later passed to the view holder.
        super(context, SectionType.LOGO_BYLINE_TIME_POSTED, R.layout.row_logo_byline_time, listener);
        this.authorName = authorName;
        this.dateText = dateText;
        this.sourceText = sourceText;
        this.updatedLabel = updateLabel;
        this.authorProfiles = authorProfiles;
        this.authorClickAction = authorClickAction;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        BylineViewHolder h = (BylineViewHolder) holder;

        if (authorName == null) {
            h.bylineView.setVisibility(View.GONE);
        } else {
            h.bylineView.setText(authorName);
            h.bylineView.setVisibility(View.VISIBLE);
        }

        // With update label "X" and date "D" the line reads "X • D"; without a label only the date
        // is shown.
        String dateStr = dateText;
        if (updatedLabel != null) {
            dateStr = updatedLabel + " • " + dateText;
        }

        h.dateView.setText(dateStr);
        h.sourceView.setText(sourceText);

        String authorPhoto = getAuthorPhoto();

        // The photo string is parsed as a Uri and set directly on the ImageView.
        if (authorPhoto != null) {

            h.authorImage.setImageURI(Uri.parse(authorPhoto));
            h.authorImage.setVisibility(View.VISIBLE);
        } else {
            h.authorImage.setVisibility(View.GONE);
        }

        // The whole author block stays visible when either a photo or a name exists, and collapses
        // only when both are missing.
        if(authorPhoto != null || authorName != null) {
            h.authorLayout.setVisibility(View.VISIBLE);
        } else {
            h.authorLayout.setVisibility(View.GONE);
        }

        // A handle shows the underlined link text and its icon; the click lambda captures this id,
        // so a recycled holder opens the handle of the row bound last.
        String id = getAuthorTwitter();
        if (id != null) {
            h.twitterView.setVisibility(View.VISIBLE);
            h.twitterIcon.setVisibility(View.VISIBLE);
            h.twitterView.setText(id);
            h.twitterView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            h.twitterView.setOnClickListener(view -> {
                onTwitterClick(id, view);
            });
        } else {
            h.twitterView.setVisibility(View.GONE);
            h.twitterIcon.setVisibility(View.GONE);
        }
        // This listener is attached on every bind, whether or not an author exists, and runs the
        // Runnable given at construction.
        h.authorLayout.setOnClickListener(v -> {
            onLayoutClick(v);
        });
    }

    private void onTwitterClick(String id, View view) {
        openTwitter(id,this.context);
    }

    private void onLayoutClick(View view) {
        authorClickAction.run();
    }

    /**
     * getPackageInfo throws when the Twitter app's package is not installed, so the catch falls
     * back to the web profile URL. Only the app deep-link intent gets FLAG_ACTIVITY_NEW_TASK,
     * which lets it start from a context that is not an activity.
     */
    public static void openTwitter(String id, Context context){
        Intent intent;
        try {
            context.getPackageManager()
                    .getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + id));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (
                Exception e) {
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/" + id));
        }
        context.startActivity(intent);
    }

    /**
     * Returns the photo of the first profile whose name equals authorName, or null when there are
     * no profiles or no match; getAuthorTwitter repeats the same lookup for the handle.
     */
    private String getAuthorPhoto() {
        if (authorProfiles == null) {
            return null;
        }

        for (AbstractContent.AuthorProfile authorProfile : authorProfiles) {
            if (authorProfile.getName().equals(authorName)) {
                return authorProfile.getPhoto();
            }
        }
        return null;
    }

    private String getAuthorTwitter() {
        if (authorProfiles == null) {
            return null;
        }

        for (AbstractContent.AuthorProfile authorProfile : authorProfiles) {
            if (authorProfile.getName().equals(authorName)) {
                return authorProfile.getTwitter();
            }
        }
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View v) {
        return new BylineViewHolder(v, listener);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }


    /**
     * Looks up the row's views once per inflated layout and sets the byline typeface named by
     * R.string.font_charter_bold, so binds only change text and visibility.
     */
    public static class BylineViewHolder extends RecyclerView.ViewHolder {
        ScaledTextSizeTextView bylineView;
        ScaledTextSizeTextView dateView;
        ScaledTextSizeTextView sourceView;
        ImageView authorImage;
        ConstraintLayout authorLayout;
        ScaledTextSizeTextView twitterView;
        AppCompatImageView twitterIcon;

        public BylineViewHolder(View view, ArticleActionListener listener) {
            super(view);
            bylineView = (ScaledTextSizeTextView) view.findViewById(R.id.byline);
            dateView = (ScaledTextSizeTextView) view.findViewById(R.id.dateUpdated);
            sourceView = (ScaledTextSizeTextView) view.findViewById(R.id.originalSource);
            authorImage = (ImageView) view.findViewById(R.id.author_image);
            authorLayout = (ConstraintLayout) view.findViewById(R.id.author_layout);
            twitterView = (ScaledTextSizeTextView) view.findViewById(R.id.twitterId);
            twitterIcon = (AppCompatImageView) view.findViewById(R.id.iv_twt);

            String fontType = view.getContext().getString(R.string.font_charter_bold);
            bylineView.setTypeface(FontLoader.getTypeface(view.getContext(), fontType));
        }
    }
}
