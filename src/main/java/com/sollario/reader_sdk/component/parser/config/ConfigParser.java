/*
 * Builds one shared Gson on first use, under a lock, and uses it to turn the root JSON object into
 * a PSConfig. ConfigItemStateParser reuses the same Gson for item states. Three Gson instances
 * come from a single builder, in order. The first, plain, lacks the reader adapter. The second,
 * readerSettings, copies plain and skips one inherited field. The last, sGson, adds an adapter
 * that splits a reader's settings out and reads them with readerSettings.
 */
package com.sollario.reader_sdk.component.parser.config;

import android.graphics.Color;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * The reader config (the app's config.json). Keys are the config classes' field names without
 * their "m" prefix (mEditionRules is "editionRules"); items, bars and menus are read as
 * PSConfigItem, PSConfigNavigationBar and PSConfigMenu; a reader's settings as reader settings;
 * whole-number fields also take colours written "#RRGGBB" / "#AARRGGBB".
 */
public class ConfigParser extends BasicParser<PSConfig> {

    /**
     * The m is stripped only when an uppercase letter follows it. mEditionRules becomes
     * editionRules, while fields named mode or m keep their names.
     */
    private static final FieldNamingStrategy NAMING = f -> {
        String name = f.getName();
        if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
            return Character.toLowerCase(name.charAt(1)) + name.substring(2);
        }
        return name;
    };

    /**
     * Serves both int and Integer fields. A string starting with # goes through Color.parseColor,
     * and anything else goes through getAsInt, so "12" and 12 both give 12. A value that is not a
     * primitive makes getAsJsonPrimitive throw, and a malformed colour makes parseColor throw.
     */
    private static final JsonDeserializer<Integer> INT = (json, type, context) -> {
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isString() && p.getAsString().startsWith("#")) {
            return Color.parseColor(p.getAsString());
        }
        return p.getAsInt();
    };

    /**
     * Built once by gson() and then shared by every config read, including item states.
     */
    private static Gson sGson;

    /** The Gson that reads every config class. */
    public static synchronized Gson gson() {
        // The synchronized method makes sure the first build runs once, even when several threads
        // ask at the same time.
        if (sGson == null) {
            GsonBuilder base = new GsonBuilder()
                    .setFieldNamingStrategy(NAMING)
                    .registerTypeAdapter(int.class, INT)
                    .registerTypeAdapter(Integer.class, INT)
                    // Made through its constructor, so an action without "params" has an empty map.
                    .registerTypeAdapter(Action.class, (InstanceCreator<Action>) type -> new Action(null, null))
                    .registerTypeAdapter(IConfigItem.class, (JsonDeserializer<IConfigItem>) (json, type, context) -> context.deserialize(json, PSConfigItem.class))
                    .registerTypeAdapter(IConfigNavigationBar.class, (JsonDeserializer<IConfigNavigationBar>) (json, type, context) -> context.deserialize(json, PSConfigNavigationBar.class))
                    .registerTypeAdapter(IConfigMenu.class, (JsonDeserializer<IConfigMenu>) (json, type, context) -> context.deserialize(json, PSConfigMenu.class));
            // plain has no PSConfigGenericReader adapter, so the reader deserializer below can
            // call it without recursing into itself.
            final Gson plain = base.create();
            // A reader's settings hold backgroundColor as a string, hiding the view settings'
            // colour: only the reader's own field is read.
            final Gson readerSettings = plain.newBuilder().setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Only the field declared on PSConfigGenericViewSettings is skipped. A
                    // backgroundColor declared on the reader settings class is still read.
                    return f.getDeclaringClass() == PSConfigGenericViewSettings.class && "backgroundColor".equals(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No whole class is excluded; only the single field above is skipped.
                    return false;
                }
            }).create();
            // This is registered on the builder after plain and readerSettings were created, so
            // only sGson gets the reader adapter.
            sGson = base.registerTypeAdapter(PSConfigGenericReader.class, (JsonDeserializer<PSConfigGenericReader>) (json, type, context) -> {
                // Works on a copy, so removing settings does not change the JSON tree Gson passed
                // in.
                JsonObject object = json.getAsJsonObject().deepCopy();
                JsonElement settings = object.remove("settings");
                // All reader fields except settings are read by plain. settings is set afterwards
                // only when it is present and not null; otherwise the reader keeps whatever plain
                // produced.
                PSConfigGenericReader reader = plain.fromJson(object, PSConfigGenericReader.class);
                if (settings != null && !settings.isJsonNull()) {
                    reader.setSettings(readerSettings.fromJson(settings, PSConfigGenericReaderSettings.class));
                }
                return reader;
            }).create();
        }
        return sGson;
    }

    public ConfigParser() {
        super();
    }

    @Override
    public void readExtras() {
        if (mRootJson != null) {
            // A root that is not a JSON object, such as an array or XML, leaves mResult unset
            // here.
            mResult = gson().fromJson(mRootJson.toString(), PSConfig.class);
        }
    }
}
