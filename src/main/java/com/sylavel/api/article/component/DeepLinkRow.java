/*
 * Renders a fixed promotional card that either opens the digital edition app or sends the user to
 * its store page. The constructor checks once whether the app's package is installed and keeps the
 * answer for the row's lifetime. The view holder builds the styled title and wires the button when
 * it is created. Each bind only sets the button label, the logo and the title, choosing the label
 * from the saved flag.
 */
package com.sylavel.api.article.component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;

import app.article.render.FontLoader;
import app.premium.CustomTypefaceSpan;

public class DeepLinkRow extends ArticleSectionRow {
    /**
     * Set once in the constructor, so installing or removing the app while the row exists does not
     * change the label until a new row is built.
     */
    private boolean digitalEditionInstalled;

    public DeepLinkRow(Context context, int position) {
        super(context, null, SectionItem.SectionType.SECTION_DEEPLINK, R.layout.section_row_de_link, null);
        digitalEditionInstalled = isDigitalEditionInstalled(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view) {
        // Wide layouts get a different title line break and a different button position, so the
        // holder must know the layout when it is created.
        return new DeepLinkViewHolder(view, digitalEditionInstalled, isWideLayout());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        DeepLinkViewHolder holder = (DeepLinkViewHolder) viewHolder;

        if (digitalEditionInstalled) {
            holder.startButton.setText(holder.itemView.getContext().getString(R.string.open_app));
        }
        else {
            holder.startButton.setText(holder.itemView.getContext().getString(R.string.download_app));
        }
        holder.logoImage.setImageURI(context.getString(R.string.digital_edition_image));
        // The spanned title is built once per holder and reused on every bind rather than rebuilt.
        holder.messageText.setText(holder.titleText);
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    /**
     * An installed package is found by asking the package manager for its application info. A
     * missing package throws NameNotFoundException, which falls through to false.
     */
    private boolean isDigitalEditionInstalled(Context context) {
        String appPackageName = context.getString(R.string.digital_edition_package);
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            if(info != null)
                return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        return false;
    }

    private static class DeepLinkViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView logoImage;
        public TextView messageText;
        public Button startButton;
        public SpannableString titleText;

        public DeepLinkViewHolder(View itemView, boolean digitalEditionInstalled, boolean isWideLayout) {
            super(itemView);

            Context context = itemView.getContext();

            logoImage = itemView.findViewById(R.id.imageview_de_link_logo);
            messageText = itemView.findViewById(R.id.textview_de_link_message);
            startButton = itemView.findViewById(R.id.button_de_link_start);
            startButton.setTypeface(FontLoader.loadFont(context, context.getString(R.string.font_roboto_bold)));
            // The listener captures the item view's context, so the launch or store intent starts
            // from that context.
            startButton.setOnClickListener((View v) -> DeepLinkViewHolder.openDigitalEdition(context, v));

            String title = itemView.getContext().getString(R.string.de_deeplink_title);
            String firstLineTitle = title;
            // Narrow layouts break the title after its first 16 characters, so the title resource
            // must be at least 16 characters long or substring throws. For a 20-character title
            // the text becomes 16 characters, a newline, then 4 characters, 21 in all.
            if (!isWideLayout) {
                StringBuffer buf = new StringBuffer();

                buf.append(title.substring(0, 16));
                buf.append("\n");
                buf.append(title.substring(16, title.length()));
                firstLineTitle = buf.toString();
            }
            titleText = new SpannableString(firstLineTitle);
            CustomTypefaceSpan boldSpan = new CustomTypefaceSpan("",
                    FontLoader.loadFont(itemView.getContext(),itemView.getContext().getString(R.string.font_roboto_condensed_bold)));
            CustomTypefaceSpan regularSpan = new CustomTypefaceSpan("",
                    FontLoader.loadFont(itemView.getContext(),itemView.getContext().getString(R.string.font_roboto_condensed_light)));
            // The bold and regular fonts split at index 16 in wide layouts and at 15 in narrow
            // ones. With the 21-character narrow example, bold covers indices 0 to 14 and regular
            // plus sky blue covers 15 to 20.
            titleText.setSpan(boldSpan, 0, isWideLayout? 16: 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titleText.setSpan(regularSpan, isWideLayout? 16: 15, titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    itemView.getContext().getResources().getColor(R.color.sky_blue));
            titleText.setSpan(colorSpan, isWideLayout? 16 : 15, titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if (isWideLayout) {
                // Wide layouts enlarge the whole title to 1.42 times its size.
                titleText.setSpan(new RelativeSizeSpan(1.42f), 0, titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                RelativeLayout.LayoutParams startButtonLayoutParams = (RelativeLayout.LayoutParams) startButton.getLayoutParams();
                startButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.textview_de_link_message);
                // An anchor of 0 clears the BELOW rule from the layout, so the button sits to the
                // right of the message, centred vertically, instead of under it.
                startButtonLayoutParams.addRule(RelativeLayout.BELOW, 0);
                startButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                RelativeLayout.LayoutParams messageTextLayoutParams = (RelativeLayout.LayoutParams) messageText.getLayoutParams();
                messageTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                int px = itemView.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                ((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).setMargins(px, 0, px, 0);
            }
        }

        private static void openDigitalEdition(Context context, View v) {
            //Attempt to open Digital Edition if installed. Go to Play Store if not.
            String appPackageName = context.getString(R.string.digital_edition_package);

            // getLaunchIntentForPackage returns null when the app is absent. addCategory then
            // throws, and the catch below sends the user to the store, as it does for any other
            // launch failure.
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
            } catch (Exception e) {
                if(appPackageName != null) {
                    try {
                        // A market URI opens the store listing for the package. If no app handles
                        // it, the click does nothing.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException ignored) {
                        //no store app available
                    }
                }
            }
        }
    }
}
