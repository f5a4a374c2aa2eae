/*
 * Hands out the content parsers and runs them. Most parser getters build their parser from a
 * bundle of extras. The template-edition parser is instead read and replaced through a getter and
 * setter pair. The parse methods take a parser, a raw input and a listener, with an optional place
 * in a list, and publication parsing takes its extras directly.
 */
package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import java.util.List;

public interface IParserManager {

    IParser<List<MediaObject>> getMediaObjectsParser(Bundle bundle);
    IParser<List<MediaObject>> getPXMLParser(Bundle bundle);
    IParser<PopupPage> getPopupParser(Bundle bundle);
    IParser<List<PopupPage>> getPopupsParser(Bundle bundle);
    IParser<ReaderPublication> getReaderPublicationParser(Bundle bundle);
    BasicParser<TemplateEdition> getTemplateEditionParser();
    void setTemplateEditionParser(BasicParser<TemplateEdition> templateEditionParser);
    <T> T parse(IParser<T> parser, Object object, IParserListener parserListener);
    <T> T parse(IParser<T> parser, Object object, int placeInList, IParserListener parserListener);
    ReaderPublication parseReaderPublication(Object object, Bundle extras, IParserListener parserListener);
}
