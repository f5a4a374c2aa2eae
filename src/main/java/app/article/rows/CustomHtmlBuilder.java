/*
 * Wraps an HTML fragment from Custom content in a full page for display. buildDocument adds a
 * viewport head, a script that makes sure a window.ndm object exists, and jQuery when the fragment
 * loads a particular bootstrap script. buildBodyHtml and buildIframeHtml call it with the
 * content's character-replaced body. disableAutoplay separately edits an embed URL or tag string.
 */
package app.article.rows;

import com.sylavel.api.content.model.Custom;

import app.article.render.ArticleUtilsKt;

import java.util.regex.Pattern;

/**
 * Builds HTML documents from Custom content.
 *
 */
public class CustomHtmlBuilder {
    /**
     * The viewport tag scales the page to the device width and keeps zooming allowed.
     */
    private static String  htmlHead = "<html><head>" + "<meta name=\"viewport\" content=\"width=device-width, " +
            "initial-scale=1.00, user-scalable=yes\" /></head><body>";

  private static String htmlTail = "</body></html>";

  static {
    Pattern.compile("(?<=src=\")[^\"]*(?<!\")");
  }

  public static String bootstrapScriptUrl = "http://media.publisher.example/nnd/bootstrap2/boot.js";
  public static String ndmScript = "<script>window.ndm = window.ndm ? window.ndm: {}</script>";
  public static String jqueryScript =
      "<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/1.12.4/jquery.min.js\"></script>";

  public static String twitterTweetClass = "twitter-tweet";

  public static String twitterVideoClass = "twitter-video";

  /**
   * Returns null for null content or a null body. When there is no replaced-character body, only
   * the opening markup is returned. The result goes through ArticleUtilsKt.stripImageWidths.
   */
  public static String buildBodyHtml(Custom content) {
    if (content == null || content.getBody() == null) {
      return null;
    }
    StringBuilder html = new StringBuilder();
    html.append(htmlHead);
    if (content.getBodyReplacingCharacters() != null) {
      html.append(buildDocument(content.getBodyReplacingCharacters()));
    }

    String htmlString = html.toString();
    htmlString = ArticleUtilsKt.stripImageWidths(htmlString);

    return htmlString;
  }

  /**
   * The result is a bare URL when the content has an iframe URL, and an HTML page otherwise, so
   * callers must handle both.
   */
  public static String buildIframeHtml(Custom content) {
    if (content == null) {
      return null;
    }
    if (content.getIframeUrl() != null) {
      return content.getIframeUrl();
    }

    StringBuilder html = new StringBuilder();
    html.append(htmlHead);
    if (content.getBodyReplacingCharacters() != null) {
      html.append(buildDocument(content.getBodyReplacingCharacters()));
    }
    return html.toString();
  }

  public static String buildDocument(String body) {
    if (body == null) {
      return null;
    }

    StringBuilder html = new StringBuilder();
    html.append(htmlHead);

    String context = body;
    context = context.replaceAll("src=\"//","src=\"http://");

    // Creates window.ndm as an empty object unless it already exists, before any fragment script
    // can read it.
    html.append(ndmScript);

    // jQuery goes ahead of the fragment only when the fragment references the bootstrap script, so
    // it loads before that script runs.
    if (context.contains(bootstrapScriptUrl)) {
      html.append(jqueryScript);
      html.append(context);
    } else {
      html.append(context);
    }

    html.append(htmlTail);

    return html.toString();
  }

  /**
   * Only the first matching case applies: ?autoplay=1 becomes ?autoplay=0, or else ?autoplay=0 is
   * appended to a postcard or simple embed path. Any other input is returned unchanged, and iframe
   * must not be null.
   */
  public static String disableAutoplay(String iframe) {
    if (iframe.contains("?autoplay=1")) {
      iframe = iframe.replace("?autoplay=1", "?autoplay=0");
    } else if (iframe.contains("/embed/postcard")) {
      iframe = iframe.replace("/embed/postcard", "/embed/postcard?autoplay=0");
    } else if (iframe.contains("/embed/simple")) {
      iframe = iframe.replace("/embed/simple", "/embed/simple?autoplay=0");
    }
    return iframe;
  }
}
