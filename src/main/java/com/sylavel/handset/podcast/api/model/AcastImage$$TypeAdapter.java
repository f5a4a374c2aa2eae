/*
 * Reads an image element into AcastImage and keeps only the text of its url child. Any other child
 * is skipped whole.
 */
package com.sylavel.handset.podcast.api.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

/** TikXml adapter of {@link AcastImage}. */
public class AcastImage$$TypeAdapter extends AcastXmlAdapter<AcastImage> {
  @Override
  protected AcastImage newInstance() {
    return new AcastImage();
  }

  @Override
  protected boolean readElement(String name, XmlReader reader, TikXmlConfig config, AcastImage value) throws IOException {
    if ("url".equals(name)) {
      value.setUrl(text(reader));
      return true;
    }
    return false;
  }
}
