/*
 * Fills an AcastChannel from the children of a channel element: four text fields, the image, and
 * every itunes:category and item. Each of those is parsed by its own adapter and appended in
 * document order.
 */
package com.sylavel.handset.podcast.api.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** TikXml adapter of {@link AcastChannel}. */
public class AcastChannel$$TypeAdapter extends AcastXmlAdapter<AcastChannel> {
  @Override
  protected AcastChannel newInstance() {
    return new AcastChannel();
  }

  @Override
  protected boolean readElement(String name, XmlReader reader, TikXmlConfig config, AcastChannel value) throws IOException {
    switch (name) {
      case "title":
        value.setTitle(text(reader));
        return true;
      case "description":
        value.setDescription(text(reader));
        return true;
      case "language":
        value.setLanguage(text(reader));
        return true;
      case "copyright":
        value.setCopyright(text(reader));
        return true;
      case "image":
        value.setAcastImage(new AcastImage$$TypeAdapter().fromXml(reader, config));
        return true;
      case "itunes:category": {
        // The field is a read-only List, so each category is added to a copy and the copy is set
        // back. The field starts as null, so the first category starts from an empty list.
        List<AcastCategory> list = value.getCategoryList() == null ? new ArrayList<>() : new ArrayList<>(value.getCategoryList());
        list.add(new AcastCategory$$TypeAdapter().fromXml(reader, config));
        value.setCategoryList(list);
        return true;
      }
      case "item": {
        // episodes starts as emptyList() and is non-null, so no null check is needed. A feed with
        // 3 item tags ends with 3 episodes in feed order.
        List<AcastEpisode> list = new ArrayList<>(value.getEpisodes());
        list.add(new AcastEpisode$$TypeAdapter().fromXml(reader, config));
        value.setEpisodes(list);
        return true;
      }
      default:
        // Returning false makes the shared loop skip the whole unknown element, children included.
        return false;
    }
  }
}
