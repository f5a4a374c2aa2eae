/*
 * Static helpers for the reader SDK. They show toasts and a left/right page-picking dialog, read
 * streams, files and assets into strings, bytes or files, serialize, hash and hex-encode data, and
 * check or edit URLs and query strings. They also reduce reader content (editions, sections, page
 * groups, download states) to simpler values. Most methods catch any Throwable, wrap it in a
 * ContentException with reason EXCEPTION and pass it to ReaderManager.reportError, then return
 * null, an empty value or the input unchanged, so callers must check results instead of catching.
 * The UI helpers post themselves to the main looper when called from another thread, and they read
 * the toast settings of the ReaderManagerInstance singleton.
 */
package com.sollario.reader_sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.PageSelectedListener;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.utilities.DeviceUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class PSUtils {
    /**
     * Source label given to every ContentException built in this class.
     */
    private static final String TAG = PSUtils.class.getSimpleName();
    /**
     * Fixed marker that insertSeparator places between a filename and the text after it.
     */
    public static final String SEPARATOR = "{|}";
    /**
     * Indexed by a nibble value 0-15 in bytesToHex, so digits come out uppercase.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Consts.isDebug is a boxed Boolean, so an unset (null) flag is treated as false here.
     */
    public static boolean isDebug() {
        return Consts.isDebug != null ? Consts.isDebug : false;
    }

    public static void displayToast(Context context, String message)
    {
        displayToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Returns without showing anything when context is null, when toasts are turned off on the
     * ReaderManagerInstance, or when a config manager exists and says toasts should not show.
     * Empty or null messages are skipped too.
     */
    public static void displayToast(final Context context, final String message, int duration)
    {
        try
        {
            if(context != null)
            {
                // The config manager check only applies when one is set, so with no config
                // manager, the displayToasts flag alone decides.
                if(!ReaderManagerInstance.getInstance().displayToasts ||
                        (( ReaderManagerInstance.getInstance().getConfigManager() != null) && ! ReaderManagerInstance.getInstance().getConfigManager().shouldShowToasts() ) )
                    return;

                if(!TextUtils.isEmpty(message))
                {
                    // A Toast has to be shown from the main looper, so on any other thread the
                    // call is posted to a main-looper Handler and this method returns before the
                    // toast appears.
                    if(Looper.myLooper() == Looper.getMainLooper())
                    {
                        Toast.makeText(context, message, duration).show();
                    }
                    else
                    {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted runnable runs later on the main thread, outside the
                                // outer try, so it needs its own catch to report failures.
                                try{
                                    if(context != null)
                                    {
                                        Toast.makeText(context, message, duration).show();
                                    }
                                }catch (Throwable t){
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(t);
                                    ReaderManager.reportError(ce);
                                }
                            }
                        });

                    }
                }
            }
        }
        catch (Throwable t)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }

    }

    public static void displayUnknownErrorToast(Context context)
    {
        // Goes through the same displayToasts and config gating as any other toast.
        if(context != null)
            displayToast(context, context.getString(R.string.error_unknown));
    }

    /**
     * Returns s unchanged unless it is null, empty or the literal text "null" in any letter case,
     * which all map to "". For example, verify("Null") gives "" and verify("x") gives "x".
     */
    public static String verify(String s)
    {
        if(!TextUtils.isEmpty(s) && !s.equalsIgnoreCase("null"))
            return s;
        else
            return "";
    }

    /**
     * True for any non-null string of length above zero, so whitespace-only text such as " "
     * counts as valid.
     */
    public static boolean isValidString(String s)
    {
        return ( s != null && !TextUtils.isEmpty(s) );
    }

    /**
     * The whole sequence must match Android's EMAIL_ADDRESS pattern, not just a part of it; empty
     * or null gives false.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * percentage is on a 0-100 scale, not a fraction: a screen width of 1080 with percentage 25
     * gives 1080 × 0.25 = 270.0. Element 0 of DeviceUtils.getScreenSize is taken as the width.
     */
    public static double getWidthAsPercentageOfScreen(Context context, double percentage)
    {
        double screenWidth = DeviceUtils.getScreenSize(context)[0];
        return  screenWidth * (percentage / 100.0);
    }

    /**
     * Reads the stream to its end in 1 KB chunks into memory and returns null if reading fails.
     * The input stream is not closed here; the caller keeps ownership of it.
     */
    public static String convertStreamToString(InputStream inputStream)
    {
        String stringOutput = null;
        try
        {
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()){
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                // Decoding once at the end, rather than per chunk, keeps a multi-byte UTF-8
                // character intact when it straddles a 1024-byte chunk boundary.
                stringOutput = outputStream.toString(StandardCharsets.UTF_8.name());
            }

        }
        catch (Throwable t)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
        return stringOutput;
    }

    /**
     * Standard Java deserialization, the reverse of convertToBytes. Unlike most helpers here it
     * does not report errors but throws IOException or ClassNotFoundException to the caller.
     */
    public static Object convertFromBytes(byte[] bytes) throws IOException, ClassNotFoundException
    {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes); ObjectInput in = new ObjectInputStream(bis)) {
            return in.readObject();
        }
    }

    /**
     * Standard Java serialization; every object in the graph must be Serializable, or
     * ObjectOutputStream throws NotSerializableException, an IOException, to the caller.
     */
    public static byte[] convertToBytes(Object object) throws IOException
    {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(); ObjectOutput out = new ObjectOutputStream(bos)) {
            out.writeObject(object);
            return bos.toByteArray();
        }
    }



    /**
     * Each byte becomes two hex characters, high nibble first, so the output is twice the input
     * length. For example, byte -1 masks to 255 and gives "FF", and byte 10 gives "0A".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns Java's signed byte (-128..127) into 0..255 before it is
            // split into nibbles.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Hashes the UTF-8 bytes of the text with SHA-1, which always yields 20 bytes and so 40
     * uppercase hex characters. A null argument fails inside the try and comes back as null after
     * being reported.
     */
    public static String sha1Hash( String toHash )
    {
        String hash = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance( "SHA-1" );
            byte[] bytes = toHash.getBytes(StandardCharsets.UTF_8);
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();
            hash = bytesToHex( bytes );
        }
        catch( Throwable t )
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
        return hash;
    }

    /**
     * Shows a dialog with the page number as its message and two tappable labels; tapping one
     * calls the matching listener method and then closes the dialog. Off the main thread, the
     * whole call is posted to the main looper and re-enters this method there, taking the
     * main-thread branch.
     */
    public static void showSelectPageDialog(Context context, String pageNumber, String leftInputString, String rightInputString, final PageSelectedListener listener, ViewGroup parent)
    {
        if(context != null)
        {
            try
            {
                if(Looper.myLooper() == Looper.getMainLooper())
                {
                    // Resource strings are the defaults; a translation replaces one only when it
                    // is non-empty.
                    PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
                    String title = context.getString(R.string.reader_dialog_selectPage_message_share);
                    String left = context.getString(R.string.left);
                    String right = context.getString(R.string.right);
                    String cancel = context.getString(android.R.string.cancel);
                    if(translations != null)
                    {
                        if(PSUtils.isValidString(translations.dpsTitle))
                            title = translations.dpsTitle;
                        if(PSUtils.isValidString(translations.left))
                            left = translations.left;
                        if(PSUtils.isValidString(translations.right))
                            right = translations.right;
                        if(PSUtils.isValidString(translations.cancel))
                            cancel = translations.cancel;
                    }

                    // The parent supplies layout parameters for inflation, but attachToRoot is
                    // false because the dialog, not the parent, hosts the view.
                    ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_select_page, parent, false);
                    final TextView leftPage = (TextView) viewGroup.findViewById(R.id.left);
                    final TextView rightPage = (TextView) viewGroup.findViewById(R.id.right);
                    // Caller-supplied labels take priority; only an empty or null one falls back
                    // to the (possibly translated) Left and Right text.
                    if(!TextUtils.isEmpty(leftInputString))
                        leftPage.setText(leftInputString);
                    else
                        leftPage.setText(left);

                    if(!TextUtils.isEmpty(rightInputString))
                        rightPage.setText(rightInputString);
                    else
                        rightPage.setText(right);

                    // The dialog is created before the label click handlers are attached so they
                    // can close it. The cancel button only dismisses it and never calls the
                    // listener.
                    final AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(pageNumber)
                            .setView(viewGroup)
                            .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try
                                    {
                                        dialog.dismiss();
                                    }
                                    catch (Throwable t)
                                    {
                                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        ce.setInternalException(t);
                                        ReaderManager.reportError(ce);
                                    }
                                }
                            })
                            .create();

                    leftPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                // The listener runs before dismiss, so if it throws, the error is
                                // reported and the dialog stays open.
                                listener.leftPageSelected();
                                alertDialog.dismiss();
                            }catch (Throwable t){
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(t);
                                ReaderManager.reportError(ce);
                            }
                        }
                    });

                    rightPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try
                            {
                                listener.rightPageSelected();
                                alertDialog.dismiss();
                            }
                            catch (Throwable t)
                            {
                                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ce.setInternalException(t);
                                ReaderManager.reportError(ce);
                            }
                        }
                    });

                    alertDialog.show();
                }
                else
                {
                    // Re-posting the whole call means every view and dialog is built on the main
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(context != null)
                            {
                                try
                                {
                                    showSelectPageDialog(context, pageNumber, leftInputString, rightInputString, listener, parent);
                                }
                                catch (Throwable t)
                                {
                                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ce.setInternalException(t);
                                    ReaderManager.reportError(ce);
                                }
                            }
                        }
                    });
                }
            }
            catch (Throwable t)
            {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(t);
                ReaderManager.reportError(ce);
            }
        }
    }

    /**
     * A null context counts as destroyed. Only Activity contexts (FragmentActivity included) are
     * asked isDestroyed(); an Application or any other non-Activity context reports false.
     */
    public static boolean isDestroyed( Context context )
    {
        boolean destroyed = false;

        if(null == context)
            return true;

        if(!(context instanceof Application))
        {
            if(context instanceof FragmentActivity)
                destroyed = ((FragmentActivity)context).isDestroyed();
            else if(context instanceof Activity)
                destroyed = ((Activity)context).isDestroyed();
        }

        return destroyed;
    }

    /**
     * Adds up the measured widths of the direct children only. This is meaningful only after a
     * measure pass, before which children report 0, and it leaves out margins and the group's own
     * padding.
     */
    public static int calculateViewGroupWidth(ViewGroup viewGroup)
    {
        int width = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            width += viewGroup.getChildAt(i).getMeasuredWidth();
        }

        return width;
    }

    /**
     * Reads the whole file in 1 KB chunks, decoding each chunk on its own with the platform
     * default charset.
     */
    public static String createStringFromFile(File file)
    {
        String returnString = null;
        try
        {
            FileInputStream fis = new FileInputStream(file);
            StringBuilder sb = new StringBuilder();
            byte[] buf = new byte[1024];
            int bytesRead;
            while (-1 != (bytesRead = fis.read(buf))) {
                sb.append(new String(buf, 0, bytesRead));
            }
            returnString = sb.toString();
        }
        catch(Throwable t){}
        return returnString;
    }

    /**
     * Copies an asset into the cache directory under the same relative path. Commons IO creates
     * missing parent directories, overwrites an existing file and closes the asset stream. Returns
     * null after reporting on failure.
     */
    public static File loadAssetAsFile(Context context, String filePath) {
        File file;
        try{
            InputStream inputStream = context.getAssets().open(filePath);
            file = new File(context.getCacheDir(), filePath);
            FileUtils.copyInputStreamToFile(inputStream, file);
            return file;
        }catch (Throwable t){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
        return null;
    }

    /**
     * Returns the asset's lines joined by '\n' with no trailing newline, so "\r\n" endings become
     * "\n". For example, "a\r\nb\n" gives "a\nb", and an empty asset gives "". Returns null on an
     * IOException, which is only logged in debug builds.
     */
    public static String loadAssetTextAsString(Context context, String filePath) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(filePath);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            // isFirst puts the newline between lines rather than after each one.
            boolean isFirst = true;
            while ( (str = in.readLine()) != null ) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            if(isDebug())
                Log.e("StaticUtils", "Error opening asset " + filePath);
        } finally {
            // The reader wraps the asset stream, so closing it here also closes the asset.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    if(Consts.isDebug)
                        Log.e("StaticUtils", "Error closing asset " + filePath);
                }
            }
        }

        return null;
    }

    /**
     * true gives RTL and false gives LTR.
     */
    public static int getLayoutDirectionFromConfigSetting(boolean rtl)
    {
        return rtl == true ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Only "system", in any letter case, follows the direction of the default locale; any other
     * value, null included, gives LTR.
     */
    public static int getLayoutDirectionFromConfigSetting(String layout)
    {
        if("system".equalsIgnoreCase(layout))
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        else
            return View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Returns the text between "watch?v=" (8 characters long, hence +8) and the first "&", or to
     * the end when there is no "&". For example, "...watch?v=abc&t=5" gives "abc". Otherwise it
     * takes the text after "/v/" up to the first "?". Failures such as a null link are reported
     * and give null.
     */
    public static String getVideoIdFromYoutubeLink(String youtubeLink)
    {
        String vId = null;
        try
        {
            int position;
            if(youtubeLink.contains("watch?v="))
            {
                position=youtubeLink.indexOf("watch?v=")+8;
                if(!youtubeLink.contains("&"))
                    vId = youtubeLink.substring(position);
                else
                    vId = youtubeLink.substring(position, youtubeLink.indexOf("&"));
            }
            else
            {
                int start = youtubeLink.indexOf("/v/")+3;
                if(youtubeLink.contains("?"))
                    vId = youtubeLink.substring(start, youtubeLink.indexOf("?"));
                else
                    vId = youtubeLink.substring(start);
            }
        }
        catch (Throwable t)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }

        return vId;
    }

    public static boolean isValidUrl(String url)
    {
        // The whole string must match Android's WEB_URL pattern; empty or null gives false.
        return (!TextUtils.isEmpty(url) && android.util.Patterns.WEB_URL.matcher(url).matches());
    }

    public static boolean isValidUrl(Uri url)
    {
        // A null Uri is invalid; otherwise its string form is checked.
        if (url != null) {
            return isValidUrl(url.toString());
        }
        return false;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so HALF_UP applies to that value. For
     * example, round(2.675, 2) gives 2.67 because 2.675 is stored as 2.67499999…. A negative
     * places value throws IllegalArgumentException.
     */
    public static double round(double value, int places)
    {
        if( places < 0 )
            throw new IllegalArgumentException();

        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Removes the lm parameter carrying the given value. For example, "p?x=1&lm=5" gives "p?x=1",
     * and "p?lm=5" first gives "p?" and then "p". On failure, such as a null url, the original
     * urlString is returned.
     */
    public static String stripLastModified( String urlString, String lastModifiedValue )
    {
        try
        {
            // The "&" form is removed outright. The "?" form is swapped for a bare "?" so any
            // parameters after it keep their "?".
            String strippedUrl = urlString.replace("&lm="+lastModifiedValue, "").replace("?lm="+lastModifiedValue, "?");
            if(strippedUrl.endsWith("?"))
                strippedUrl = strippedUrl.replace("?","");
            return strippedUrl;
        }
        catch( Throwable t )
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
        return urlString;
    }

    /**
     * Uses HTML form encoding, so a space becomes "+". UTF-8 is a charset every Java platform must
     * support, so the checked exception is only rethrown as unchecked.
     */
    static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }
    /**
     * Joins key=value pairs with "&" in the map's iteration order and skips entries whose value
     * prints as empty. For example, {a:"1", b:"", c:"x y"} gives "a=1&c=x+y" when iterated in that
     * order. A null value throws NullPointerException to the caller.
     */
    static String urlEncodeUTF8(Map<?,?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?,?> entry : map.entrySet()) {
            if(!TextUtils.isEmpty(entry.getValue().toString()))
            {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s",
                        urlEncodeUTF8(entry.getKey().toString()),
                        urlEncodeUTF8(entry.getValue().toString())
                        ));
            }
        }
        return sb.toString();
    }
    /**
     * Keeps any existing raw query and appends the encoded pairs after it; for example, "p?x=1"
     * with {y:"2"} gives "p?x=1&y=2". HashMap order is unspecified, so the order of appended pairs
     * can vary. The input is returned unchanged when nothing is added or on any exception.
     */
    public static String appendQueryParamToUrl( String urlString, HashMap<String, String> queryItems )
    {
        try
        {
            URI uri = new URI(urlString);
            // The raw query stays percent-encoded, so existing escapes are carried over as they
            // are instead of being decoded and encoded again.
            String currentQuery = uri.getRawQuery();
            StringBuilder queryBuilder = new StringBuilder();
            if(currentQuery != null)
                queryBuilder.append(currentQuery);
            String partToAppend = PSUtils.urlEncodeUTF8(queryItems);
            if (TextUtils.isEmpty(partToAppend))
                return urlString;
            if (queryBuilder.length() > 0)
                queryBuilder.append("&");
            queryBuilder.append(partToAppend);
            // encodedQuery sets text that is already encoded, so it is not escaped a second time.
            // Parsing the result into a java.net.URI rejects a malformed result, which leads to
            // the catch.
            uri = new URI(Uri.parse(urlString).buildUpon().encodedQuery(queryBuilder.toString()).build().toString());

            return uri.toString();
        }
        catch( Exception ex )
        {
            //problem return normal
            return urlString;
        }
    }

    /* Get entries of newList that differ from oldList at the same index */
    public static Map<Integer, Object> getDifference(List<?> oldList, List<?> newList){
        // The LinkedHashMap keeps changes in ascending index order. Null lists are treated as
        // empty.
        Map<Integer, Object> changes = new LinkedHashMap<Integer, Object>();

        if(oldList == null)
            oldList = new ArrayList<>(0);
        if(newList == null)
            newList = new ArrayList<>(0);

        try{
            // Walks up to the longer list's length so added positions at the end are checked.
            for(int i = 0; i < (oldList.size() > newList.size() ? oldList.size() : newList.size()); i++){
                Object oldObject = null;
                Object newObject = null;

                if(i < oldList.size())
                    oldObject = oldList.get(i);

                if(i < newList.size())
                    newObject = newList.get(i);

                // A null new entry, including every index past the end of newList, is skipped, so
                // removals never appear. For example, old [a,b,c] and new [a,x] give {1:x}.
                if(newObject == null || newObject.equals(oldObject))
                    continue;

                changes.put(i, newObject);
            }
        }catch (Throwable t){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }

        return changes;
    }
    
    /**
     * Multiplies by the system display density; for example, 10 dp at density 2.75 gives 27.5 px.
     */
    public static double dpToPx(int dp) {

        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        double px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

        return px;
    }

    /**
     * With the flag set, date is today as day/month/year with no zero padding, from the device
     * clock and default time zone. Otherwise date is left unset.
     */
    public static ContentOptions createDefaultPublicationContentOptions( String publicationUid, boolean withEdtionOrDate)
    {
        ContentOptions options = new ContentOptions();
        options.uniqueId = publicationUid;
        if( withEdtionOrDate )
        {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so +1 gives the usual month number.
            options.date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + ( calendar.get(Calendar.MONTH) + 1 ) + "/" + calendar.get(Calendar.YEAR);
        }
        return options;
    }

    /**
     * inScaled = false decodes at the file's own pixel size with no density scaling. Returns null
     * when decoding fails or the file cannot be opened, which is reported.
     */
    public static Bitmap loadBitmapFromPath( String imgPath )
    {
        Bitmap b = null;
        File file = new File(imgPath);
        try{
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inDither = true;
            options.inPurgeable=true;
            options.inInputShareable=true;
            b = BitmapFactory.decodeStream(fis, null, options);

        }catch(Throwable t){
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(t);
            ReaderManager.reportError(ce);
        }
        return b;
    }

    public static PSConfigItemState.ITEM_STATE convertPSDownloadStateToPSConfigItemState(PSEditionManager.PSDownloadState psDownloadState)
    {
        // A null state throws NullPointerException from the switch, outside any catch. SUCCESS
        // maps to INACTIVE, each in-progress stage to ACTIVE, and any other state to DEFAULT.
        switch (psDownloadState)
        {
            case SUCCESS:
                return PSConfigItemState.ITEM_STATE.INACTIVE;
            case QUEUED:
            case DOWNLOADING:
            case EXTRACTING:
            case EXTRACTED:
            case PROCESSING:
                return PSConfigItemState.ITEM_STATE.ACTIVE;
            default:
                return PSConfigItemState.ITEM_STATE.DEFAULT;
        }
    }

    public static String convertTimeStampToDate(long timestamp)
    {
        String convertedDate = "";
        // Zero or negative timestamps give "" without formatting.
        if(timestamp > 0)
        {
            try
            {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timestamp);
                // Pattern "ddMMyyHHmm" produces ten digits: day, month, two-digit year, 24-hour
                // hour and minute, in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat( "ddMMyyHHmm");
                convertedDate = sdf.format(cal.getTime());
                if (Consts.isDebug) Log.w(TAG, "Converted [" + timestamp + "] to [" + convertedDate + "]");
            }
            catch (Throwable t)
            {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(t);
                ReaderManager.reportError(ce);
            }
        }
        return convertedDate;
    }

    /**
     * Returns the section that contains pNum, meaning the one with the largest startPage not above
     * pNum. Returns null for a null edition, for a page before every section, or on error.
     */
    public static ReaderSection getSectionFromEditionForPnum(ReaderEdition readerEdition, int pNum)
    {
        try
        {
            if (readerEdition != null)
            {
                ArrayList<ReaderSection> readerSections;
                // Page-zero sections are used when non-empty; either list is copied so sorting
                // does not reorder the edition's own list.
                if(readerEdition.getPageZero() != null && readerEdition.getPageZero().getSections() != null
                        && readerEdition.getPageZero().getSections().size() > 0)
                    readerSections = new ArrayList<>(readerEdition.getPageZero().getSections()); //use pagezero sections if available
                else
                    readerSections = new ArrayList<>(readerEdition.getSections());

                // The lambda's parameters are named in reverse order, so the compare sorts by
                // startPage descending. For example, starts 1, 5, 12 become 12, 5, 1, and pNum 7
                // returns the section starting at 5.
                Collections.sort(readerSections, (o2, o1) -> {
                    return Integer.compare(o1.startPage, o2.startPage);
                });

                for (ReaderSection section : readerSections)
                {
                    if (pNum >= section.startPage)
                    {
                        return section;
                    }
                }
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
        }
        return null;
    }

    /**
     * Keeps the first id alone, pairs the following ids as "a,b", and keeps a trailing id alone.
     * For example, [1,2,3,4] gives ["1","2,3","4"] and [1,2,3] gives ["1","2,3"]. A null list
     * gives an empty list.
     */
    public static List<String> convertIdListToIdPairsList(List<String> ids)
    {
        List<String> chunks = new ArrayList<>();

        if(ids != null)
        {
            int idsCount = ids.size();
            for (int i = 0; i < idsCount; i++)
            {
                String current = ids.get(i);
                if (i == 0) { //first page is added on its own
                    chunks.add(current);
                } else if (i + 1 < idsCount) {
                    // Advancing i here uses up the partner, so the loop's own increment moves to
                    // the next unpaired id.
                    i++;
                    String next = ids.get(i);
                    chunks.add(current + "," + next);
                } else {
                    chunks.add(current);
                }
            }
        }
        return chunks;
    }

    public static String insertSeparator(String filename, String separator)
    {
        // The parameter named separator is the text placed after the fixed SEPARATOR; for example,
        // ("a.pdf", "x") gives "a.pdf{|}x".
        return filename + SEPARATOR + separator;
    }

    /**
     * Copies each non-null group's pages into a new list of lists and skips null groups. The cast
     * to List<T> is unchecked, so a wrong element type only fails later, as a ClassCastException
     * where an element is used.
     */
    public static <T> List<List<T>> pageGroupsToListList(List<PageGroup> pageGroups) {
        List<List<T>> newList = new ArrayList<>();
        if(pageGroups != null)
        {
            for (PageGroup pageGroup : pageGroups) {
                if (pageGroup != null) {
                    List<T> newGroup = new ArrayList<>(pageGroup.getPageCount());
                    newGroup.addAll((List<T>) pageGroup.getPages());

                    newList.add(newGroup);
                }
            }
        }
        return newList;
    }
}
