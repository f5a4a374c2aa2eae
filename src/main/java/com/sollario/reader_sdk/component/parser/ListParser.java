/*
 * Turns a JSON array into a list by running one element parser over each element together with its
 * index. Only results that are not null are kept. The origin and, for edition element parsers, the
 * page-parsing flag are passed on to the element parser, so every element is read with the same
 * settings.
 */
package com.sollario.reader_sdk.component.parser;

import com.sollario.reader_sdk.component.parser.content.ReaderEditionParser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON array element by element with the element parser; elements it cannot parse are
 * left out.
 */
public class ListParser<E> extends BasicParser<List<E>> {

    protected final IParser<E> mElementParser;

    public ListParser(IParser<E> elementParser) {
        super();
        mElementParser = elementParser;
    }

    @Override
    public void setOrigin(String origin) {
        super.setOrigin(origin);
        // Only BasicParser element parsers carry an origin, so any other IParser implementation is
        // left unchanged.
        if (mElementParser instanceof BasicParser) {
            ((BasicParser<E>) mElementParser).setOrigin(origin);
        }
    }

    /** Handed on to an edition element parser. */
    public void setParsePages(boolean parsePages) {
        // The flag reaches only ReaderEditionParser elements; for other element parsers this call
        // does nothing.
        if (mElementParser instanceof ReaderEditionParser) {
            ((ReaderEditionParser) mElementParser).setParsePages(parsePages);
        }
    }

    @Override
    public void readExtras() {
        JSONArray array = mRootArray;
        // With no root array, for example when the input was a JSON object or XML, no list is
        // built and mResult is not set here.
        if (array == null) {
            return;
        }
        List<E> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object element = array.opt(i);
            // The array index goes in as placeInList. If element 1 of three parses to null, the
            // list holds the results for 0 and 2, so list positions stop matching array indices.
            E parsed = mElementParser.parse(element, i);
            if (parsed != null) {
                list.add(parsed);
            }
        }
        mResult = list;
    }
}
