/*
 * A pinned, full-width section item that shows an app wordmark and, when a sponsor is given, a
 * sponsor logo with a "powered by" label. On click it tries to launch the app with the given
 * package name. If that fails, it opens a market details link for the same package. It then calls
 * the caller's click listener when one was set. Binding relies on the holder type that
 * newViewHolder creates.
 */
package com.sylavel.api.article.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import app.article.rows.ArticleActionListener;

public class DeeplinkAppItem extends SectionItem {

    private int iconRes;
    /**
     * Zero means no sponsor. Binding hides the logo and label for any value that is not above
     * zero.
     */
    private int sponsorLogoRes = 0;
    private String packageName;
    private View.OnClickListener clickListener;

    public DeeplinkAppItem(Context context, ArticleActionListener l, int image, String packageName, View.OnClickListener clickListener) {
        super(context, SectionType.SECTION_DEEPLINK_SC, R.layout.section_item_deeplink_sc, l);

        this.iconRes = image;
        this.packageName = packageName;
        this.clickListener = clickListener;
    }

    /**
     * Delegates to the five-argument constructor, then adds the sponsor logo resource.
     */
    public DeeplinkAppItem(Context context, ArticleActionListener l, int image, int sponsor, String packageName, View.OnClickListener clickListener) {
        this(context, l, image, packageName, clickListener);
        this.sponsorLogoRes = sponsor;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        DeeplinkViewHolder viewHolder = (DeeplinkViewHolder) holder;
        viewHolder.wordmark.setImageResource(iconRes);
        // Visibility is set in both branches because a holder can be rebound after showing a
        // different item.
        if(sponsorLogoRes > 0) {
            viewHolder.sponsorLogo.setImageResource(sponsorLogoRes);
            viewHolder.sponsorLogo.setVisibility(View.VISIBLE);
            viewHolder.poweredBy.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sponsorLogo.setVisibility(View.GONE);
            viewHolder.poweredBy.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View itemView) {
        return new DeeplinkViewHolder(itemView);
    }

    @Override
    public void onItemClick(SectionItem item, View view) {
        //before calling custom click listener, attempt default
        if(context != null && !TextUtils.isEmpty(packageName)){
            try{
                // For a package with no launch intent this returns null, so the next call throws
                // and the catch below handles it like a failed start.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
            } catch(Exception e){
                //if app is not installed take user to play store app
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                // When the store intent has no handler, nothing is opened and the custom listener
                // still runs.
                try{
                    context.startActivity(intent);
                } catch(ActivityNotFoundException ignored){
                }
            }
        }
        // Runs after a launch attempt, and also when the context or package name is missing and no
        // launch was tried.
        if(clickListener != null)
            clickListener.onClick(view);
    }

    public static class DeeplinkViewHolder extends RecyclerView.ViewHolder {
        private ImageView wordmark;
        private ImageView sponsorLogo;
        private TextView poweredBy;
        public DeeplinkViewHolder(View itemView) {
            super(itemView);
            wordmark = itemView.findViewById(R.id.imageview_wordmark);
            sponsorLogo = itemView.findViewById(R.id.section_item_deeplink_sc_sponsor_logo);
            poweredBy = itemView.findViewById(R.id.section_item_deeplink_sc_powered_by);
        }
    }

    @Override
    public boolean isPinned() {
        return true;
    }
    @Override
    public boolean isFullWidth() {
        return true;
    }
}
