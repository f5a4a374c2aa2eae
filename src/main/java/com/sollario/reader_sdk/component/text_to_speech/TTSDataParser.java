/*
 * Turns article HTML into a list of plain-text paragraphs for reading aloud. parseTTSContent
 * passes the body to parseBodyContentAsText, which picks the article text with jsoup selectors.
 * removeScripts and removeImages then strip script blocks and img tags, and Html.fromHtml flattens
 * the rest to text that is split on line breaks. parseBodyContent does the same with the body
 * element cut out by string search. On error each public method reports it and returns null,
 * except the two strip helpers, which return their input unchanged.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import org.jsoup.select.Elements;

import com.sollario.downloads.cache.BufferedDiskBasedCache;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;

public class TTSDataParser {

    private static final String TAG = "TTSDataParser";

    public static List<String> parseBodyContent(String htmlString) {
        try {
            String contentBodyHTML = htmlString;
            // Without "<body", indexOf gives -1, substring throws and the method returns null.
            contentBodyHTML = contentBodyHTML.substring(htmlString.indexOf("<body"));
            // Newlines are dropped before parsing, so the only breaks left come from tags that
            // Html.fromHtml turns into newlines.
            contentBodyHTML = contentBodyHTML.replace("\n", "");
            contentBodyHTML = contentBodyHTML.substring(contentBodyHTML.indexOf(">") + 1);
            contentBodyHTML = contentBodyHTML.substring(0, contentBodyHTML.indexOf("</body>"));

            contentBodyHTML = removeScripts(contentBodyHTML);
            contentBodyHTML = removeImages(contentBodyHTML);
            Spanned spanedText = Html.fromHtml(contentBodyHTML);
            char[] chars = new char[spanedText.length()];
            TextUtils.getChars(spanedText, 0, spanedText.length(), chars, 0);
            String textFormat = new String(chars);
            //remove {{{...}}} placeholder blocks
            textFormat = textFormat.replaceAll("\\{\\{\\{.*\\}\\}\\}", "");

            // Each line becomes a paragraph, and removeAll drops empty entries: "A\n\nB" gives [A,
            // B].
            List<String> splitParagraph = new ArrayList<String>(Arrays.asList(textFormat.split("\n")));
            splitParagraph.removeAll(Arrays.asList("", null));

            textFormat = textFormat.replace("<[^>]*>", " ");
            textFormat = textFormat.replace("&nbsp;", " ");
            textFormat = textFormat.replace("&amp;", "&");
            textFormat = textFormat.replace("<", "");
            textFormat = textFormat.replace(">", "");
            textFormat = textFormat.replace("\\s\\s+", "");
            textFormat = textFormat.replace("\n", ".");
            return splitParagraph;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    public static ArrayList<String> parseBodyContentAsText(String htmlString) {
        try {
            Document document = Jsoup.parse(htmlString);
            // A null ReaderManagerInstance throws here, and the method returns null.
            PSConfig config = ReaderManagerInstance.getInstance().getConfigManager().getConfig();
            Elements parsedElements = null;
            if (config != null && config.getArticles() != null && config.getArticles().getSettings() != null) {
                parsedElements = document.select(config.getArticles().getSettings().htmlDataParserSelectors);
            } else {
                parsedElements = document.select(".textContainer");
            }
            String text = "";
            // html() joins the inner HTML of all matches. When nothing matches, text stays empty
            // and the method returns an empty list, not null.
            if (parsedElements != null && !parsedElements.html().isEmpty()) {
                text = parsedElements.html();
            }

            text = removeScripts(text);
            text = removeImages(text);
            Spanned spanedText = Html.fromHtml(text);
            char[] chars = new char[spanedText.length()];
            TextUtils.getChars(spanedText, 0, spanedText.length(), chars, 0);
            String textFormat = new String(chars);
            //remove {{{...}}} and {...} placeholder blocks
            textFormat = textFormat.replaceAll("\\{\\{\\{.*\\}\\}\\}", "");
            // Greedy and bound to one line, like the triple-brace removal above. It cuts from the
            // first opening brace to the last closing brace, so "a {x} b {y} c" becomes "a  c".
            textFormat = textFormat.replaceAll("\\{.*\\}", "");
            textFormat = textFormat.replace("<[^>]*>", " ");
            textFormat = textFormat.replace("&nbsp;", " ");
            textFormat = textFormat.replace("&amp;", "&");
            textFormat = textFormat.replace("<", "");
            textFormat = textFormat.replace(">", "");
            textFormat = textFormat.replace("\\s\\s+", "");

            if(!TextUtils.isEmpty(textFormat)){
                textFormat = textFormat.trim();
            }

            // Entries that are empty or a single space are dropped, and other whitespace-only
            // lines are kept: "A\n\n \nB" gives [A, B].
            List<String> splitParagraph = new ArrayList<String>(Arrays.asList(textFormat.split("\n")));
            if (splitParagraph.size() > 0) {
                splitParagraph.removeAll(Arrays.asList("", null));
                splitParagraph.removeAll(Arrays.asList(" ", null));
            }

            return (ArrayList<String>) splitParagraph;
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return null;
    }

    public static TTSData parseTTSContent(PopupContentObject contentObject) {
        try {
            // A failed parse gives null excerpts and no TTSData. An article with no matching text
            // still yields one with an empty list.
            ArrayList<String> excerpts = parseBodyContentAsText(contentObject.getBody());
            if (excerpts != null) {
                // The id is the disk-cache filename derived from the share link.
                return new TTSData(BufferedDiskBasedCache.getFilenameForKey(contentObject.getShareLink()), excerpts,
                        contentObject.getHeadline(), contentObject.getImageUrl(), 0);
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
        }

        return null;
    }

    public static String removeScripts(String htmlString) {
        String originalHTMLString = htmlString;
        try {
            int length = htmlString.length();
            // Each pass removes one script element, from its opening tag through its closing tag,
            // then searches again from the start.
            int scriptTagIndex = htmlString.indexOf("<script");
            while (scriptTagIndex != -1) {
                String fromScriptTag = htmlString.substring(scriptTagIndex);
                int endScriptTagIndex = fromScriptTag.indexOf("</script>");
                // If there is no "</script>", endScriptTagIndex is -1 and substring throws, so
                // the caught error returns the input unchanged.
                int toTheFirstClose = fromScriptTag.substring(endScriptTagIndex).indexOf(">");

                // The search began at "</script>", so the first ">" is its last character, at
                // offset 8. Example: "a<script>x</script>b" gives position 1 + 9 + 8 + 1 = 19 and
                // the result "ab".
                if (toTheFirstClose != -1) {
                    int position = scriptTagIndex + endScriptTagIndex + toTheFirstClose + 1;

                    if (position <= length) {
                        htmlString = htmlString.substring(0, scriptTagIndex)
                                + htmlString.substring(position);
                    } else {
                        htmlString = htmlString.substring(0, scriptTagIndex);
                    }

                    scriptTagIndex = htmlString.indexOf("<script");
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
            return originalHTMLString;
        }

        return htmlString;
    }

    public static String removeImages(String htmlString) {
        String originalHTMLString = htmlString;
        try {
            int length = htmlString.length();
            int imgTagIndex = htmlString.indexOf("<img");
            while (imgTagIndex != -1) {

                int toTheFirstClose = htmlString.substring(imgTagIndex).indexOf(">");

                if (toTheFirstClose != -1) {
                    // Example: "x<img src='a'>y" has the first ">" at offset 12, so position is 14
                    // and the result is "xy".
                    int position = imgTagIndex + toTheFirstClose + 1;

                    if (position <= length) {
                        htmlString = htmlString.substring(0, imgTagIndex)
                                + htmlString.substring(position);
                    } else {
                        htmlString = htmlString.substring(0, imgTagIndex);
                    }

                    imgTagIndex = htmlString.indexOf("<img");
                } else {
                    // unclosed image tag, nothing more to strip
                    break;
                }
            }
        } catch (Throwable t) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(t);
            ReaderManager.reportError(contentException);
            return originalHTMLString;
        }

        return htmlString;
    }
}
