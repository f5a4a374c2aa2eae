package com.sollario.reader_sdk.component.parser;

import android.os.Bundle;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for all parsers. parse() fills mRootJson, mRootArray or mXmlString from the input, then
 * subclasses build mResult inside readExtras().
 */
public abstract class BasicParser<T> implements IParser<T> {

    private final static String TAG = BasicParser.class.getSimpleName();

    //Paramaters passed in (normally through constructor)
    protected Bundle mExtras;
    protected String mOrigin; //Name of uri/path that is parsing from
    //Defaulted...
    protected T mDefault;
    protected IParserManager mParserManager;
    protected IConfigManager mConfigManager;
    protected IEndpointManager mEndpointManager;
    //During parsing...
    public JSONObject mRootJson;
    public JSONArray mRootArray; //Root array if the root element is a json array
    public T mResult;
    public boolean mParsingXML = false; //True if parsing xml
    public String mXmlString;


    /**
     * Failures are reported rather than thrown, so any manager field may stay null and subclasses
     * must allow for that.
     */
    public BasicParser() {
        //Manager lookups may fail, so guard them
        try {
            this.mParserManager = ReaderManagerInstance.getInstance().getParserManager();
            this.mConfigManager = ReaderManagerInstance.getInstance().getConfigManager();
            this.mEndpointManager = ReaderManagerInstance.getInstance().getEndpointManager();
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    public BasicParser(Bundle extras) {
        //Manager lookups may fail, so guard them
        try {
            // Assigned first inside the try, so extras are kept even if a manager lookup throws.
            this.mExtras = extras;
            this.mParserManager = ReaderManagerInstance.getInstance().getParserManager();
            this.mConfigManager = ReaderManagerInstance.getInstance().getConfigManager();
            this.mEndpointManager = ReaderManagerInstance.getInstance().getEndpointManager();
        } catch (Throwable t) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    public Bundle getExtras(){
        return mExtras;
    }

    public String getOrigin(){
      return mOrigin;
    }

    /**
     * Return value if not empty, or null if it is empty
     */
    public Object parseValue(Object key) {
        if (key instanceof String) {
            String strVal = (String) key;
            if (!strVal.isEmpty()) { //If strVal not empty, return it
                return strVal;
            }
        } else if (key instanceof Integer) {
            Integer intVal = (Integer) key;
            if (intVal != -1) { //If intVal not -1, return it
                return intVal;
            }
        } else if (key != null) { //If not instanceof string/int and it isn't null, return it
            return key;
        }
        return null;
    }

    /**
     * Does nothing here. A subclass that doesn't override it leaves mResult null, so parse returns
     * null.
     */
    @Override
    public void readExtras(){
        //Child classes should override for read parser passed in 'extras'
    }

    @Override
    public void setDefault(T mDefault) {
        this.mDefault = mDefault;
    }

    @Override
    public void setExtras(Bundle bundle) {
        this.mExtras = bundle;
    }

    public void setOrigin(String origin) {
        this.mOrigin = origin;
    }

    /**
     * All implementes inherit from this instead of IParser...
     */
    @Override
    @SuppressWarnings("unchecked") //Exceptions caught, so undefined value if setup incorrectly
    public T parse(Object object) {
        // -1 means the item is not part of a list.
        return parse(object, -1);
    }

    @Override
    @SuppressWarnings("unchecked") //Exceptions caught, so undefined value if setup incorrectly
    public T parse(Object object, int placeInList) {
        // Never throws. Any failure, including unparseable JSON, is reported and then whatever
        // mResult holds is returned, which may be null.
        try {
            //Clear any previous results
            mRootJson = null;
            mRootArray = null;
            mResult = null;
            mParsingXML = false;
            mXmlString = null;

            //Create json from any object...
            if (object instanceof JSONObject) {
                mRootJson = (JSONObject) object;
            } else if (object instanceof String) {
                String strObject = (String) object;
                // Only the first character decides the format, so leading whitespace or any other
                // start falls through to NothingToParseException.
                if (strObject.startsWith("{")) {  //If root element json
                    mRootJson = new JSONObject(strObject);
                } else if (strObject.startsWith("[")) {  //If root element json array
                    mRootArray = new JSONArray(strObject);
                } else if (strObject.startsWith("<")) { //If root element xml
                    // XML is not parsed here. The raw string is kept for the subclass to read.
                    mParsingXML = true;
                    mXmlString = strObject;
                }
            } else if (object instanceof JSONArray) {
                mRootArray = (JSONArray) object;
            }

            // Null input or an unsupported type reaches this check with nothing set and is
            // reported as nothing to parse.
            if (mRootJson != null || mRootArray != null || mXmlString != null) {
                readExtras();
            } else {
                throw new NothingToParseException();
            }

        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return mResult;
    }


}
