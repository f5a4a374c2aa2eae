/*
 * Serves as the entry point for a feed document. It hands the channel child to
 * AcastChannel$$TypeAdapter and skips everything else, so a feed without a channel gives an
 * AcastRss whose channel is null.
 */
package com.sylavel.handset.podcast.api.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

/** TikXml adapter of {@link AcastRss} (the form the TikXml processor gives it). */
public class AcastRss$$TypeAdapter extends AcastXmlAdapter<AcastRss> {
  @Override
  protected AcastRss newInstance() {
    return new AcastRss();
  }

  @Override
  protected boolean readElement(String name, XmlReader reader, TikXmlConfig config, AcastRss value) throws IOException {
    if ("channel".equals(name)) {
      value.setAcastChannel(new AcastChannel$$TypeAdapter().fromXml(reader, config));
      return true;
    }
    return false;
  }
}
