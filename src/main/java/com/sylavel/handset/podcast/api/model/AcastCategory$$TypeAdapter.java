/*
 * Builds an AcastCategory from an itunes:category tag and keeps only its text attribute. The
 * shared loop in AcastXmlAdapter skips other attributes, and it skips nested category elements as
 * unmapped.
 */
package com.sylavel.handset.podcast.api.model;

import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

/** TikXml adapter of {@link AcastCategory}. */
public class AcastCategory$$TypeAdapter extends AcastXmlAdapter<AcastCategory> {
  @Override
  protected AcastCategory newInstance() {
    return new AcastCategory();
  }

  @Override
  protected boolean readAttribute(String name, XmlReader reader, AcastCategory value) throws IOException {
    if ("text".equals(name)) {
      value.setText(reader.nextAttributeValue());
      return true;
    }
    return false;
  }
}
