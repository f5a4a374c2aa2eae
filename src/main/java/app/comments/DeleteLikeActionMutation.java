/*
 * Builds a GraphQL mutation that asks the server to delete a like, identified by a comment_id of
 * the ID scalar, and maps the reply into immutable objects. The document forms the input object
 * inline from $comment_id, and the reply carries only a typename and an optional list of errors.
 * Parsing runs through Apollo's parser into DataMapper, then DeleteLikeActionMapper, then
 * ErrorMapper, each reading fields in the order of its FIELDS array, and the marshaller methods
 * write the same tree back out. deleteLikeAction is optional at the root, so Data2 here accepts
 * null.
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

import app.moderation.CustomType;

public final class DeleteLikeActionMutation implements Mutation<DeleteLikeActionMutation.Data2, DeleteLikeActionMutation.Data2, DeleteLikeActionMutation.Variables> {
  /**
   * The selection asks only for errors. The input object {id: $comment_id} is built in the
   * document, and Data2's argument map mirrors that shape.
   */
  public static final String document = QueryDocumentMinifier.minify(
      "mutation DeleteLikeAction($comment_id: ID!) {\n"
          + "  deleteLikeAction(input: {id: $comment_id}) {\n"
          + "    __typename\n"
          + "    errors {\n"
          + "      __typename\n"
          + "      translation_key\n"
          + "    }\n"
          + "  }\n"
          + "}"
  );

  public static final OperationName operationName = new OperationName() {
    @Override
    public String name() {
      return "DeleteLikeAction";
    }
  };

  private final Variables variables;

  /**
   * Rejects a null commentId before it reaches Variables.
   */
  public DeleteLikeActionMutation(String commentId) {
    Utils.checkNotNull(commentId, "comment_id == null");
    variables = new Variables(commentId);
  }

  public static DeleteLikeActionMutation.Builder builder() {
    return new DeleteLikeActionMutation.Builder();
  }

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
   * Passes this operation to Apollo's parser, which reads the reply and builds Data2 through
   * responseFieldMapper, with the given adapters handling scalars such as ID.
   */
  @Override
  public Response<DeleteLikeActionMutation.Data2> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DeleteLikeActionMutation.Data2> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Returns a fixed identifier string for this operation, unchanged.
   */
  @Override
  public String operationId() {
    return "d8e67addc6b472ce63c8f65194dfcc2e3811116ad3f815e31c0620dea6ead9be";
  }

  /**
   * The data and wrapped types are both Data2, so the argument is returned as is.
   */
  @Override
  public Data2 wrapData(Data2 data2) {
    return data2;
  }

  /**
   * The delete payload. typename is required, and errors may be null.
   */
  public static class DeleteLikeAction {
    /**
     * Reached by index: 0 __typename, 1 errors. errors is marked optional.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forList("errors", "errors", null, true, Collections.emptyList())
    };

    final String typename;

    final List<Error> errors;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only typename is null-checked. The errors list reference is stored as passed.
     */
    public DeleteLikeAction(String typename, List<Error> errors) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.errors = errors;
    }

    public List<Error> getErrors() {
      return this.errors;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], DeleteLikeAction.this.typename);
          // Casts the untyped list back to List<Error> and writes each entry through its own
          // marshaller, in order.
          writer.writeList(FIELDS[1], DeleteLikeAction.this.errors, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Error errorBuilder : (List<Error>) items) {
                listItemWriter.writeObject(errorBuilder.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DeleteLikeAction{"
          + "__typename=" + typename + ", "
          + "errors=" + errors
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteLikeAction) {
        DeleteLikeAction that = (DeleteLikeAction) o;
        // Compares errors null-safely, so two payloads without errors are equal when their
        // typenames match.
        return this.typename.equals(that.typename)
         && (this.errors == null ? that.errors == null : this.errors.equals(that.errors));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds typename and then errors by multiplying by 1000003 and xoring in each hash. A null
      // list contributes 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (errors == null) ? 0 : errors.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One ErrorMapper instance is reused for every entry in the errors list.
     */
    public static final class DeleteLikeActionMapper implements ResponseFieldMapper<DeleteLikeAction> {
      final Error.ErrorMapper errorMapper = new Error.ErrorMapper();

      @Override
      public DeleteLikeAction map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // Each list item is read as a nested object and turned into an Error by errorMapper.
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
        return new DeleteLikeAction(__typename, errors);
      }
    }
  }

  /**
   * The root of the reply. deleteLikeAction is marked optional in FIELDS, so the constructor
   * stores null without complaint.
   */
  public static class Data2 implements Operation.Data {
    /**
     * The nested map tells the reader and writer that the input argument is an object whose id
     * field takes the variable comment_id, the same shape as {id: $comment_id} in document.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
        ResponseField.forObject("deleteLikeAction", "deleteLikeAction", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(1)
            .put("id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "comment_id")
            .build())
        .build())
        .build(), true, Collections.emptyList())
    };

    final DeleteLikeAction deleteLikeAction;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data2(DeleteLikeAction deleteLikeAction) {
      this.deleteLikeAction = deleteLikeAction;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes a null object when deleteLikeAction is absent, instead of calling its
          // marshaller.
          writer.writeObject(FIELDS[0], Data2.this.deleteLikeAction != null ? Data2.this.deleteLikeAction.marshaller() : null);
        }
      };
    }

    public DeleteLikeAction getDeleteLikeAction() {
      return this.deleteLikeAction;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteLikeAction=" + deleteLikeAction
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
        // Both sides may be null, and two empty roots are equal.
        return (this.deleteLikeAction == null ? that.deleteLikeAction == null : this.deleteLikeAction.equals(that.deleteLikeAction));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // A null deleteLikeAction gives 1000003 xor 0, which is 1000003.
        h ^= (deleteLikeAction == null) ? 0 : deleteLikeAction.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds the payload mapper once and reuses it for every reply this instance maps.
     */
    public static final class DataMapper implements ResponseFieldMapper<Data2> {
      final DeleteLikeAction.DeleteLikeActionMapper deleteLikeActionMapper = new DeleteLikeAction.DeleteLikeActionMapper();

      @Override
      public Data2 map(ResponseReader reader) {
        final DeleteLikeAction deleteLikeAction = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<DeleteLikeAction>() {
          @Override
          public DeleteLikeAction read(ResponseReader reader) {
            return deleteLikeActionMapper.map(reader);
          }
        });
        return new Data2(deleteLikeAction);
      }
    }
  }

  /**
   * One error entry in the payload. Both __typename and translation_key are required.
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
     * Rejects a null typename or translationKey, so a malformed entry fails here.
     */
    public Error(String typename, String translationKey) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.translationKey = Utils.checkNotNull(translationKey, "translation_key == null");
    }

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
      // Both fields are non-null by construction, so plain equals is enough.
      if (o instanceof Error) {
        Error that = (Error) o;
        return this.typename.equals(that.typename) && this.translationKey.equals(that.translationKey);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example of the fold: 1 times 1000003 gives 1000003. That value is xored with the typename
      // hash, multiplied again, and xored with the translationKey hash.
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
   * Holds commentId both in a field used by marshaller and in valueMap under comment_id, the
   * variable name used in document and in Data2's argument map.
   */
  public static final class Variables extends Operation.Variables {
    private final String commentId;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    Variables(String commentId) {
      this.commentId = commentId;
      this.valueMap.put("comment_id", commentId);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the value as the ID custom scalar rather than as a plain string, matching the
          // ID! type in document.
          writer.writeCustom("comment_id", CustomType.ID, Variables.this.commentId);
        }
      };
    }

    /**
     * Returns a read-only view of the single entry.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * commentId starts null, and build fails until a non-null value is set.
   */
  public static final class Builder {
    private String commentId;

    Builder() {
    }

    public Builder commentId(String commentId) {
      this.commentId = commentId;
      return this;
    }

    /**
     * Checks for null so that a missing commentId is caught at build time.
     */
    public DeleteLikeActionMutation build() {
      Utils.checkNotNull(commentId, "comment_id == null");
      return new DeleteLikeActionMutation(commentId);
    }
  }
}
