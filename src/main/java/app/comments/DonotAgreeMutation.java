/*
 * Sends the createDontAgree GraphQL mutation for an item, given its ID, its item type and an
 * optional message, and turns the server's reply into immutable value objects. A caller builds it
 * through Builder or the constructor, and the three values end up in Variables, which both exposes
 * them as a map and writes them as JSON input. The Apollo client sends QUERY_DOCUMENT with those
 * variables, and parse hands the data part of the reply to Data2.DataMapper. That mapper descends
 * through CreateDontAgreeMapper, DontagreeMapper, UserMapper and ErrorMapper to build the nested
 * objects. Each value class keeps a static FIELDS array that its mapper reads and its marshaller
 * writes by position, so that array, the selection set in the document and both methods must stay
 * aligned.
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

/**
 * The operation object the Apollo client executes: it supplies the document, the name, the
 * variables and the mapper, and its only instance state, variables, is final and set once in the
 * constructor.
 */
public final class DonotAgreeMutation implements Mutation<DonotAgreeMutation.Data2, DonotAgreeMutation.Data2, DonotAgreeMutation.Variables> {
    /**
     * Must select the same fields, at each level, as the FIELDS arrays of the nested classes,
     * because the mappers read the response by those definitions.
     */
    public static final String QUERY_DOCUMENT;
    public static final OperationName OPERATION_NAME;
    private final Variables variables;

    static {
        // Created once in the static block and shared by every instance; the returned name equals
        // the operation name written inside QUERY_DOCUMENT.
        OPERATION_NAME = new OperationName() {
            @Override
            public String name() {
                return "DonotAgree";
            }
        };
        // minify strips the formatting before the text is stored. Every level selects __typename,
        // which is why every FIELDS array below starts with a required __typename entry.
        QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation DonotAgree($commentID: ID!, $message: String, $itemType: ACTION_ITEM_TYPE!) {\n  createDontAgree(dontagree: {item_id: $commentID, item_type: $itemType, message: $message}) {\n    __typename\n    dontagree {\n      __typename\n      id\n      message\n      created_at\n      user {\n        __typename\n        id\n        username\n        displayName\n      }\n    }\n    errors {\n      __typename\n      translation_key\n    }\n  }\n}");
    }

