/*
 * Lets Gson read and write a class hierarchy through one base type by tagging each JSON object
 * with a string label. Subtypes are first registered into two matching maps. When Gson calls
 * create for the base type, it fetches one delegate adapter per registered subtype. The returned
 * adapter then reads by picking a delegate from the label in the parsed tree, and writes by
 * looking up the value's exact class and adding the label. Register every subtype before handing
 * the factory to Gson, because create copies the registrations into delegates only when it is
 * called.
 */
package com.sylavel.api.content.model.tcog;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonElement;

/**
 * Gson adapter for polymorphic objects. The subtype is chosen by the label found in one of the
 * type fields; when none of them is present or it is null, the label {@link #EMPTY} is used.
 * When writing, the label is stored under the first type field name.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
    private final Class<?> baseType;
    private final String defaultTypeFieldName;
    /**
     * Any of these names is accepted as the label key when reading; only the first is used when
     * writing.
     */
    private final String[] typeFieldNames;
    /**
     * Insertion-ordered maps kept in step by registerSubtype: one serves reading, the other serves
     * writing.
     */
    private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<String, Class<?>>();
    private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<Class<?>, String>();

    /**
     * Used when the chosen type field is missing or JSON null; register a subtype under this label
     * to decode such objects instead of getting null.
     */
    public static final String EMPTY = "EMPTY";

    private RuntimeTypeAdapterFactory(Class<?> baseType, String[] typeFieldNames) {
        if (typeFieldNames == null || baseType == null) {
            throw new NullPointerException();
        }
        this.baseType = baseType;
        this.typeFieldNames = typeFieldNames;
        // An empty array fails here with ArrayIndexOutOfBoundsException, since the first entry is
        // the field written on output.
        this.defaultTypeFieldName = typeFieldNames[0];
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String[] typeFieldName) {
        return new RuntimeTypeAdapterFactory<T>(baseType, typeFieldName);
    }

    /**
     * Creates a new runtime type adapter for {@code baseType} that uses {@code "type"} as the
     * type field name.
     */
    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType) {
        return new RuntimeTypeAdapterFactory<T>(baseType, new String[]{"type"});
    }

    /**
     * Registers {@code subtype} under its simple class name as the label.
     */
    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> subtype) {
        return registerSubtype(subtype, subtype.getSimpleName());
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> subtype, String label) {
        if (subtype == null || label == null) {
            throw new NullPointerException();
        }
        // A class may be registered only once; a second call for the same class throws.
        if (subtypeToLabel.containsKey(subtype)) {
            throw new IllegalArgumentException("types and labels must be unique");
        }
        labelToSubtype.put(label, subtype);
        subtypeToLabel.put(subtype, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(final Gson provider, TypeToken<R> type) {
        // Exact raw-type match: a request for a registered subtype itself, or for any other type,
        // returns null so Gson tries its other factories.
        if (type.getRawType() != baseType) {
            return null;
        }

        final Map<String, TypeAdapter<?>> labelToDelegate = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory, so each subtype gets Gson's ordinary adapter
            // instead of recursing back into this one.
            TypeAdapter<?> delegate = provider.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }

        // nullSafe makes a null value write as JSON null and a JSON null read as null without
        // reaching read.
        return new TypeAdapter<R>() {
            @Override public R read(JsonReader in) throws IOException {
                // The whole value is parsed into a tree first because the label may appear after
                // other fields; a non-object value makes getAsJsonObject throw.
                JsonElement jsonTree = Streams.parse(in);
                // the last listed type field present in the object wins
                String labelField = defaultTypeFieldName;
                // Example: with names {"type","kind"}, an object holding both keys uses "kind",
                // and an object holding neither looks up "type", finds nothing and gets the label
                // EMPTY.
                for (String typeFieldName : typeFieldNames) {
                    if (jsonTree.getAsJsonObject().has(typeFieldName)) {
                        labelField = typeFieldName;
                    }
                }

                JsonElement labelJsonElement = jsonTree.getAsJsonObject().get(labelField);
                String label = labelJsonElement != null &&
                        !labelJsonElement.isJsonNull() ? labelJsonElement.getAsString() : EMPTY;

                @SuppressWarnings("unchecked") // registration requires that subtype extends T
                TypeAdapter<R> delegate = (TypeAdapter<R>) labelToDelegate.get(label);
                // An unregistered label yields null rather than an exception.
                if (delegate == null) {
                    return null;
                }
                return delegate.fromJsonTree(jsonTree);
            }

            @Override public void write(JsonWriter out, R value) throws IOException {
                // The lookup uses the exact runtime class, so an instance of an unregistered
                // subclass of a registered subtype reaches the exception below.
                Class<?> srcType = value.getClass();
                String label = subtypeToLabel.get(srcType);
                @SuppressWarnings("unchecked") // registration requires that subtype extends T
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(srcType);
                if (delegate == null) {
                    throw new JsonParseException("cannot serialize " + srcType.getName()
                            + "; did you forget to register a subtype?");
                }
                JsonObject jsonObject = delegate.toJsonTree(value).getAsJsonObject();

                // Rejects output that already has any of the type field names, so the label cannot
                // clash with a real field.
                for (String typeFieldName : typeFieldNames) {
                    if (jsonObject.has(typeFieldName)) {
                        throw new JsonParseException("cannot serialize " + srcType.getName()
                                + " because it already defines a field named " + typeFieldName);
                    }
                }

                // Building a fresh object with the label added first puts the label ahead of every
                // other field in the output.
                JsonObject clone = new JsonObject();
                clone.add(defaultTypeFieldName, new JsonPrimitive(label));

                for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) {
                    clone.add(e.getKey(), e.getValue());
                }
                Streams.write(clone, out);
            }
        }.nullSafe();
    }
}
