/*
 * Fills an AcastEpisode from the children of an item element. Text values are copied as read,
 * duration and pubDate go through converters, and enclosure is read by its own adapter.
 */
package com.sylavel.handset.podcast.api.model;

import com.sylavel.handset.podcast.model.DurationConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

/** TikXml adapter of {@link AcastEpisode}. */
public class AcastEpisode$$TypeAdapter extends AcastXmlAdapter<AcastEpisode> {
  @Override
  protected AcastEpisode newInstance() {
    return new AcastEpisode();
  }

  @Override
  protected boolean readElement(String name, XmlReader reader, TikXmlConfig config, AcastEpisode value) throws IOException {
    switch (name) {
      case "acast:episodeId":
        value.setEpisodeId(text(reader));
        return true;
      case "title":
        value.setTitle(text(reader));
        return true;
      case "itunes:subtitle":
        value.setSubTitle(text(reader));
        return true;
      case "description":
        value.setDescription(text(reader));
        return true;
      case "itunes:duration": {
        // text returns null for an element with no text, such as <itunes:duration/>, and the
        // converter is then not called. Otherwise whitespace is trimmed first, so " 1:02:03\n"
        // reaches the converter as "1:02:03".
        String duration = text(reader);
        value.setDuration(duration == null ? null : new DurationConverter().read(duration.trim()));
        return true;
      }
      case "pubDate":
        // No null check is needed here, because RssDateConverter.read returns null for null or
        // unparseable text.
        value.setPublishDate(new RssDateConverter().read(text(reader)));
        return true;
      case "itunes:explicit":
        // The value is stored as the raw text, and nothing here converts it to a flag.
        value.setExplicit(text(reader));
        return true;
      case "itunes:episodeType":
        value.setEpisodeType(text(reader));
        return true;
      case "enclosure":
        value.setAcastEnclosure(new AcastEnclosure$$TypeAdapter().fromXml(reader, config));
        return true;
      default:
        return false;
    }
  }
}