    /**
     * The returned builder starts with message absent, so callers need to set only commentID and
     * itemType.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ResponseFieldMapper<Data2> responseFieldMapper() {
        // Each call returns a new mapper; each mapper creates its child mappers once, in its own
        // fields, and reuses them for every map call.
        return new Data2.DataMapper();
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Variables variables() {
        return this.variables;
    }

    /**
     * All three arguments must be non-null. For message this applies to the Input wrapper itself,
     * so a caller leaves the message out by passing Input.absent(), never null.
     */
    public DonotAgreeMutation(String commentID, Input<String> message, ResourceType itemType) {
        Utils.checkNotNull(commentID, "commentID == null");
        Utils.checkNotNull(message, "message == null");
        Utils.checkNotNull(itemType, "itemType == null");
        this.variables = new Variables(commentID, message, itemType);
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Delegates to Apollo's parser, which reads the JSON reply and uses responseFieldMapper for
     * its data part; the given adapters decide how custom scalars such as id and created_at are
     * converted.
     */
    @Override
    public Response<DonotAgreeMutation.Data2> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
      return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    /**
     * Uses the default adapters, so any custom scalar adapter registered elsewhere is not applied
     * on this path.
     */
    @Override
    public Response<DonotAgreeMutation.Data2> parse(BufferedSource source) throws IOException {
      return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * A fixed identifier string that Apollo can send in place of the full document when persisted
     * queries are used.
     */
    @Override
    public String operationId() {
        return "3413fa018e15d3124576a7c5db6c433f5a93158c072760d395192e46fd28f0c1";
    }

    /**
     * The raw data type and the wrapped type are both Data2, so the data is returned unchanged.
     */
    @Override
    public Data2 wrapData(Data2 data) {
        return data;
    }

    /**
     * Collects the values before build; each setter returns the same builder so calls can be
     * chained.
     */
    public static final class Builder {
        private String commentID;
        private Input<String> message;
        private ResourceType itemType;

        Builder() {
            // Absent means the message variable is left out both of the variable map and of the
            // JSON the marshaller writes.
            this.message = Input.absent();
        }

        public Builder commentID(String commentID) {
            this.commentID = commentID;
            return this;
        }

        /**
         * fromNullable marks the input as defined even when message is null, so message(null)
         * sends an explicit null rather than leaving the variable out.
         */
        public Builder message(String message) {
            this.message = Input.fromNullable(message);
            return this;
        }

        public Builder itemType(ResourceType itemType) {
            this.itemType = itemType;
            return this;
        }

        /**
         * The required values are checked here, before the constructor runs. message needs no
         * check, since it starts as absent and the setter always stores a wrapper.
         */
        public DonotAgreeMutation build() {
            Utils.checkNotNull(this.commentID, "commentID == null");
            Utils.checkNotNull(this.itemType, "itemType == null");
            return new DonotAgreeMutation(this.commentID, this.message, this.itemType);
        }
    }

    /**
     * Holds the values twice, as fields for the marshaller and as an ordered map for valueMap;
     * both paths apply the same defined check to message, and they must keep doing so.
     */
    public static final class Variables extends Operation.Variables {
        private final String commentID;
        private final Input<String> message;
        private final ResourceType itemType;
        /**
         * LinkedHashMap keeps the entries in insertion order (commentID, message, itemType), and
         * transient keeps the map out of default Java serialization.
         */
        private final transient Map<String, Object> variablesMap;

        Variables(String commentID, Input<String> message, ResourceType itemType) {
            this.variablesMap = new LinkedHashMap<>();
            this.commentID = commentID;
            this.message = message;
            this.itemType = itemType;
            this.variablesMap.put("commentID", commentID);
            // the optional message is only sent when it was set
            if (message.defined) {
                this.variablesMap.put("message", message.value);
            }
            // The map stores the enum object itself, while the marshaller writes its rawValue
            // string.
            this.variablesMap.put("itemType", itemType);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view over the internal map, so callers cannot add or remove
            // variables through it.
            return Collections.unmodifiableMap(this.variablesMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // commentID is written through the ID custom type rather than writeString, so
                    // the scalar adapters control its JSON form.
                    writer.writeCustom("commentID", CustomType.ID, Variables.this.commentID);
                    if (Variables.this.message.defined) {
                        // The value may be null here when the input was defined through
                        // fromNullable(null).
                        writer.writeString("message", (String) Variables.this.message.value);
                    }

                    // rawValue gives the enum's wire string; itemType was checked non-null in the
                    // constructor, so this call has a value to work on.
                    writer.writeString("itemType", Variables.this.itemType.rawValue());
                }
            };
        }
    }

    /**
     * Root of the response data, holding only the top-level createDontAgree field.
     */
    public static class Data2 implements Operation.Data {
        static final ResponseField[] FIELDS;
        final CreateDontAgree createDontAgree;
        /**
         * Cached results are volatile so that a value computed on one thread is visible to others;
         * a race only recomputes the same value.
         */
        private transient volatile String cachedToString;
        private transient volatile int cachedHashCode;
        /**
         * Kept separate from cachedHashCode because zero is a legal hash and cannot mean that no
         * hash has been computed yet.
         */
        private transient volatile boolean hashCodeComputed;

        static {
            // The arguments map mirrors the document: the outer entry stands for the dontagree
            // input object, and each inner entry of kind Variable names the operation variable
            // that fills it (item_id from commentID, item_type from itemType, message from
            // message). The false flag marks the field as non-null.
            FIELDS = new ResponseField[]{ResponseField.forObject("createDontAgree", "createDontAgree", new UnmodifiableMapBuilder(1).put("dontagree", new UnmodifiableMapBuilder(3).put("item_id", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "commentID").build()).put("item_type", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "itemType").build()).put("message", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "message").build()).build()).build(), false, Collections.emptyList())};
        }

        public Data2(CreateDontAgree createDontAgree) {
            // The field is required, matching FIELDS, so a reply whose createDontAgree is null
            // fails here instead of producing Data2.
            this.createDontAgree = (CreateDontAgree) Utils.checkNotNull(createDontAgree, "createDontAgree == null");
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes the single field under FIELDS[0] and hands its content to the nested
                    // object's own marshaller.
                    writer.writeObject(DonotAgreeMutation.Data2.FIELDS[0], Data2.this.createDontAgree.marshaller());
                }
            };
        }

        public CreateDontAgree getCreateDontAgree() {
            return this.createDontAgree;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Data2)) {
                return false;
            } else {
                Data2 that = (Data2) o;
                return this.createDontAgree.equals(that.createDontAgree);
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                // For example, a nested hash of 5 gives 1000003 ^ 5 = 1000006.
                this.cachedHashCode = 1000003 ^ this.createDontAgree.hashCode();
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                // The prefix reads Data rather than the class name; the nested objects are
                // rendered through their own cached toString.
                this.cachedToString = "Data{createDontAgree=" + this.createDontAgree + "}";
            }

            return this.cachedToString;
        }

        public static final class DataMapper implements ResponseFieldMapper<Data2> {
            final CreateDontAgree.CreateDontAgreeMapper createDontAgreeMapper = new CreateDontAgree.CreateDontAgreeMapper();

            public DataMapper() {
            }

            @Override
            public Data2 map(ResponseReader reader) {
                // The inner reader converts the object at FIELDS[0] through the shared
                // createDontAgreeMapper before the root object is built.
                CreateDontAgree createDontAgree = (CreateDontAgree) reader.readObject(DonotAgreeMutation.Data2.FIELDS[0], new ResponseReader.ObjectReader<CreateDontAgree>() {
                    @Override
                    public CreateDontAgree read(ResponseReader reader) {
                        return DataMapper.this.createDontAgreeMapper.map(reader);
                    }
                });
                return new Data2(createDontAgree);
            }
        }
    }

    /**
     * Payload of the mutation: a required __typename plus an optional dontagree record and an
     * optional list of errors, each carrying a translation key.
     */
    public static class CreateDontAgree {
        static final ResponseField[] FIELDS;
        final String typename;
        final Dontagree dontagree;
        final List<Error> errors;
        private transient volatile String cachedToString;
        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        static {
            // The order fixes the indexes used by the mapper and the marshaller: 0 is __typename
            // (required), 1 is dontagree (nullable) and 2 is errors (a nullable list).
            FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forObject("dontagree", "dontagree", null, true, Collections.emptyList()), ResponseField.forList("errors", "errors", null, true, Collections.emptyList())};
        }

        public CreateDontAgree(String typename, Dontagree dontagree, List<Error> errors) {
            // Only __typename is checked; dontagree and errors may be null, matching their
            // optional flags in FIELDS.
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            this.dontagree = dontagree;
            this.errors = errors;
        }

        public Dontagree getDontagree() {
            return this.dontagree;
        }

        public List<Error> getErrors() {
            return this.errors;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(CreateDontAgree.FIELDS[0], CreateDontAgree.this.typename);
                    // A null dontagree passes a null marshaller, so the field is written as null
                    // rather than calling marshaller on a null object.
                    writer.writeObject(CreateDontAgree.FIELDS[1], CreateDontAgree.this.dontagree != null ? CreateDontAgree.this.dontagree.marshaller() : null);
                    writer.writeList(CreateDontAgree.FIELDS[2], CreateDontAgree.this.errors, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List list, ResponseWriter.ListItemWriter listItemWriter) {
                            // The writer hands back this.errors as a raw List, so the cast to
                            // List<Error> holds, and each element is written through its own
                            // marshaller.
                            for (Error item : (List<Error>) list) {
                                listItemWriter.writeObject(item.marshaller());
                            }

                        }
                    });
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof CreateDontAgree)) {
                return false;
            } else {
                CreateDontAgree that = (CreateDontAgree) o;
                // The nullable fields are compared null-safely, and errors uses List.equals, so
                // both element order and element equality matter.
                return this.typename.equals(that.typename) && (this.dontagree == null ? that.dontagree == null : this.dontagree.equals(that.dontagree)) && (this.errors == null ? that.errors == null : this.errors.equals(that.errors));
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                // Each step multiplies the running value by 1000003 and XORs in the next field,
                // counting null as 0; int overflow wraps silently. For a typename hash of 7, h
                // becomes 1000003 ^ 7 = 1000004, and a null dontagree then only multiplies it by
                // 1000003.
                int h = 1;
                h = h * 1000003 ^ this.typename.hashCode();
                h = h * 1000003 ^ (this.dontagree == null ? 0 : this.dontagree.hashCode());
                h = h * 1000003 ^ (this.errors == null ? 0 : this.errors.hashCode());
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "CreateDontAgree{__typename=" + this.typename + ", dontagree=" + this.dontagree + ", errors=" + this.errors + "}";
            }

            return this.cachedToString;
        }

        public static final class CreateDontAgreeMapper implements ResponseFieldMapper<CreateDontAgree> {
            final Dontagree.DontagreeMapper dontagreeMapper = new Dontagree.DontagreeMapper();
            final Error.ErrorMapper errorsMapper = new Error.ErrorMapper();

            public CreateDontAgreeMapper() {
            }

            @Override
            public CreateDontAgree map(ResponseReader reader) {
                ResponseField[] fields = CreateDontAgree.FIELDS;
                // Values are read in FIELDS order, each looked up by its response name.
                String typename = reader.readString(fields[0]);
                Dontagree dontagree = (Dontagree) reader.readObject(fields[1], new ResponseReader.ObjectReader<Dontagree>() {
                    @Override
                    public Dontagree read(ResponseReader reader) {
                        return CreateDontAgreeMapper.this.dontagreeMapper.map(reader);
                    }
                });
                // Each list element is read as an object and converted by the single errorsMapper
                // held by this mapper.
                List errors = reader.readList(fields[2], new ResponseReader.ListReader<Error>() {
                    @Override
                    public Error read(ResponseReader.ListItemReader reader) {
                        return (Error) reader.readObject(new ResponseReader.ObjectReader<Error>() {
                            @Override
                            public Error read(ResponseReader reader) {
                                return CreateDontAgreeMapper.this.errorsMapper.map(reader);
                            }
                        });
                    }
                });
                return new CreateDontAgree(typename, dontagree, errors);
            }
        }
    }

    /**
     * Record returned by the mutation, with a required __typename and id and an optional message,
     * created_at and user.
     */
    public static class Dontagree {
        static final ResponseField[] FIELDS;
        final String typename;
        final String id;
        final String message;
        /**
         * Typed as Object because created_at is a DATE custom scalar, whose Java type is whatever
         * the scalar adapter in use produces.
         */
        final Object createdAt;
        final User user;
        private transient volatile String cachedToString;
        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        static {
            // id and created_at use forCustomType so that the scalar adapters convert them; the
            // mapper and marshaller cast entries 1 and 3 to CustomTypeField, so these positions
            // must not change.
            FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()), ResponseField.forString("message", "message", null, true, Collections.emptyList()), ResponseField.forCustomType("created_at", "created_at", null, true, CustomType.DATE, Collections.emptyList()), ResponseField.forObject("user", "user", null, true, Collections.emptyList())};
        }

        public Dontagree(String typename, String id, String message, Object createdAt, User user) {
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            this.id = (String) Utils.checkNotNull(id, "id == null");
            this.message = message;
            this.createdAt = createdAt;
            this.user = user;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Dontagree.FIELDS[0], Dontagree.this.typename);
                    // The cast holds only because FIELDS[1] was built with forCustomType; if
                    // FIELDS were reordered it would throw ClassCastException.
                    writer.writeCustom((ResponseField.CustomTypeField) Dontagree.FIELDS[1], Dontagree.this.id);
                    writer.writeString(Dontagree.FIELDS[2], Dontagree.this.message);
                    writer.writeCustom((ResponseField.CustomTypeField) Dontagree.FIELDS[3], Dontagree.this.createdAt);
                    writer.writeObject(Dontagree.FIELDS[4], Dontagree.this.user != null ? Dontagree.this.user.marshaller() : null);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Dontagree)) {
                return false;
            } else {
                Dontagree that = (Dontagree) o;
                // __typename and id are non-null and compared directly; message, createdAt and
                // user are compared null-safely.
                return this.typename.equals(that.typename) && this.id.equals(that.id) && (this.message == null ? that.message == null : this.message.equals(that.message)) && (this.createdAt == null ? that.createdAt == null : this.createdAt.equals(that.createdAt)) && (this.user == null ? that.user == null : this.user.equals(that.user));
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h = h * 1000003 ^ this.typename.hashCode();
                h = h * 1000003 ^ this.id.hashCode();
                h = h * 1000003 ^ (this.message == null ? 0 : this.message.hashCode());
                h = h * 1000003 ^ (this.createdAt == null ? 0 : this.createdAt.hashCode());
                // A null user contributes 0, as do a null message and a null createdAt.
                h = h * 1000003 ^ (this.user == null ? 0 : this.user.hashCode());
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Dontagree{__typename=" + this.typename + ", id=" + this.id + ", message=" + this.message + ", created_at=" + this.createdAt + ", user=" + this.user + "}";
            }

            return this.cachedToString;
        }

        public static final class DontagreeMapper implements ResponseFieldMapper<Dontagree> {
            final User.UserMapper userMapper = new User.UserMapper();

            public DontagreeMapper() {
            }

            @Override
            public Dontagree map(ResponseReader reader) {
                ResponseField[] fields = Dontagree.FIELDS;
                String typename = reader.readString(fields[0]);
                // The cast assumes the adapter for the ID type produces a String.
                String id = (String) reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
                String message = reader.readString(fields[2]);
                // Left as whatever the DATE adapter returns, with no further conversion.
                Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) fields[3]);
                // The nested user object is built by the shared userMapper.
                User user = (User) reader.readObject(fields[4], new ResponseReader.ObjectReader<User>() {
                    @Override
                    public User read(ResponseReader reader) {
                        return DontagreeMapper.this.userMapper.map(reader);
                    }
                });
                return new Dontagree(typename, id, message, createdAt, user);
            }
        }
    }

    /**
     * Account attached to the record: __typename, id and username are required, and displayName is
     * optional.
     */
    public static class User {
        static final ResponseField[] FIELDS;
        final String typename;
        final String id;
        final String username;
        final String displayName;
        private transient volatile String cachedToString;
        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        static {
            FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()), ResponseField.forString("username", "username", null, false, Collections.emptyList()), ResponseField.forString("displayName", "displayName", null, true, Collections.emptyList())};
        }

        public User(String typename, String id, String username, String displayName) {
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            this.id = (String) Utils.checkNotNull(id, "id == null");
            // username is required here as well as in FIELDS, so a reply with a null username
            // fails to build the User.
            this.username = (String) Utils.checkNotNull(username, "username == null");
            this.displayName = displayName;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(User.FIELDS[0], User.this.typename);
                    writer.writeCustom((ResponseField.CustomTypeField) User.FIELDS[1], User.this.id);
                    writer.writeString(User.FIELDS[2], User.this.username);
                    // displayName may be null and is then written as null.
                    writer.writeString(User.FIELDS[3], User.this.displayName);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof User)) {
                return false;
            } else {
                User that = (User) o;
                // Only displayName needs a null-safe comparison; the other three fields were
                // checked non-null in the constructor.
                return this.typename.equals(that.typename) && this.id.equals(that.id) && this.username.equals(that.username) && (this.displayName == null ? that.displayName == null : this.displayName.equals(that.displayName));
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h = h * 1000003 ^ this.typename.hashCode();
                h = h * 1000003 ^ this.id.hashCode();
                h = h * 1000003 ^ this.username.hashCode();
                // displayName is the only field that can be null, and it then adds 0 after the
                // last multiplication.
                h = h * 1000003 ^ (this.displayName == null ? 0 : this.displayName.hashCode());
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "User{__typename=" + this.typename + ", id=" + this.id + ", username=" + this.username + ", displayName=" + this.displayName + "}";
            }

            return this.cachedToString;
        }

        public static final class UserMapper implements ResponseFieldMapper<User> {
            public UserMapper() {
            }

            @Override
            public User map(ResponseReader reader) {
                ResponseField[] fields = User.FIELDS;
                String typename = reader.readString(fields[0]);
                String id = (String) reader.readCustomType((ResponseField.CustomTypeField) fields[1]);
                String username = reader.readString(fields[2]);
                // Read as a plain string; null is kept and accepted by the constructor.
                String displayName = reader.readString(fields[3]);
                return new User(typename, id, username, displayName);
            }
        }
    }

    /**
     * One entry of the payload's errors list, holding a required __typename and a required
     * translation_key string.
     */
    public static class Error {
        static final ResponseField[] FIELDS;
        final String typename;
        final String translationKey;
        private transient volatile String cachedToString;
        private transient volatile int cachedHashCode;
        private transient volatile boolean hashCodeComputed;

        static {
            FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("translation_key", "translation_key", null, false, Collections.emptyList())};
        }

        public Error(String typename, String translationKey) {
            this.typename = (String) Utils.checkNotNull(typename, "__typename == null");
            // Both fields are required, so an error entry without a translation_key fails here.
            this.translationKey = (String) Utils.checkNotNull(translationKey, "translation_key == null");
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Error.FIELDS[0], Error.this.typename);
                    writer.writeString(Error.FIELDS[1], Error.this.translationKey);
                }
            };
        }

        public String getTranslationKey() {
            return this.translationKey;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Error)) {
                return false;
            } else {
                Error that = (Error) o;
                // Both fields are non-null after construction, so plain equals is enough and no
                // null checks are needed.
                return this.typename.equals(that.typename) && this.translationKey.equals(that.translationKey);
            }
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                h = h * 1000003 ^ this.typename.hashCode();
                // For example, a typename hash of 2 first gives 1000003 ^ 2 = 1000001, which is
                // then multiplied by 1000003 before the key hash is XORed in.
                h = h * 1000003 ^ this.translationKey.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }

            return this.cachedHashCode;
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                this.cachedToString = "Error{__typename=" + this.typename + ", translation_key=" + this.translationKey + "}";
            }

            return this.cachedToString;
        }

        public static final class ErrorMapper implements ResponseFieldMapper<Error> {
            public ErrorMapper() {
            }

            @Override
            public Error map(ResponseReader reader) {
                ResponseField[] fields = Error.FIELDS;
                String typename = reader.readString(fields[0]);
                // The Java field translationKey is read from the response name translation_key at
                // FIELDS[1].
                String translationKey = reader.readString(fields[1]);
                return new Error(typename, translationKey);
            }
        }
    }
}
