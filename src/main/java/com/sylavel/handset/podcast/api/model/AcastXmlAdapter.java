package com.sylavel.handset.podcast.api.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;

/**
 * The shared reading loop of the RSS type adapters (what TikXml's annotation processor writes
 * into each generated adapter): attributes, then child elements; anything unmapped is skipped.
 * The feeds are only read, never written.
 */
abstract class AcastXmlAdapter<T> implements TypeAdapter<T> {

  protected abstract T newInstance();

  /** Returns false when the attribute is not mapped. */
  protected boolean readAttribute(String name, XmlReader reader, T value) throws IOException {
    return false;
  }

  /** Returns false when the element is not mapped. */
  protected boolean readElement(String name, XmlReader reader, TikXmlConfig config, T value) throws IOException {
    return false;
  }

  @Override
  public T fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    T value = newInstance();
    // Attributes are read before any child element. An unmapped attribute's value must still be
    // skipped to move the reader on.
    while (reader.hasAttribute()) {
      String name = reader.nextAttributeName();
      if (!readAttribute(name, reader, value)) {
        reader.skipAttributeValue();
      }
    }
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String name = reader.nextElementName();
        // A mapped element has had its content read, so only its end tag is left. An unmapped one
        // is skipped whole, with its nested children.
        if (readElement(name, reader, config, value)) {
          reader.endElement();
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Loose text between child elements is dropped.
        reader.skipTextContent();
      } else {
        break;
      }
    }
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, T value, String overridingXmlElementTagName) throws IOException {
    // Writing always fails.
    throw new IOException("RSS feeds are only read");
  }

  /** The text of a property element (its attributes and child elements skipped), or null when it has none. */
  static String text(XmlReader reader) throws IOException {
    // Attributes come first and must be consumed before the text.
    while (reader.hasAttribute()) {
      reader.nextAttributeName();
      reader.skipAttributeValue();
    }
    StringBuilder text = null;
    while (true) {
      if (reader.hasTextContent()) {
        // Text split by child elements is joined with the children left out, so "a<b>x</b>c" gives
        // "ac".
        if (text == null) text = new StringBuilder();
        text.append(reader.nextTextContent());
      } else if (reader.hasElement()) {
        reader.beginElement();
        reader.nextElementName();
        reader.skipRemainingElement();
      } else {
        break;
      }
    }
    // <title/> gives null, not "".
    return text == null ? null : text.toString();
  }
}
