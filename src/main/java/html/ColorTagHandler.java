package html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

/**
 * Colours the text of every tag Html.fromHtml leaves to a handler (e.g. span-tag-handler) in the
 * colour it was made with.
 */
public class ColorTagHandler implements Html.TagHandler {
    private final int color;
    /**
     * -1 means no tag is open. Nesting is not tracked: an inner opening tag moves the start.
     */
    private int start = -1;

    public ColorTagHandler(int color) {
        this.color = color;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            start = output.length();
        } else if (start >= 0 && start < output.length()) {
            output.setSpan(new ForegroundColorSpan(color), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = -1;
        }
    }
}
