package app.peltavio;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import app.article.render.FontLoader;
import images.ImageLoadingKt;

/**
 * The app's binding adapters: fonts by file name, images by URL, and the masthead logo, which
 * shows its Sunday art on Sundays when the paper has a weekend edition.
 */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
    }

    public static void setFont(TextView view, String fontName) {
        view.setTypeface(FontLoader.INSTANCE.loadFont(view.getContext(), fontName));
    }

    public static void setCustomFont(TextView view, String fontName) {
        // This is another name for the same font binding.
        setFont(view, fontName);
    }

    public static void loadImage(ImageView view, String url) {
        ImageLoadingKt.loadImage(view, url);
    }

    public static void setImageUrl(ImageView view, String url) {
        // This is another name for the same image binding.
        loadImage(view, url);
    }

    public static void setMasthead(ImageView view, Drawable weekday, Drawable sunday, boolean hasWeekendEdition) {
        // This uses the device's time zone and is read only at bind time. A view bound on Saturday
        // keeps the weekday art past midnight.
        boolean isSunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        // Without a weekend edition, the weekday art always shows.
        view.setImageDrawable(hasWeekendEdition && isSunday ? sunday : weekday);
    }

    public static void setMastheadLogo(ImageView view, Drawable weekday, Drawable sunday, boolean hasWeekendEdition) {
        // This is another name for the same masthead binding.
        setMasthead(view, weekday, sunday, hasWeekendEdition);
    }

    /** The root takes clicks only while it is clickable (e.g. the drawer header while signed out). */
    public static void setRootClick(View view, View.OnClickListener listener, boolean clickable) {
        // setOnClickListener also makes the view clickable, so setClickable has to come after it
        // to turn clicks off.
        view.setOnClickListener(clickable ? listener : null);
        view.setClickable(clickable);
    }
}
