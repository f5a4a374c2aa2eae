package share;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.content.model.NewsStory;

import app.saved.AppUtils;

/**
 * The options of a story in a section list: share it (the system share sheet, with the page it
 * was shared from).
 */
public class ShareDialog {
    private final Activity activity;
    private final NewsStory story;
    private final String page;

    public ShareDialog(Activity activity, NewsStory story, String page) {
        this.activity = activity;
        this.story = story;
        this.page = page;
    }

    public void show() {
        // The list has one item, so any tap shares the story without checking its position.
        new AlertDialog.Builder(activity)
                .setTitle(story.getTitle())
                .setItems(new CharSequence[]{activity.getString(R.string.share_story)},
                        (dialog, which) -> AppUtils.shareStory(activity, page, story))
                .show();
    }
}
