/*
 * Hands out parser instances for publications, popups, page overlays and the PXML format, and runs
 * them through its parse methods. Each getter except the template one builds a new parser on every
 * call, forwarding its Bundle where the constructor takes one. The template edition parser is
 * injected through a setter and stays null until set. The IParserListener arguments are accepted
 * but never used here.
 */
package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.parser.content.PXML_Parser;
import com.sollario.reader_sdk.component.parser.content.PopupParser;
import com.sollario.reader_sdk.component.parser.content.PopupsParser;
import com.sollario.reader_sdk.component.parser.content.ReaderPageOverlayParser;
import com.sollario.reader_sdk.component.parser.content.ReaderPublicationParser;

import java.util.List;

/***
 * Creates the parsers for the primary SDK
 */
public class PSParserManager extends BaseManager implements IParserManager {

    /**
     * Tag given to ContentException reports raised by this manager.
     */
    private static final String TAG = "PS_" + PSParserManager.class.getSimpleName();
    private BasicParser<TemplateEdition> mTemplateEditionParser;

    public PSParserManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public IParser<List<MediaObject>> getMediaObjectsParser(Bundle bundle) {
        // The bundle is not passed on, so this parser gets no extras.
        return new ReaderPageOverlayParser();
    }

    @Override
    public IParser<List<MediaObject>> getPXMLParser(Bundle bundle) {
        return new PXML_Parser(bundle);
    }

    @Override
    public IParser<PopupPage> getPopupParser(Bundle bundle) {
        return new PopupParser(bundle);
    }

    @Override
    public IParser<List<PopupPage>> getPopupsParser(Bundle bundle) {
        return new PopupsParser(bundle);
    }

    @Override
    public IParser<ReaderPublication> getReaderPublicationParser(Bundle bundle) {
        return new ReaderPublicationParser(bundle);
    }

    @Override
    public BasicParser<TemplateEdition> getTemplateEditionParser() {
        return mTemplateEditionParser;
    }

    @Override
    public void setTemplateEditionParser(BasicParser<TemplateEdition> templateEditionParser) {
        this.mTemplateEditionParser = templateEditionParser;
    }

    @Override
    public <T> T parse(IParser<T> parser, Object object, IParserListener parserListener) {
        // Delegates straight to the parser, so error handling and the result come entirely from
        // the parser.
        return parser.parse(object);
    }

    @Override
    public <T> T parse(IParser<T> parser, Object object, int placeInList, IParserListener parserListener) {
        // Forwards placeInList to the parser's two-argument parse.
        return parser.parse(object, placeInList);
    }

    @Override
    public ReaderPublication parseReaderPublication(Object object, Bundle extras, IParserListener parserListener) {
        try {
            // The single-argument parse is used, so no list position is passed on, and the
            // caller's parserListener is dropped in favour of null.
            return parse(getReaderPublicationParser(extras), object, null);
        } catch (Exception e) {
            // Exceptions from building or running the parser are reported, and null is returned
            // instead of being thrown.
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return null;
    }
}
