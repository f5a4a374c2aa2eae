/*
 * Builds and decodes the GraphQL mutation that files a flag against an item, identified by its ID
 * and item type, with an optional message and reason. Callers build a PostFlagMutation directly or
 * through Builder, which wraps the inputs in a Variables object. The Apollo runtime sends the
 * minified document together with those variables, then feeds the JSON response through
 * DataMapper. DataMapper descends through CreateFlagMapper, ErrorMapper, FlagMapper and UserMapper
 * to build an immutable Data tree. Each response class keeps a static fields array whose positions
 * are shared by its marshaller and its mapper, so both must follow the same index order.
 */
package app.comments;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import okio.BufferedSource;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.moderation.ResourceType;
import app.moderation.CustomType;
import app.moderation.ReportReason;

/**
 * Mutation class for the PostFlag(...) mutation
 */
public final class PostFlagMutation implements Mutation<PostFlagMutation.Data, PostFlagMutation.Data, PostFlagMutation.Variables> {
    /**
     * The minified mutation document
     */
    public static final String document = QueryDocumentMinifier.minify("mutation PostFlag($commentID: ID!, $message: String, $reason:FLAG_REASON, $itemType:ACTION_ITEM_TYPE!) {\n" +
            "  createFlag(flag: {item_id: $commentID, item_type: $itemType, message: $message, reason: $reason}) {\n" +
            "    __typename\n" +
            "    errors {\n" +
            "      __typename\n" +
            "      translation_key\n" +
            "    }\n" +
            "    flag {\n" +
            "      __typename\n" +
            "      id\n" +
            "      reason\n" +
            "      message\n" +
            "      created_at\n" +
            "      user {\n" +
            "        __typename\n" +
            "        id\n" +
            "        username\n" +
            "        displayName\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}");

    /**
     * Operation name
     */
    public static final OperationName operationName = new OperationName() {
        @Override
        public
        String name() {
            return "PostFlag";
        }
    };

    /**
     * Set once in the constructor and returned unchanged by variables(), so one mutation instance
     * always sends the same inputs.
     */
    private final Variables variables;

    @Override
    public OperationName name() {
        return operationName;
    }

    /**
     * Delegates to Apollo's SimpleOperationResponseParser, which uses this operation's
     * responseFieldMapper and the given adapters to turn custom scalars such as ID and DATE into
     * Java values.
     */
    @Override
    public Response<PostFlagMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
      return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    /**
     * Convenience overload that falls back to ScalarTypeAdapters.DEFAULT, so any custom scalar
     * without a default adapter must be parsed through the two-argument form.
     */
    @Override
    public Response<PostFlagMutation.Data> parse(BufferedSource source) throws IOException {
      return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Returns a fixed identifier string that does not depend on the variables, so every instance
     * reports the same value.
     */
    @Override
    public String operationId() {
        return "775804367c8b139ada9658419780d8b1a4339824c8c5148b37755eaf460f09a3";
    }

    @Override
    public
    String queryDocument() {
        return document;
    }

    /**
     * Data is both the raw and the wrapped result type of this operation, so no conversion is
     * needed.
     */
    @Override
    public Data wrapData(final Data data) {
        return data;
    }

    @Override
    public
    Variables variables() {
        return variables;
    }

    /**
     * Returns a fresh DataMapper on each call; each one creates its own nested mappers.
     */
    @Override
    public
    ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    /**
     * message and reason are Input wrappers, so they must be non-null even when the caller means
     * to leave them out; pass Input.absent() for that case. commentID and itemType are required by
     * the document, which marks them with "!".
     */
    public PostFlagMutation(final String commentID, final Input<String> message,
                            final Input<ReportReason> reason, final ResourceType itemType) {
        Utils.checkNotNull(commentID, "commentID == null");
        Utils.checkNotNull(message, "message == null");
        Utils.checkNotNull(reason, "reason == null");
        Utils.checkNotNull(itemType, "itemType == null");
        variables = new Variables(commentID, message, reason, itemType);
    }

    /**
     * Builder is the easier path for optional inputs, because it defaults message and reason to
     * absent.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * An error returned by the createFlag mutation
     */
    public static class Error {
        /**
         * Index order here is shared with marshaller() and ErrorMapper.map(); reordering entries
         * without updating both would write or read the wrong field. Both entries are marked
         * non-nullable.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("translation_key", "translation_key", null, false,
                        Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String translationKey;

        /**
         * Both values are required, so a response that lacks translation_key fails here with a
         * NullPointerException instead of building a partial Error.
         */
        public Error(final String typename, final String translationKey) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.translationKey = Utils.checkNotNull(translationKey, "translation_key == null");
        }

        /**
         * Writes the fields back in the same order they were read, which lets the object be stored
         * or serialized again in response form.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    writer.writeString(fields[1], translationKey);
                }
            };
        }

        /**
         * The error's translation key
         */
        public String getTranslationKey() {
            return this.translationKey;
        }

        /**
         * Computed lazily on first use. Because all fields are final, two threads that race here
         * build equal strings, and volatile makes the stored value visible to other threads.
         */
        private transient volatile String cachedToString;

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Error{" +
                        "__typename=" + typename + ", " +
                        "translation_key=" + translationKey +
                        "}";
            }
            return cachedToString;
        }

