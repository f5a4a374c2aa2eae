/*
 * Builds a GraphQL mutation that asks the server to create a like for an item, then turns the JSON
 * reply into immutable objects. A caller supplies an ItemIdInput, either directly or through
 * Builder, and that value becomes the Variables filling the document's $input. On a reply, parse
 * hands this operation to Apollo's parser, which maps the data through DataMapper,
 * CreateLikeActionMapper, and then ErrorMapper, LikeMapper and UserMapper in the same nesting as
 * the document. Each mapper reads fields in the order of its FIELDS array, and the marshaller
 * methods walk the same tree back out through those same entries.
 */
package app.comments;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import okio.BufferedSource;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.moderation.ItemIdInput;
import app.moderation.CustomType;

/**
 * The data type and the wrapped data type are both Data2, so the generic parameters repeat and
 * wrapData needs no conversion.
 */
public final class CreateLikeActionMutation implements Mutation<CreateLikeActionMutation.Data2, CreateLikeActionMutation.Data2, CreateLikeActionMutation.Variables> {
  /**
   * Minified once when the class loads. The selection set must stay in step with the FIELDS arrays
   * below, because the mappers read only the fields listed there.
   */
  public static final String document = QueryDocumentMinifier.minify(
      "mutation CreateLikeAction($input: CreateLikeActionInput!) {\n"
          + "  createLikeAction(input: $input) {\n"
          + "    __typename\n"
          + "    errors {\n"
          + "      __typename\n"
          + "      translation_key\n"
          + "    }\n"
          + "    like {\n"
          + "      __typename\n"
          + "      id\n"
          + "      item_id\n"
          + "      user {\n"
          + "        __typename\n"
          + "        id\n"
          + "        username\n"
          + "        displayName\n"
          + "      }\n"
          + "    }\n"
          + "  }\n"
          + "}"
  );

  /**
   * The name returned here matches the operation name written in document.
   */
  public static final OperationName operationName = new OperationName() {
    @Override
    public String name() {
      return "CreateLikeAction";
    }
  };

  /**
   * Set once in the constructor, so every call to variables() returns the same instance.
   */
  private final Variables variables;

  /**
   * Rejects a null input before Variables is built, so the wrapped input is never null.
   */
  public CreateLikeActionMutation(ItemIdInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new Variables(input);
  }

  public static CreateLikeActionMutation.Builder builder() {
    return new CreateLikeActionMutation.Builder();
  }

  /**
   * Returns a new mapper on each call, and each mapper builds its child mappers once as fields.
   */
  @Override
  public ResponseFieldMapper<Data2> responseFieldMapper() {
    return new Data2.DataMapper();
  }

