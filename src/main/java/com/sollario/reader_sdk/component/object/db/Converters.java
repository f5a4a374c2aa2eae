/*
 * Turns reader content objects, lists, maps, files, URIs and a sparse array into strings for Room
 * columns and back, through static @TypeConverter methods that Room picks by their parameter and
 * return types, not by their names. Most pairs go through one shared Gson instance, built once in
 * a static block with an adapter that writes Class values as their names. Some writers catch
 * failures, report them through ReaderManager.reportError and store null. Most list and map
 * readers turn a null column into an immutable empty collection, while single-object readers
 * return null. Files and the sparse array use their own text formats instead of JSON.
 */
package com.sollario.reader_sdk.component.object.db;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.room.TypeConverter;

import com.android.volley.Header;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.object.config.PSConfigEditionRules;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticleStub;
import com.sollario.reader_sdk.component.object.content.template.TemplateImage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.content.template.TemplateVideo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class Converters {

    /**
     * Class simple name, passed as the source text of each ContentException raised when a Gson
     * write fails.
     */
    private static final String TAG = Converters.class.getSimpleName();

    /**
     * Shared by every JSON converter here; it is set once when the class loads and never
     * reassigned, so all columns get the same Class handling.
     */
    private static Gson gson;
    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson has no built-in JSON form for java.lang.Class, so any Class field inside a
        // converted object goes through ClassTypeAdapter; the registration applies to the exact
        // type Class.
        gsonBuilder.registerTypeAdapter(Class.class, new ClassTypeAdapter());
        gson = gsonBuilder.create();
    }

    /**
     * Stores a Class as its fully qualified name and loads it back with Class.forName, so a stored
     * value only reads back while a class of that exact name can be loaded.
     */
    public static class ClassTypeAdapter extends TypeAdapter<Class<?>> {
        public void write(JsonWriter out, Class<?> value)
                throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // getName gives the binary name, so a nested class is written as Outer$Inner, the
                // form Class.forName expects on read.
                out.value(value.getName());
            }
        }

        public Class<?> read(JsonReader in) throws IOException {
            // A JSON null has to be consumed with nextNull before returning, or the reader would
            // stay on the same token for the next field.
            if(in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                return Class.forName(in.nextString());
            } catch (ClassNotFoundException e) {
                // A class that can no longer be found by that name becomes an IOException, which
                // makes the Gson read of the whole surrounding object fail.
                throw new IOException(e);
            }
        }
    }

    /**
     * Gson writes a null list as the text null rather than an SQL null;
     * fromStringToBaseReaderPageList parses that text back to null.
     */
    @TypeConverter
    public static String fromBaseReaderPageListToString(List<BaseReaderPage> baseReaderPageList) {
        return gson.toJson(baseReaderPageList);
    }

    /**
     * Gson serializes by the runtime class of the object passed in, and fromStringToBaseReaderPage
     * reads the text back as a BaseReaderPage.
     */
    @TypeConverter
    public static String fromBaseReaderPageToString(BaseReaderPage baseReaderPage) {
        return gson.toJson(baseReaderPage);
    }

    /**
     * Catches Throwable, so Errors thrown during serialization are reported as well; after
     * reporting, the method returns null and the column is stored as null instead of the write
     * failing.
     */
    @TypeConverter
    public static String fromContentOptionsToString(ContentOptions contentOptions) {
        try {
            return gson.toJson(contentOptions);
        } catch (Throwable throwable) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    /**
     * Same reporting as the ContentOptions writer, but it catches only Exception, so an Error
     * thrown while serializing still reaches Room.
     */
    @TypeConverter
    public static String fromEditionRulesToString(PSConfigEditionRules editionRules) {
        try {
                return gson.toJson(editionRules);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    /**
     * Writes a ReaderSection as Gson JSON; fromStringToReaderSection is the matching reader.
     */
    @TypeConverter
    public static String fromFeedToReaderSection(ReaderSection readerSection) {
        return gson.toJson(readerSection);
    }

    @TypeConverter
    public static String fromFeedToString(Feed feed) {
        return gson.toJson(feed);
    }

    /**
     * Stores the canonical path only for a file that exists at write time, with '.' and '..'
     * segments and symbolic links resolved. A null file, a missing file or an IOException from
     * getCanonicalPath all give null, which fromStringToFile turns back into null.
     */
    @TypeConverter
    public static String fromFileToString(File file){
        try{
            return (file!=null && file.exists() ) ? file.getCanonicalPath() : null;
        } catch (IOException ioEx){ioEx.printStackTrace();}
        return null;
    }

    /**
     * Header objects go through Gson's reflective field mapping, so the JSON holds whatever fields
     * Header declares.
     */
    @TypeConverter
    public static String fromHeaderListToString(List<Header> headerList) {
        return gson.toJson(headerList);
    }

    @TypeConverter
    public static String fromListToString(List<String> list) {
        return gson.toJson(list);
    }

    /**
     * Written as a JSON object of string members; fromStringToMapStringString gives an empty map
     * instead of null for a null column.
     */
    @TypeConverter
    public static String fromMapStringStringToString(Map<String, String> map) {
        return gson.toJson(map);
    }

    @TypeConverter
    public static String fromMediaObjectListToString(List<MediaObject> mediaObjectList) {
        return gson.toJson(mediaObjectList);
    }

    /**
     * Gson writes an enum constant or a string as quoted text, for example "COMPLETED" with its
     * quotes; EditionDatabase.MIGRATION_3_4 matches stored state text in that quoted form.
     */
    @TypeConverter
    public static String fromPSDownloadStateToString(PSEditionManager.PSDownloadState downloadEntryState) {
        return gson.toJson(downloadEntryState);
    }

    @TypeConverter
    public static String fromReaderEditionListToString(List<ReaderEdition> readerEditionList) {
        return gson.toJson(readerEditionList);
    }

    @TypeConverter
    public static String fromReaderEditionToString(ReaderEdition readerEdition) {
        return gson.toJson(readerEdition);
    }

    @TypeConverter
    public static String fromReaderPageListToString(List<ReaderPage> readerPages) {
        return gson.toJson(readerPages);
    }

    @TypeConverter
    public static String fromReaderPageToString(ReaderPage readerPage) {
        return gson.toJson(readerPage);
    }

    @TypeConverter
    public static String fromReaderPublicationToString(ReaderPublication readerPublication) {
        return gson.toJson(readerPublication);
    }

    /**
     * Parses a JSON array into ReaderSection objects; the anonymous TypeToken subclass keeps the
     * generic element type at runtime, so Gson builds ReaderSection elements instead of generic
     * maps. It has no null guard, so a null column gives null. fromStringToReaderSectionList
     * writes the text it reads.
     */
    @TypeConverter
    public static List<ReaderSection> fromReaderSectionListToString(String readerSectionsString) {
        Type listType = new TypeToken<List<ReaderSection>>() {}.getType();
        List<ReaderSection> readerSections = gson.fromJson(readerSectionsString, listType);
        return readerSections;
    }

    /**
     * Reports a failure and returns null like the other guarded writers; the reader is
     * fromStringToSectionEnum.
     */
    @TypeConverter
    public static String fromSectionEnumToString(TemplatePage.SECTION_PAGE sectionPage) {
        try {
            return gson.toJson(sectionPage);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    @TypeConverter
    public static BaseReaderPage fromStringToBaseReaderPage(String jsonString) {
        // Gson builds an object of the declared type BaseReaderPage from the JSON; null input
        // gives null.
        Type objectType = new TypeToken<BaseReaderPage>() {}.getType();
        BaseReaderPage baseReaderPage = gson.fromJson(jsonString, objectType);
        return baseReaderPage;
    }

    @TypeConverter
    public static List<BaseReaderPage> fromStringToBaseReaderPageList(String jsonString) {
        // A null column gives an immutable empty list, so callers can iterate without a null check
        // but cannot add to the result.
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<BaseReaderPage>>() {}.getType();
        List<BaseReaderPage> baseReaderPages = gson.fromJson(jsonString, listType);
        return baseReaderPages;
    }

    @TypeConverter
    public static ContentOptions fromStringToContentOptions(String jsonString) {
        // For a non-generic type the TypeToken gives the same Type as ContentOptions.class.
        Type objectType = new TypeToken<ContentOptions>() {}.getType();
        ContentOptions contentOptions = gson.fromJson(jsonString, objectType);
        return contentOptions;
    }

    @TypeConverter
    public static PSConfigEditionRules fromStringToEditionRules(String jsonString) {
        Type objectType = new TypeToken<PSConfigEditionRules>() {}.getType();
        PSConfigEditionRules editionRules = gson.fromJson(jsonString, objectType);
        return editionRules;
    }

    @TypeConverter
    public static Feed fromStringToFeed(String jsonString) {
        Type objectType = new TypeToken<Feed>() {}.getType();
        Feed feed = gson.fromJson(jsonString, objectType);
        return feed;
    }

    @TypeConverter
    public static File fromStringToFile(String canonicalPath) {
        // TextUtils.isEmpty treats null and "" alike, so both give null; on read the path is not
        // checked for existence.
        if(TextUtils.isEmpty(canonicalPath)){
            return null;
        }else {
            return new File(canonicalPath);
        }
    }

    @TypeConverter
    public static List<Header> fromStringToHeaderList(String jsonString) {
        // A null column gives an immutable empty list, the same rule as the other list readers.
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<Header>>() {}.getType();
        List<Header> headers = gson.fromJson(jsonString, listType);
        return headers;
    }

    @TypeConverter
    public static List<String> fromStringToList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<String>>() {}.getType();
        List<String> list = gson.fromJson(jsonString, listType);
        return list;
    }

    @TypeConverter
    public static Map<String, String> fromStringToMapStringString(String jsonString) {
        if(jsonString == null) {
            // A null column gives an immutable empty map; otherwise Gson fills the map from the
            // JSON object's string members.
            return Collections.emptyMap();
        }
        Type mapType = new TypeToken<Map<String, String>>() {}.getType();
        Map<String, String> map = gson.fromJson(jsonString, mapType);
        return map;
    }

    @TypeConverter
    public static List<MediaObject> fromStringToMediaObjectList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<MediaObject>>() {}.getType();
        List<MediaObject> mediaObjectList = gson.fromJson(jsonString, listType);
        return mediaObjectList;
    }

    @TypeConverter
    public static PSEditionManager.PSDownloadState fromStringToPSDownloadState(String jsonString) {
        // Reads the quoted JSON form written by fromPSDownloadStateToString; null input gives
        // null.
        Type objectType = new TypeToken<PSEditionManager.PSDownloadState>() {}.getType();
        PSEditionManager.PSDownloadState downloadEntryState = gson.fromJson(jsonString, objectType);
        return downloadEntryState;
    }

    @TypeConverter
    public static ReaderEdition fromStringToReaderEdition(String jsonString) {
        Type objectType = new TypeToken<ReaderEdition>() {}.getType();
        ReaderEdition readerEdition = gson.fromJson(jsonString, objectType);
        return readerEdition;
    }

    @TypeConverter
    public static List<ReaderEdition> fromStringToReaderEditionList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<ReaderEdition>>() {}.getType();
        List<ReaderEdition> readerEditions = gson.fromJson(jsonString, listType);
        return readerEditions;
    }

    @TypeConverter
    public static ReaderPage fromStringToReaderPage(String jsonString) {
        Type objectType = new TypeToken<ReaderPage>() {}.getType();
        ReaderPage readerPage = gson.fromJson(jsonString, objectType);
        return readerPage;
    }

    @TypeConverter
    public static List<ReaderPage> fromStringToReaderPageList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<ReaderPage>>() {}.getType();
        List<ReaderPage> readerPages = gson.fromJson(jsonString, listType);
        return readerPages;
    }

    /**
     * Single-object readers have no null guard, because Gson already returns null for null input.
     */
    @TypeConverter
    public static ReaderPublication fromStringToReaderPublication(String jsonString) {
        Type objectType = new TypeToken<ReaderPublication>() {}.getType();
        ReaderPublication readerPublication = gson.fromJson(jsonString, objectType);
        return readerPublication;
    }

    @TypeConverter
    public static ReaderSection fromStringToReaderSection(String jsonString) {
        Type objectType = new TypeToken<ReaderSection>() {}.getType();
        ReaderSection readerSection = gson.fromJson(jsonString, objectType);
        return readerSection;
    }

    /**
     * Writes the list as Gson JSON; the reader for this text is fromReaderSectionListToString.
     */
    @TypeConverter
    public static String fromStringToReaderSectionList(List<ReaderSection> readerSectionList) {
        return gson.toJson(readerSectionList);
    }


    @TypeConverter
    public static TemplatePage.SECTION_PAGE fromStringToSectionEnum(String sectionPageString) {
        // Reads the quoted JSON text that fromSectionEnumToString writes; null input gives null.
        Type objectType = new TypeToken<TemplatePage.SECTION_PAGE>() {}.getType();
        TemplatePage.SECTION_PAGE section_page = gson.fromJson(sectionPageString, objectType);
        return section_page;
    }


    /**
     * Returns the TemplateAdverts HashMap object parsed from a stored JSON String
     * @param adsDFPObjectString the stored JSON String
     * @return HashMap<String, HashMap<String, List<String>>> parsed from the JSON String
     */
    @TypeConverter
    public static HashMap<String, HashMap<String, List<String>>> fromStringToTemplateAdverts(String adsDFPObjectString){
        // The nested TypeToken keeps both map levels and the inner list typed, so Gson builds
        // HashMaps of HashMaps of string lists. There is no null guard, so a null column gives
        // null.
        Type objectType = new TypeToken<HashMap<String, HashMap<String, List<String>>>>() {}.getType();
        HashMap<String, HashMap<String, List<String>>> adsDFPObjectMap = gson.fromJson(adsDFPObjectString, objectType);
        return adsDFPObjectMap;
    }

    @TypeConverter
    public static List<TemplateArticle> fromStringToTemplateArticleList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<TemplateArticle>>() {}.getType();
        List<TemplateArticle> templateArticles = gson.fromJson(jsonString, listType);
        return templateArticles;
    }

    @TypeConverter
    public static List<TemplateArticleStub> fromStringToTemplateArticleStubsList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<TemplateArticleStub>>() {}.getType();
        List<TemplateArticleStub> templateArticles = gson.fromJson(jsonString, listType);
        return templateArticles;
    }

    /**
     * Reverses fromTemplateEditionSparseArray. Null stays null, and "{}" gives an empty array.
     * Otherwise the text is split into entries on "-,-" and each entry into key and value on
     * "-=-", so "3-=-a-,-7-=-b" gives 3→"a" and 7→"b". A key that is not an integer throws
     * NumberFormatException, and an entry without "-=-" throws ArrayIndexOutOfBoundsException.
     */
    @TypeConverter
    public static SparseArray<String> fromStringToTemplateEditionSparseArray(String string) {
        if(string == null) {
            return null;
        }
        SparseArray<String> sparseArray = new SparseArray<>();
        if("{}".equals(string)) {
            return sparseArray;
        }
        // TextUtils.split treats the separator as a regular expression, and neither separator
        // holds special characters, so both match literally. An empty string yields no pieces and
        // so an empty array. A value that itself contains "-,-" or "-=-" does not survive a round
        // trip.
        String[] special = TextUtils.split(string, "-,-");
        for (String s : special) {
            String[] newString = TextUtils.split(s, "-=-");
            // append is cheapest when keys arrive in ascending order, which the writer's keyAt
            // order provides; if a key repeats, the later value replaces the earlier one.
            sparseArray.append(Integer.parseInt(newString[0]), newString[1]);
        }
        return sparseArray;
    }

    @TypeConverter
    public static List<TemplateImage> fromStringToTemplateImageList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<TemplateImage>>() {}.getType();
        List<TemplateImage> templateImages = gson.fromJson(jsonString, listType);
        return templateImages;
    }

    @TypeConverter
    public static TemplatePage fromStringToTemplatePage(String jsonString) {
        Type objectType = new TypeToken<TemplatePage>() {}.getType();
        TemplatePage templatePage = gson.fromJson(jsonString, objectType);
        return templatePage;
    }

    /**
     * Null gives an immutable empty list; a JSON array of pages becomes TemplatePage objects
     * through the typed TypeToken.
     */
    @TypeConverter
    public static List<TemplatePage> fromStringToTemplatePageList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<TemplatePage>>() {}.getType();
        List<TemplatePage> templatePages = gson.fromJson(jsonString, listType);
        return templatePages;
    }

    @TypeConverter
    public static List<TemplateSection> fromStringToTemplateSectionList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<TemplateSection>>() {}.getType();
        List<TemplateSection> templateSections = gson.fromJson(jsonString, listType);
        return templateSections;
    }

    @TypeConverter
    public static List<TemplateVideo> fromStringToTemplateVideoList(String jsonString) {
        if(jsonString == null) {
            return Collections.emptyList();
        }
        Type listType = new TypeToken<List<TemplateVideo>>() {}.getType();
        List<TemplateVideo> templateVideos = gson.fromJson(jsonString, listType);
        return templateVideos;
    }

    /**
     * Uri.parse does not validate the text; the Uri is built from the string as given.
     */
    @TypeConverter
    public static Uri fromStringToUri(String url){
        return Uri.parse(url);
    }

    /**
     * Catches Throwable like the ContentOptions writer, reports it, and stores null for the
     * column.
     */
    @TypeConverter
    public static String fromTemplateAdvertsToString(HashMap<String, HashMap<String, List<String>>> adsDFPObject){
        try {
            return gson.toJson(adsDFPObject);
        } catch (Throwable throwable) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    @TypeConverter
    public static String fromTemplateArticleListToString(List<TemplateArticle> templateArticles) {
        return gson.toJson(templateArticles);
    }

    @TypeConverter
    public static String fromTemplateArticleStubsListToString(List<TemplateArticleStub> templateArticleStubs) {
        return gson.toJson(templateArticleStubs);
    }

    /**
     * Writes the entries in keyAt order, which SparseArray keeps ascending, as key-=-value joined
     * by -,-. Keys 3→"a" and 7→"b" become "3-=-a-,-7-=-b". A null array is stored as null.
     */
    @TypeConverter
    public static String fromTemplateEditionSparseArray(SparseArray<String> sparseArray) {
        if(sparseArray == null) {
            return null;
        }
        int size = sparseArray.size();
        if(size <= 0) {
            // An empty array is written as "{}", which the reader turns back into an empty array.
            return "{}";
        }
        // The 28 characters per entry is only a capacity hint; the builder grows past it if
        // entries are longer.
        StringBuilder builder = new StringBuilder(size * 28);
        for(int i=0;i<size;i ++){
            if(i > 0) {
                builder.append("-,-");
            }
            int key = sparseArray.keyAt(i);
            String value = sparseArray.valueAt(i);
            builder.append(key);
            builder.append("-=-");
            // StringBuilder writes a null value as the text null, which reads back as the string
            // "null", not as null.
            builder.append(value);
        }
        return builder.toString();
    }

    @TypeConverter
    public static String fromTemplateImageListToString(List<TemplateImage> templateImages) {
        return gson.toJson(templateImages);
    }

    @TypeConverter
    public static String fromTemplatePageListToString(List<TemplatePage> templatePages) {
        return gson.toJson(templatePages);
    }

    /**
     * Reports a failure and returns null; fromStringToTemplatePage reads the JSON back.
     */
    @TypeConverter
    public static String fromTemplatePageToString(TemplatePage templatePage) {
        try {
            return gson.toJson(templatePage);
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return null;
    }

    @TypeConverter
    public static String fromTemplateSectionListToString(List<TemplateSection> templateSections) {
        return gson.toJson(templateSections);
    }

    @TypeConverter
    public static String fromTemplateVideoListToString(List<TemplateVideo> templateVideos) {
        return gson.toJson(templateVideos);
    }

    @TypeConverter
    public static String fromUriToString(Uri uri) {
        // toString gives the text that fromStringToUri parses back with Uri.parse.
        return uri.toString();
    }

    /**
     * Builds a Uri by passing the element's JSON text to Uri.parse.
     */
    private static class UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
            return Uri.parse(json.toString());
        }

    }

    /**
     * Writes a Uri as a JSON string primitive holding its toString text.
     */
    private static class UriSerializer implements JsonSerializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

}