        /**
         * A separate computed flag is kept because 0 is a valid hash result and cannot serve as
         * the "not yet computed" marker.
         */
        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                // Starting at 1, h becomes 1000003 after the first multiply, is XORed with the
                // first field's hash, multiplied again, and so on. Overflow wraps silently in int
                // arithmetic, which is fine for hashing.
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= translationKey.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            // Compares only the two string fields, matching the fields used in hashCode so equal
            // objects share a hash.
            if (o instanceof Error) {
                final Error that = (Error) o;
                return
                        this.typename.equals(that.typename)
                                && this.translationKey.equals(that.translationKey);
            }
            return false;
        }

        /**
         * Reads fields in array order and passes them to the constructor, which rejects a null
         * value for either field.
         */
        public static final class ErrorMapper implements ResponseFieldMapper<Error> {

            @Override
            public Error map(final ResponseReader reader) {
                final String typename = reader.readString(fields[0]);
                final String translationKey = reader.readString(fields[1]);
                return new Error(typename, translationKey);
            }
        }

    }

    /**
     * The user who created the flag
     */
    public static class User {
        /**
         * The fourth argument of each factory is the nullable flag; only displayName is optional
         * here, while id is read through the ID custom type adapter.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("username", "username", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("displayName", "displayName", null, true,
                        Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String id;
        final String username;
        final String displayName;

        public User(final String typename, final String id, final String username,
                    final String displayName) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.username = Utils.checkNotNull(username, "username == null");
            // Stored without a null check, unlike the other three fields, because displayName is
            // declared nullable.
            this.displayName = displayName;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    // The cast is needed because writeCustom accepts only CustomTypeField, and
                    // index 1 was built with forCustomType.
                    writer.writeCustom((ResponseField.CustomTypeField) fields[1], id);
                    writer.writeString(fields[2], username);
                    writer.writeString(fields[3], displayName);
                }
            };
        }

        public String getUsername() {
            return this.username;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        private transient volatile String cachedToString;

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "User{" +
                        "__typename=" + typename + ", " +
                        "id=" + id + ", " +
                        "username=" + username + ", " +
                        "displayName=" + displayName +
                        "}";
            }
            return cachedToString;
        }

        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                h ^= username.hashCode();
                h *= 1000003;
                // A null displayName contributes 0, which keeps hashCode consistent with the
                // null-aware comparison in equals.
                h ^= (displayName == null) ? 0 : displayName.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof User) {
                final User that = (User) o;
                return
                        this.typename.equals(that.typename)
                                && this.id.equals(that.id)
                                && this.username.equals(that.username)
                                && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName));
            }
            return false;
        }

        public static final class UserMapper implements ResponseFieldMapper<User> {

            @Override
            public User map(final ResponseReader reader) {
                final String typename = reader.readString(fields[0]);
                // Converts the raw id through the adapter registered for CustomType.ID; the mapper
                // treats the result as a String.
                final String id = reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
                final String username = reader.readString(fields[2]);
                final String displayName = reader.readString(fields[3]);
                return new User(typename, id, username, displayName);
            }
        }

    }

    /**
     * Represents a flag for a connected item
     */
    public static class Flag {
        /**
         * reason is read as a plain string, not as the ReportReason enum used in the variables.
         * created_at goes through the DATE adapter, and user is a nested object; every field
         * except __typename and id may be null.
         */
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("reason", "reason", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("message", "message", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("created_at", "created_at", null, true, CustomType.DATE,
                        Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final String id;
        final String reason;
        final String message;
        /**
         * Typed as Object because the Java type depends on whichever adapter is registered for
         * CustomType.DATE.
         */
        final Object createdAt;
        final User user;

        public Flag(final String typename, final String id, final String reason, final String message,
                    final Object createdAt, final User user) {
            // Only __typename and id are required; the rest may be null when the server omits
            // them.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.reason = reason;
            this.message = message;
            this.createdAt = createdAt;
            this.user = user;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    writer.writeCustom((ResponseField.CustomTypeField) fields[1], id);
                    writer.writeString(fields[2], reason);
                    writer.writeString(fields[3], message);
                    writer.writeCustom((ResponseField.CustomTypeField) fields[4], createdAt);
                    // A null user is written as a null object, not skipped, so the key is still
                    // present in the output.
                    writer.writeObject(fields[5], user != null ? user.marshaller() : null);
                }
            };
        }

        /**
         * Unique identifier for the object
         */
        public String getId() {
            return this.id;
        }

        /**
         * The user who created the flag
         */
        public User getUser() {
            return this.user;
        }

        private transient volatile String cachedToString;

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Flag{" +
                        "__typename=" + typename + ", " +
                        "id=" + id + ", " +
                        "reason=" + reason + ", " +
                        "message=" + message + ", " +
                        "created_at=" + createdAt + ", " +
                        "user=" + user +
                        "}";
            }
            return cachedToString;
        }

        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                h ^= (reason == null) ? 0 : reason.hashCode();
                h *= 1000003;
                h ^= (message == null) ? 0 : message.hashCode();
                h *= 1000003;
                h ^= (createdAt == null) ? 0 : createdAt.hashCode();
                h *= 1000003;
                h ^= (user == null) ? 0 : user.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Flag) {
                final Flag that = (Flag) o;
                return
                        this.typename.equals(that.typename)
                                && this.id.equals(that.id)
                                && ((this.reason == null) ? (that.reason == null) : this.reason.equals(that.reason))
                                && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
                                && ((this.createdAt == null) ? (that.createdAt == null) : this.createdAt.equals(that.createdAt))
                                && ((this.user == null) ? (that.user == null) : this.user.equals(that.user));
            }
            return false;
        }

        public static final class FlagMapper implements ResponseFieldMapper<Flag> {

            /**
             * One UserMapper is created per FlagMapper and reused for every nested user read.
             */
            final User.UserMapper userMapper = new User.UserMapper();

            @Override
            public Flag map(final ResponseReader reader) {
                final String typename = reader.readString(fields[0]);
                final String id = reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
                final String reason = reader.readString(fields[2]);
                final String message = reader.readString(fields[3]);
                final Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) fields[4]);
                // The nested reader is used only when the user field has a value; otherwise user
                // stays null, which the constructor accepts.
                final User user = reader.readObject(fields[5], new ResponseReader.ObjectReader<User>() {
                    @Override
                    public User read(final ResponseReader reader) {
                        return userMapper.map(reader);
                    }
                });
                return new Flag(typename, id, reason, message, createdAt, user);
            }
        }

    }

    /**
     * Result payload of createFlag. It holds an optional list of errors and an optional created
     * flag, and either may be null. Callers should check getErrors() as well as getFlag() to tell
     * whether the flag was created.
     */
    public static class CreateFlag {
        static final ResponseField[] fields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("errors", "errors", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("flag", "flag", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;
        final List<Error> errors;
        final Flag flag;

        public CreateFlag(final String typename, final List<Error> errors, final Flag flag) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.errors = errors;
            this.flag = flag;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    writer.writeString(fields[0], typename);
                    // The ListWriter receives the raw item list and casts each entry back to
                    // Error, so the list must contain only Error instances.
                    writer.writeList(fields[1], errors, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(final List items, final ResponseWriter.ListItemWriter listItemWriter) {
                            for (final Object error : items) {
                                listItemWriter.writeObject(((Error) error).marshaller());
                            }
                        }
                    });
                    // Same null handling as Flag.user: a missing flag is written as an explicit
                    // null object.
                    writer.writeObject(fields[2], flag != null ? flag.marshaller() : null);
                }
            };
        }

        /**
         * May return null when the response contained no errors field.
         */
        public List<Error> getErrors() {
            return this.errors;
        }

        public Flag getFlag() {
            return this.flag;
        }

        private transient volatile String cachedToString;

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "CreateFlag{" +
                        "__typename=" + typename + ", " +
                        "errors=" + errors + ", " +
                        "flag=" + flag +
                        "}";
            }
            return cachedToString;
        }

        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= (errors == null) ? 0 : errors.hashCode();
                h *= 1000003;
                h ^= (flag == null) ? 0 : flag.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof CreateFlag) {
                final CreateFlag that = (CreateFlag) o;
                return
                        this.typename.equals(that.typename)
                                && ((this.errors == null) ? (that.errors == null) : this.errors.equals(that.errors))
                                && ((this.flag == null) ? (that.flag == null) : this.flag.equals(that.flag));
            }
            return false;
        }

        public static final class CreateFlagMapper implements ResponseFieldMapper<CreateFlag> {

            final Error.ErrorMapper errorMapper = new Error.ErrorMapper();
            final Flag.FlagMapper flagMapper = new Flag.FlagMapper();

            @Override
            public CreateFlag map(final ResponseReader reader) {
                final String typename = reader.readString(fields[0]);
                // Each list element is read as an object and mapped through the shared
                // errorMapper. The resulting list keeps the server's order and may be null when
                // the field is absent.
                final List<Error> errors = reader.readList(fields[1], new ResponseReader.ListReader<Error>() {
                    @Override
                    public Error read(final ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<Error>() {
                            @Override
                            public Error read(final ResponseReader reader) {
                                return errorMapper.map(reader);
                            }
                        });
                    }
                });
                final Flag flag = reader.readObject(fields[2], new ResponseReader.ObjectReader<Flag>() {
                    @Override
                    public Flag read(final ResponseReader reader) {
                        return flagMapper.map(reader);
                    }
                });
                return new CreateFlag(typename, errors, flag);
            }
        }
    }

    /**
     * Root of the response tree. The argument map on fields[0] mirrors the createFlag(flag: {...})
     * input in the document. Each entry is tagged kind=Variable with the variable it refers to, so
     * these names must stay equal to the keys used by Variables.
     */
    public static class Data implements Operation.Data {
        static final ResponseField[] fields = {
                ResponseField.forObject("createFlag", "createFlag",
                        new UnmodifiableMapBuilder<String, Object>(1)
                                .put("flag", new UnmodifiableMapBuilder<String, Object>(4)
                                        .put("item_id", new UnmodifiableMapBuilder<>(2)
                                                .put("kind", "Variable")
                                                .put("variableName", "commentID")
                                                .build())
                                        .put("item_type", new UnmodifiableMapBuilder<>(2)
                                                .put("kind", "Variable")
                                                .put("variableName", "itemType")
                                                .build())
                                        .put("message", new UnmodifiableMapBuilder<>(2)
                                                .put("kind", "Variable")
                                                .put("variableName", "message")
                                                .build())
                                        .put("reason", new UnmodifiableMapBuilder<>(2)
                                                .put("kind", "Variable")
                                                .put("variableName", "reason")
                                                .build()).build()).build(), false,
                        Collections.<ResponseField.Condition>emptyList())
        };

        final CreateFlag createFlag;

        public Data(final CreateFlag createFlag) {
            // createFlag is declared non-nullable in fields[0], so a response without it fails
            // here and does not yield a Data with a null payload.
            this.createFlag = Utils.checkNotNull(createFlag, "createFlag == null");
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(final ResponseWriter writer) {
                    // No null guard is needed, because the constructor guarantees createFlag is
                    // set.
                    writer.writeObject(fields[0], createFlag.marshaller());
                }
            };
        }

        public CreateFlag getCreateFlag() {
            return this.createFlag;
        }

        private transient volatile String cachedToString;

        @Override
        public String toString() {
            if (cachedToString == null) {
                cachedToString = "Data{" +
                        "createFlag=" + createFlag +
                        "}";
            }
            return cachedToString;
        }

        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= createFlag.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                final Data that = (Data) o;
                return this.createFlag.equals(that.createFlag);
            }
            return false;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {

            /**
             * DataMapper owns the CreateFlagMapper, which in turn owns the error and flag mappers,
             * so one DataMapper covers the whole response tree.
             */
            final CreateFlag.CreateFlagMapper createFlagMapper = new CreateFlag.CreateFlagMapper();

            @Override
            public Data map(final ResponseReader reader) {
                final CreateFlag createFlag = reader.readObject(fields[0], new ResponseReader.ObjectReader<CreateFlag>() {
                    @Override
                    public CreateFlag read(final ResponseReader reader) {
                        return createFlagMapper.map(reader);
                    }
                });
                return new Data(createFlag);
            }
        }
    }

    /**
     * message and reason start as Input.absent(), so they are left out of the request unless a
     * setter is called. Calling setMessage(null) or setReason(null) produces a defined Input with
     * a null value, which is sent as an explicit null instead of being omitted.
     */
    public static final class Builder {
        private String commentId;

        private Input<String> message = Input.absent();
        private Input<ReportReason> reason = Input.absent();
        private ResourceType itemType;

        Builder() {
        }

        public Builder setCommentId(final String commentId) {
            this.commentId = commentId;
            return this;
        }

        public Builder setMessage(final String message) {
            this.message = Input.fromNullable(message);
            return this;
        }

        public Builder setReason(final ReportReason reason) {
            this.reason = Input.fromNullable(reason);
            return this;
        }

        public Builder setItemType(final ResourceType itemType) {
            this.itemType = itemType;
            return this;
        }

        public PostFlagMutation build() {
            // Only the two required inputs are checked here; the optional ones are always non-null
            // Input objects because of their defaults.
            Utils.checkNotNull(commentId, "commentID == null");
            Utils.checkNotNull(itemType, "itemType == null");
            return new PostFlagMutation(commentId, message, reason, itemType);
        }
    }

    /**
     * Holds the inputs in two forms. valueMap is filled in the constructor and marshaller() writes
     * the wire form lazily, and both apply the same rule that absent optional inputs are skipped.
     */
    public static final class Variables extends Operation.Variables {
        private final String commentId;

        private final Input<String> message;

        private final Input<ReportReason> reason;

        private final ResourceType itemType;

        /**
         * A LinkedHashMap keeps insertion order, so valueMap() lists keys as commentID, message,
         * reason, itemType, with absent entries skipped. The keys must match the $-variable names
         * in the document.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        Variables(final String commentId, final Input<String> message, final Input<ReportReason> reason,
                  final ResourceType itemType) {
            this.commentId = commentId;
            this.message = message;
            this.reason = reason;
            this.itemType = itemType;
            valueMap.put("commentID", commentId);
            // Only a defined Input is added. With message absent the key is missing altogether,
            // while a defined null adds "message" mapped to null.
            if (message.defined) {
                valueMap.put("message", message.value);
            }
            if (reason.defined) {
                // valueMap stores the ReportReason enum itself, whereas the marshaller writes its
                // rawValue string. Code reading valueMap therefore sees the enum, not the wire
                // value.
                valueMap.put("reason", reason.value);
            }
            valueMap.put("itemType", itemType);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(final InputFieldWriter writer) throws IOException {
                    // commentID is written through the ID custom type so the registered adapter
                    // controls its encoding.
                    writer.writeCustom("commentID", CustomType.ID, commentId);
                    if (message.defined) {
                        writer.writeString("message", message.value);
                    }
                    if (reason.defined) {
                        // A defined reason with a null value is written as an explicit null;
                        // otherwise the enum's rawValue string is sent.
                        writer.writeString("reason", reason.value != null ? reason.value.rawValue() : null);
                    }
                    // itemType is never null here because both construction paths check it, so
                    // calling rawValue() directly is sound.
                    writer.writeString("itemType", itemType.rawValue());
                }
            };
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view of the internal map, so callers cannot add or remove
            // variables through it.
            return Collections.unmodifiableMap(valueMap);
        }
    }
}
