/*
 * Reads the held XML text with Android's pull parser and builds one MediaObject for each start
 * tag, at any depth, that carries a type attribute. Missing or unreadable numbers become 0, and
 * the type is upper-cased. Any exception is reported through ReaderManager instead of being
 * thrown, which leaves the result unset. The XML state is cleared afterwards in every case.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.os.Bundle;
import android.util.Xml;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A page's overlays as XML: every element with a "type" (or "mediaType") attribute is one media
 * object, its attributes named as {@link MediaObject}'s fields (id, x, y, width, height,
 * pageNumber, target, bitmapFile, fileExt, bgColour, bgAlpha, borderColour, borderAlpha).
 */
public class PXML_Parser extends BasicParser<List<MediaObject>> {

    public PXML_Parser(Bundle extras) {
        super(extras);
    }

    @Override
    public void readExtras() {
        // With no XML text held, nothing is parsed and mResult is not set here.
        if (mXmlString == null) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(mXmlString));
            List<MediaObject> list = new ArrayList<>();
            // Walks every event up to END_DOCUMENT, so nested elements are visited too. A typed
            // element inside another typed element yields two objects.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String type = attr(parser, "type");
                // type is used when both attributes are present. An element with neither attribute
                // produces no object.
                if (type == null) {
                    type = attr(parser, "mediaType");
                }
                if (type == null) {
                    continue;
                }
                MediaObject o = new MediaObject();
                o.setMediaType(type.toUpperCase());
                o.setId(attr(parser, "id"));
                o.setX(number(attr(parser, "x")));
                o.setY(number(attr(parser, "y")));
                o.setWidth(number(attr(parser, "width")));
                o.setHeight(number(attr(parser, "height")));
                // pageNumber is parsed as a double and then truncated, so "3.9" gives page 3 and a
                // missing value gives 0.
                o.setPageNumber((int) number(attr(parser, "pageNumber")));
                o.setTarget(attr(parser, "target"));
                o.setBitmapFile(attr(parser, "bitmapFile"));
                o.setFileExt(attr(parser, "fileExt"));
                o.setBgColour(attr(parser, "bgColour"));
                o.setBgAlpha(attr(parser, "bgAlpha"));
                o.setBorderColour(attr(parser, "borderColour"));
                o.setBorderAlpha(attr(parser, "borderAlpha"));
                list.add(o);
            }
            // This line is reached only if the whole document was walked. After an exception, the
            // objects gathered so far are dropped.
            mResult = list;
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, PXML_Parser.class.getSimpleName(), e));
        } finally {
            // A later parse of JSON must not see this XML again.
            mParsingXML = false;
            mXmlString = null;
        }
    }

    private static String attr(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }

    /**
     * Null and malformed text are treated alike: number(null) and number("abc") both give 0, while
     * number("12.5") gives 12.5.
     */
    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