  @Override
  public String queryDocument() {
    return document;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public OperationName name() {
    return operationName;
  }

  /**
   * Passes this operation to Apollo's parser, which reads the reply from source and builds Data2
   * through responseFieldMapper. The given adapters convert custom scalars such as ID.
   */
  @Override
  public Response<CreateLikeActionMutation.Data2> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CreateLikeActionMutation.Data2> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Returns a fixed identifier string for this operation, unchanged.
   */
  @Override
  public String operationId() {
    return "0d6faf9dbf89e37a05c75485d93898520c0d69538f5f73162e94c8e1d5e9abe8";
  }

  @Override
  public Data2 wrapData(Data2 data2) {
    return data2;
  }

  /**
   * A like from the reply. id and item_id are required and are read as the ID custom scalar but
   * held as strings. user is optional.
   */
  public static class Like {
    /**
     * marshaller and LikeMapper reach these entries by index: 0 __typename, 1 id, 2 item_id, 3
     * user. Reordering them would mismatch reads and writes. The fourth argument of each entry
     * marks the field optional.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
        ResponseField.forCustomType("item_id", "item_id", null, false, CustomType.ID, Collections.emptyList()),
        ResponseField.forObject("user", "user", null, true, Collections.emptyList())
    };

    final String typename;

    final String id;

    final String itemId;

    final User user;

    /**
     * Caches the text from toString. It is transient, so it is never serialized. Two threads may
     * each build it, but because every field is final they build the same text.
     */
    private transient volatile String $toString;

    /**
     * Holds a valid value only once $hashCodeMemoized is true. hashCode writes this field first
     * and the flag second, both volatile, so a thread that sees the flag also sees the value.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Throws on a null __typename, id or item_id, using the message shown. user is stored as
     * given, null included.
     */
    public Like(String typename, String id, String itemId, User user) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.itemId = Utils.checkNotNull(itemId, "item_id == null");
      this.user = user;
    }

    public String getId() {
      return this.id;
    }

    public String getItemId() {
      return this.itemId;
    }

    /**
     * Writes the fields in FIELDS order. A null user is written as a null object instead of
     * calling its marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Like.this.typename);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], Like.this.id);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], Like.this.itemId);
          writer.writeObject(FIELDS[3], Like.this.user != null ? Like.this.user.marshaller() : null);
        }
      };
    }

    public User getUser() {
      return this.user;
    }

    @Override
    public String toString() {
      // The text is built on the first call and returned from the cache after that.
      if ($toString == null) {
        $toString = "Like{"
          + "__typename=" + typename + ", "
          + "id=" + id + ", "
          + "item_id=" + itemId + ", "
          + "user=" + user
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Required fields are non-null by construction, so plain equals works for them. Only the
      // optional user needs the null-aware comparison.
      if (o instanceof Like) {
        Like that = (Like) o;
        return this.typename.equals(that.typename)
         && this.id.equals(that.id)
         && this.itemId.equals(that.itemId)
         && (this.user == null ? that.user == null : this.user.equals(that.user));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds each field by multiplying by 1000003 and then xoring in the field's hash, with int
      // overflow wrapping. Example: h starts at 1, the first multiply gives 1000003, and if
      // typename.hashCode() were 3 the xor gives 1000000. A null user adds 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= itemId.hashCode();
        h *= 1000003;
        h ^= (user == null) ? 0 : user.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four fields in FIELDS order and passes them to the constructor. A reply missing a
     * required field therefore fails at the constructor's null check.
     */
    public static final class LikeMapper implements ResponseFieldMapper<Like> {
      /**
       * One UserMapper instance serves every nested user this mapper reads.
       */
      final User.UserMapper userMapper = new User.UserMapper();

      @Override
      public Like map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        final String itemId = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]);
        // The user may come back null, and the constructor accepts that.
        final User user = reader.readObject(FIELDS[3], new ResponseReader.ObjectReader<User>() {
          @Override
          public User read(ResponseReader reader) {
            return userMapper.map(reader);
          }
        });
        return new Like(__typename, id, itemId, user);
      }
    }
  }

  /**
   * The user attached to a like. typename, id and username are required, while displayName may be
   * null.
   */
  public static class User {
    /**
     * Reached by index from marshaller and UserMapper: 0 __typename, 1 id, 2 username, 3
     * displayName. Only displayName is marked optional.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
        ResponseField.forString("username", "username", null, false, Collections.emptyList()),
        ResponseField.forString("displayName", "displayName", null, true, Collections.emptyList())
    };

    final String typename;

    final String id;

    final String username;

    final String displayName;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename, id or username. displayName is kept as given.
     */
    public User(String typename, String id, String username, String displayName) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.username = Utils.checkNotNull(username, "username == null");
      this.displayName = displayName;
    }

    public String getDisplayName() {
      return this.displayName;
    }

    public String getId() {
      return this.id;
    }

    /**
     * Writes in FIELDS order. displayName goes through writeString even when it is null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], User.this.typename);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], User.this.id);
          writer.writeString(FIELDS[2], User.this.username);
          writer.writeString(FIELDS[3], User.this.displayName);
        }
      };
    }

    public String getUsername() {
      return this.username;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "User{"
          + "__typename=" + typename + ", "
          + "id=" + id + ", "
          + "username=" + username + ", "
          + "displayName=" + displayName
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Only the optional displayName needs the null-aware comparison.
      if (o instanceof User) {
        User that = (User) o;
        return this.typename.equals(that.typename)
         && this.id.equals(that.id)
         && this.username.equals(that.username)
         && (this.displayName == null ? that.displayName == null : this.displayName.equals(that.displayName));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-and-xor fold as Like. A null displayName contributes 0 to the last
      // step.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= (displayName == null) ? 0 : displayName.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the fields in FIELDS order, and the constructor applies the null checks.
     */
    public static final class UserMapper implements ResponseFieldMapper<User> {
      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        final String username = reader.readString(FIELDS[2]);
        final String displayName = reader.readString(FIELDS[3]);
        return new User(__typename, id, username, displayName);
      }
    }
  }

  /**
   * One error entry in the mutation payload. Both __typename and translation_key are required.
   */
  public static class Error {
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forString("translation_key", "translation_key", null, false, Collections.emptyList())
    };

    final String typename;

    final String translationKey;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are checked, so a reply entry lacking translation_key fails here.
     */
    public Error(String typename, String translationKey) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.translationKey = Utils.checkNotNull(translationKey, "translation_key == null");
    }

    /**
     * Writes typename and then translationKey, matching FIELDS indexes 0 and 1.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Error.this.typename);
          writer.writeString(FIELDS[1], Error.this.translationKey);
        }
      };
    }

    public String getTranslationKey() {
      return this.translationKey;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Error{"
          + "__typename=" + typename + ", "
          + "translation_key=" + translationKey
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Both fields are non-null by construction, so no null handling is needed.
      if (o instanceof Error) {
        Error that = (Error) o;
        return this.typename.equals(that.typename) && this.translationKey.equals(that.translationKey);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses a two-step fold: 1000003 xor the typename hash, times 1000003, xor the translationKey
      // hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= translationKey.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the two strings in FIELDS order and builds the Error.
     */
    public static final class ErrorMapper implements ResponseFieldMapper<Error> {
      @Override
      public Error map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        final String translationKey = reader.readString(FIELDS[1]);
        return new Error(__typename, translationKey);
      }
    }
  }

  /**
   * The root of the reply. It holds the single createLikeAction object, which is required, so the
   * constructor rejects null.
   */
  public static class Data2 implements Operation.Data {
    /**
     * The argument map tells the reader and writer that createLikeAction's input argument comes
     * from the variable named input. That name matches $input in document and the key in
     * Variables.valueMap.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forObject("createLikeAction", "createLikeAction", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "input")
            .build())
        .build(), false, Collections.emptyList())
    };

    final CreateLikeAction createLikeAction;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data2(CreateLikeAction createLikeAction) {
      this.createLikeAction = Utils.checkNotNull(createLikeAction, "createLikeAction == null");
    }

    /**
     * createLikeAction is never null after construction, so its marshaller is called without a
     * check.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject(FIELDS[0], Data2.this.createLikeAction.marshaller());
        }
      };
    }

    public CreateLikeAction getCreateLikeAction() {
      return this.createLikeAction;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // The label reads Data rather than the class name.
        $toString = "Data{"
          + "createLikeAction=" + createLikeAction
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data2) {
        Data2 that = (Data2) o;
        return this.createLikeAction.equals(that.createLikeAction);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= createLikeAction.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds the CreateLikeAction mapper once and reuses it for every reply this instance maps.
     */
    public static final class DataMapper implements ResponseFieldMapper<Data2> {
      final CreateLikeAction.CreateLikeActionMapper createLikeActionMapper = new CreateLikeAction.CreateLikeActionMapper();

      @Override
      public Data2 map(ResponseReader reader) {
        final CreateLikeAction createLikeAction = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateLikeAction>() {
          @Override
          public CreateLikeAction read(ResponseReader reader) {
            return createLikeActionMapper.map(reader);
          }
        });
        return new Data2(createLikeAction);
      }
    }
  }

  /**
   * The mutation payload: a required typename plus an optional errors list and an optional like.
   * Nothing here requires either errors or like to be present.
   */
  public static class CreateLikeAction {
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forList("errors", "errors", null, true, Collections.emptyList()),
        ResponseField.forObject("like", "like", null, true, Collections.emptyList())
    };

    final String typename;

    final List<Error> errors;

    final Like like;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Stores the errors list reference exactly as passed. Only typename is null-checked.
     */
    public CreateLikeAction(String typename, List<Error> errors, Like like) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.errors = errors;
      this.like = like;
    }

    public List<Error> getErrors() {
      return this.errors;
    }

    public Like getLike() {
      return this.like;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], CreateLikeAction.this.typename);
          // ListWriter receives the list untyped, so it is cast back to List<Error>, and each
          // Error is written in order through its own marshaller.
          writer.writeList(FIELDS[1], CreateLikeAction.this.errors, new ResponseWriter.ListWriter() {
                      @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                        for (Error errorBuilder : (List<Error>) items) {
                          listItemWriter.writeObject(errorBuilder.marshaller());
                        }
                      }
                    });
          // A missing like is written as a null object.
          writer.writeObject(FIELDS[2], CreateLikeAction.this.like != null ? CreateLikeAction.this.like.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreateLikeAction{"
          + "__typename=" + typename + ", "
          + "errors=" + errors + ", "
          + "like=" + like
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateLikeAction) {
        CreateLikeAction that = (CreateLikeAction) o;
        // errors and like are both optional, so each is compared null-safely. Two null lists count
        // as equal.
        return this.typename.equals(that.typename)
         && (this.errors == null ? that.errors == null : this.errors.equals(that.errors))
         && (this.like == null ? that.like == null : this.like.equals(that.like));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Runs three fold steps. A null errors list or a null like contributes 0 to its step.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (errors == null) ? 0 : errors.hashCode();
        h *= 1000003;
        h ^= (like == null) ? 0 : like.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Each child mapper is created once per instance and reused for every list item and nested
     * object.
     */
    public static final class CreateLikeActionMapper implements ResponseFieldMapper<CreateLikeAction> {
      final Error.ErrorMapper errorMapper = new Error.ErrorMapper();

      final Like.LikeMapper likeMapper = new Like.LikeMapper();

      @Override
      public CreateLikeAction map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // Each list item is read as a nested object and mapped by errorMapper, which keeps the
        // server's order.
        final List<Error> errors = reader.readList(FIELDS[1], new ResponseReader.ListReader<Error>() {
          @Override
          public Error read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Error>() {
              @Override
              public Error read(ResponseReader reader) {
                return errorMapper.map(reader);
              }
            });
          }
        });
        // Maps the like through likeMapper. It may be null, which the constructor accepts.
        final Like like = reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<Like>() {
          @Override
          public Like read(ResponseReader reader) {
            return likeMapper.map(reader);
          }
        });
        return new CreateLikeAction(__typename, errors, like);
      }
    }
  }

  /**
   * Holds the single input value in two places: in a field used by marshaller, and in valueMap
   * under the key input, the name used in document.
   */
  public static final class Variables extends Operation.Variables {
    private final ItemIdInput input;

    /**
     * A LinkedHashMap keeps keys in insertion order. It is transient, so it is not serialized with
     * the variables.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    Variables(ItemIdInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    /**
     * Writes input as a nested object using ItemIdInput's own marshaller.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("input", Variables.this.input.marshaller());
        }
      };
    }

    /**
     * Returns a read-only view, so callers cannot add or replace variables.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * input starts null, and build fails until input() has been given a non-null value.
   */
  public static final class Builder {
    private ItemIdInput input;

    Builder() {
    }

    public Builder input(ItemIdInput input) {
      this.input = input;
      return this;
    }

    /**
     * Checks for null here so that a missing input is caught at build time.
     */
    public CreateLikeActionMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new CreateLikeActionMutation(input);
    }
  }
}
