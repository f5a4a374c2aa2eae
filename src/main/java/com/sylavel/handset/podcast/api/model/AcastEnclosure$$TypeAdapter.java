/*
 * Reads an enclosure tag into AcastEnclosure and keeps only its url attribute. The shared loop
 * skips every other attribute and any child element.
 */
package com.sylavel.handset.podcast.api.model;

import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

/** TikXml adapter of {@link AcastEnclosure}. */
public class AcastEnclosure$$TypeAdapter extends AcastXmlAdapter<AcastEnclosure> {
  @Override
  protected AcastEnclosure newInstance() {
    return new AcastEnclosure();
  }

  @Override
  protected boolean readAttribute(String name, XmlReader reader, AcastEnclosure value) throws IOException {
    if ("url".equals(name)) {
      value.setUrl(reader.nextAttributeValue());
      return true;
    }
    return false;
  }
}
