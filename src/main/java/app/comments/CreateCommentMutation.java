/*
 * Builds, sends and reads back the CreateComment GraphQL mutation for the Apollo client. A caller
 * creates an instance through Builder or the constructor, which packs asset_id, the optional
 * parent_id and body into Variables. The client serializes those variables through
 * Variables.marshaller alongside QUERY_DOCUMENT or OPERATION_ID. On reply, parse hands the data to
 * responseFieldMapper, whose Data2.DataMapper descends through CreateCommentPayloadMapper,
 * CommentErrorMapper, CommentMapper and CommentFragmentsMapper, finally delegating the comment's
 * own fields to SingleComment's mapper. Each response class is immutable after construction and
 * caches its toString and hashCode on first use.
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

import static com.apollographql.apollo.api.ResponseField.forFragment;
import static com.apollographql.apollo.api.ResponseField.forList;
import static com.apollographql.apollo.api.ResponseField.forObject;
import static com.apollographql.apollo.api.ResponseField.forString;
import static com.apollographql.apollo.api.ResponseField.Condition.typeCondition;
import static com.apollographql.apollo.api.internal.Utils.checkNotNull;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.comment.SingleComment;
import app.moderation.CustomType;

/**
 * Data and wrapped data are both Data2, so wrapData passes the parsed value through unchanged.
 */
public final class CreateCommentMutation implements Mutation<CreateCommentMutation.Data2, CreateCommentMutation.Data2, CreateCommentMutation.Variables> {
  /**
   * Returned as-is by operationId(); it is a fixed string and is not computed from QUERY_DOCUMENT
   * at runtime.
   */
  public static final String OPERATION_ID = "2ae8b34313b13783c5cf1f19803e92b21245867b532c91e6db03e412d538cbd6";

  /**
   * The body variable is bound to both body and richTextBody in the input object, so one string
   * fills both fields. The SingleComment and User fragment definitions are appended because the
   * selection spreads them. The text is minified once, at class load.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation CreateComment($asset_id: ID!, $parent_id: ID, $body: String!) {\n"
        + "  createComment(input: {asset_id: $asset_id, parent_id: $parent_id, body: $body, richTextBody: $body}) {\n"
        + "    __typename\n"
        + "    errors {\n"
        + "      __typename\n"
        + "      translation_key\n"
        + "    }\n"
        + "    comment {\n"
        + "      __typename\n"
        + "      ...SingleComment\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment SingleComment on Comment {\n"
        + "  __typename\n"
        + "  id\n"
        + "  body\n"
        + "  richTextBody\n"
        + "  created_at\n"
        + "  status\n"
        + "  hasParent\n"
        + "  parent {\n"
        + "    __typename\n"
        + "    id\n"
        + "  }\n"
        + "  editing {\n"
        + "    __typename\n"
        + "    edited\n"
        + "    editableUntil\n"
        + "  }\n"
        + "  action_summaries {\n"
        + "    __typename\n"
        + "    count\n"
        + "    current_user {\n"
        + "      __typename\n"
        + "      id\n"
        + "      user {\n"
        + "        __typename\n"
        + "        ...User\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "  user {\n"
        + "    __typename\n"
        + "    ...User\n"
        + "  }\n"
        + "  replyCount\n"
        + "}\n"
        + "fragment User on User {\n"
        + "  __typename\n"
        + "  id\n"
        + "  username\n"
        + "  displayName\n"
        + "}"
  );

  /**
   * Matches the operation name declared at the top of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreateComment";
    }
  };

  private final Variables variables;

  /**
   * parentId must itself be a non-null Input. Pass Input.absent() to leave parent_id out of the
   * request, or an Input holding null to send parent_id explicitly as null. assetId and body are
   * checked the same way, so a missing required variable fails here and not at the server.
   */
  public CreateCommentMutation(String assetId, Input<String> parentId,
      String body) {
    checkNotNull(assetId, "asset_id == null");
    checkNotNull(parentId, "parent_id == null");
    checkNotNull(body, "body == null");
    variables = new Variables(assetId, parentId, body);
  }

  /**
   * Builder is the usual entry point; its parentId starts absent, so never calling that setter
   * omits parent_id.
   */
  public static CreateCommentMutation.Builder builder() {
    return new CreateCommentMutation.Builder();
  }

  @Override
  public ResponseFieldMapper<Data2> responseFieldMapper() {
    // A fresh mapper per call; the response parser uses it to build Data2 from the root of the
    // response data.
    return new Data2.DataMapper();
  }

  @Override
  public CreateCommentMutation.Data2 wrapData(CreateCommentMutation.Data2 data) {
    return data;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CreateCommentMutation.Data2> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Delegates JSON reading to Apollo's parser, which drives responseFieldMapper() over the
    // response and applies the given scalar adapters.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CreateCommentMutation.Data2> parse(BufferedSource source) throws IOException {
    // Convenience overload with ScalarTypeAdapters.DEFAULT; callers that need their own adapters
    // for custom scalars such as ID use the two-argument form.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Collects variables before build(). Setters may be called in any order and more than once; the
   * last value wins.
   */
  public static final class Builder {
    private String assetId;

    /**
     * Starting as absent makes Variables skip parent_id entirely, in both valueMap and marshaller.
     */
    private Input<String> parentId = Input.absent();

    private String body;

    Builder() {
    }

    public CreateCommentMutation.Builder assetId(String assetId) {
      this.assetId = assetId;
      return this;
    }

    public CreateCommentMutation.Builder parentId(String parentId) {
      // Calling parentId(...) makes the Input take part in sending; it is wrapped through Input.fromNullable,
      // and there is no way back to absent on this builder.
      this.parentId = Input.fromNullable(parentId);
      return this;
    }

    public CreateCommentMutation.Builder body(String body) {
      this.body = body;
      return this;
    }

    /**
     * Only assetId and body are checked here. parentId needs no check, since it starts as
     * Input.absent() and the setter always replaces it with an Input object.
     */
    public CreateCommentMutation build() {
      checkNotNull(assetId, "asset_id == null");
      checkNotNull(body, "body == null");
      return new CreateCommentMutation(assetId, parentId, body);
    }
  }

  /**
   * Holds the variable values two ways: typed fields for marshaller() and a name-to-value map for
   * valueMap(). If a variable is added, both need to change together.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order asset_id, parent_id, body; transient leaves the map out
     * of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final String assetId;

    private final Input<String> parentId;

    private final String body;

    Variables(String assetId, Input<String> parentId, String body) {
      this.assetId = assetId;
      this.parentId = parentId;
      this.body = body;
      this.valueMap.put("asset_id", assetId);
      // When parent_id is defined with a null value, the key is still added and maps to null. For
      // example, Builder.parentId(null) yields {asset_id=..., parent_id=null, body=...}.
      if (parentId.defined) {
        this.valueMap.put("parent_id", parentId.value);
      }
      valueMap.put("body", body);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // asset_id and parent_id are written as the ID custom scalar and body as a plain string,
          // matching the ID! and String! types declared in QUERY_DOCUMENT.
          writer.writeCustom("asset_id", CustomType.ID, Variables.this.assetId);
          // parent_id is only sent when it was set on the builder
          if (Variables.this.parentId.defined) {
            writer.writeCustom("parent_id", CustomType.ID, Variables.this.parentId.value != null ? Variables.this.parentId.value : null);
          }
          writer.writeString("body", Variables.this.body);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view over the same map, not a copy. The map is filled only in the
      // constructor, so the view's contents stay fixed.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * Root of the response tree; createComment is required, so a response without it cannot become a
   * Data2.
   */
  public static class Data2 implements Operation.Data {
    /**
     * The argument map mirrors the input object in QUERY_DOCUMENT: each entry of kind Variable
     * names the operation variable to substitute, and richTextBody points at body just as the
     * query does. The false flag marks createComment as non-optional.
     */
    static final ResponseField[] FIELDS = {
      forObject("createComment", "createComment", new UnmodifiableMapBuilder<String, Object>(1)
      .put("input", new UnmodifiableMapBuilder<String, Object>(4)
        .put("asset_id", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "asset_id")
       .build())
        .put("parent_id", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "parent_id")
       .build())
        .put("body", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "body")
       .build())
        .put("richTextBody", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "body")
       .build())
      .build())
     .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final CreateCommentPayload createComment;

    /**
     * Together with the two fields below, this caches values computed from final fields. volatile
     * makes a value cached by one thread visible to others, and transient leaves the caches out of
     * Java serialization.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data2(CreateCommentPayload createComment) {
      this.createComment = checkNotNull(createComment, "createComment == null");
    }

    public CreateCommentPayload getCreateComment() {
      return this.createComment;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes under FIELDS[0], the same descriptor DataMapper reads, so the marshalled output
          // has the shape the mapper expects.
          writer.writeObject(FIELDS[0], Data2.this.createComment.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterward; concurrent first calls may each build the
      // string and store it.
      if ($toString == null) {
        $toString = "Data{"
          + "createComment=" + createComment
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
        return this.createComment.equals(that.createComment);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // $hashCode is written before the volatile $hashCodeMemoized flag, so a thread that sees the
      // flag true also sees the finished hash. With one field the result is 1000003 XOR
      // createComment.hashCode(); for a field hash of 5 that is 1000003 ^ 5 = 1000006.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= createComment.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<Data2> {
      /**
       * Created once per DataMapper and reused for every map call.
       */
      final CreateCommentPayload.CreateCommentPayloadMapper createCommentMapper = new CreateCommentPayload.CreateCommentPayloadMapper();

      @Override
      public Data2 map(ResponseReader reader) {
        // readObject passes the ObjectReader a reader scoped to the createComment object. A null
        // result makes the Data2 constructor throw.
        final CreateCommentPayload createComment = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CreateCommentPayload>() {
          @Override
          public CreateCommentPayload read(ResponseReader reader) {
            return createCommentMapper.map(reader);
          }
        });
        return new Data2(createComment);
      }
    }
  }

  /**
   * The mutation's payload. errors and comment are each nullable; only __typename is required.
   */
  public static class CreateCommentPayload {
    /**
     * The mapper and the marshaller share these index positions: 0 is __typename, 1 the errors
     * list, 2 the comment object. The true flags mark the last two as optional.
     */
    static final ResponseField[] FIELDS = {
      forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      forList("errors", "errors", null, true, Collections.<ResponseField.Condition>emptyList()),
      forObject("comment", "comment", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final List<CommentError> errors;

    final Comment comment;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CreateCommentPayload(String typename, List<CommentError> errors,
        Comment comment) {
      this.typename = checkNotNull(typename, "__typename == null");
      // errors and comment may stay null. equals and hashCode handle null explicitly, and the
      // marshaller writes a null comment as a null object.
      this.errors = errors;
      this.comment = comment;
    }

    public Comment getComment() {
      return this.comment;
    }

    public List<CommentError> getErrors() {
      return this.errors;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], CreateCommentPayload.this.typename);
          writer.writeList(FIELDS[1], CreateCommentPayload.this.errors, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Each error is written as a nested object through its own marshaller, which emits
              // __typename and translation_key.
              for (CommentError item: (List<CommentError>) items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
          writer.writeObject(FIELDS[2], CreateCommentPayload.this.comment != null ? CreateCommentPayload.this.comment.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreateComment{"
          + "__typename=" + typename + ", "
          + "errors=" + errors + ", "
          + "comment=" + comment
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateCommentPayload) {
        CreateCommentPayload that = (CreateCommentPayload) o;
        // A null field equals only another null. For example, two payloads with the same
        // __typename, both errors null and equal comments are equal.
        return this.typename.equals(that.typename)
         && (this.errors == null ? that.errors == null : this.errors.equals(that.errors))
         && (this.comment == null ? that.comment == null : this.comment.equals(that.comment));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash, with int
      // overflow wrapping around. A null errors or comment contributes 0, so with t =
      // typename.hashCode() and both null, the result is ((1000003 ^ t) * 1000003) * 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (errors == null) ? 0 : errors.hashCode();
        h *= 1000003;
        h ^= (comment == null) ? 0 : comment.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class CreateCommentPayloadMapper implements ResponseFieldMapper<CreateCommentPayload> {
      final CommentError.CommentErrorMapper errorMapper = new CommentError.CommentErrorMapper();

      final Comment.CommentMapper commentMapper = new Comment.CommentMapper();

      @Override
      public CreateCommentPayload map(ResponseReader reader) {
        // Fields are read in FIELDS order. __typename is required, so a null here makes the
        // constructor throw.
        final String typename = reader.readString(FIELDS[0]);
        // Each list element is read as a nested object through errorMapper.
        final List<CommentError> errors = reader.readList(FIELDS[1], new ResponseReader.ListReader<CommentError>() {
          @Override
          public CommentError read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<CommentError>() {
              @Override
              public CommentError read(ResponseReader reader) {
                return errorMapper.map(reader);
              }
            });
          }
        });
        final Comment comment = reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<Comment>() {
          @Override
          public Comment read(ResponseReader reader) {
            return commentMapper.map(reader);
          }
        });
        return new CreateCommentPayload(typename, errors, comment);
      }
    }
  }

  /**
   * One error reported by the mutation, identified by its translation_key; both fields are
   * required.
   */
  public static class CommentError {
    static final ResponseField[] FIELDS = {
      forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      forString("translation_key", "translation_key", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final String translationKey;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CommentError(String typename, String translationKey) {
      this.typename = checkNotNull(typename, "__typename == null");
      // translation_key is non-optional in FIELDS, so an error object without it fails
      // construction here.
      this.translationKey = checkNotNull(translationKey, "translation_key == null");
    }

    public String getTranslationKey() {
      return this.translationKey;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], CommentError.this.typename);
          writer.writeString(FIELDS[1], CommentError.this.translationKey);
        }
      };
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
      if (o instanceof CommentError) {
        CommentError that = (CommentError) o;
        return this.typename.equals(that.typename)
         && this.translationKey.equals(that.translationKey);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a = typename.hashCode() and b = translationKey.hashCode(), this yields ((1000003 ^ a)
      // * 1000003) ^ b, with int overflow wrapping.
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

    public static final class CommentErrorMapper implements ResponseFieldMapper<CommentError> {
      @Override
      public CommentError map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final String translationKey = reader.readString(FIELDS[1]);
        return new CommentError(typename, translationKey);
      }
    }
  }

  /**
   * Holds only __typename directly. All other comment fields live in the SingleComment fragment,
   * reached through fragments.
   */
  public static class Comment {
    /**
     * Only __typename is listed because the fragment's fields are read through CommentFragments
     * from the same object.
     */
    static final ResponseField[] FIELDS = {
      forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    private final CommentFragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Comment(String typename, CommentFragments fragments) {
      this.typename = checkNotNull(typename, "__typename == null");
      this.fragments = checkNotNull(fragments, "fragments == null");
    }

    public CommentFragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], Comment.this.typename);
          // The fragment writes into the same writer, not a nested object, so its fields land
          // beside __typename. This mirrors how CommentMapper reads them.
          final ResponseFieldMarshaller fragmentMarshaller = Comment.this.fragments.marshaller();
          fragmentMarshaller.marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Comment{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Comment) {
        Comment that = (Comment) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class CommentMapper implements ResponseFieldMapper<Comment> {
      final CommentFragments.CommentFragmentsMapper fragmentsMapper = new CommentFragments.CommentFragmentsMapper();

      @Override
      public Comment map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // the fragment fields are read from the same response object
        final CommentFragments fragments = fragmentsMapper.map(reader);
        return new Comment(typename, fragments);
      }
    }

    /**
     * Wraps the data of the SingleComment fragment; singleComment is required.
     */
    public static class CommentFragments {
      final SingleComment singleComment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public CommentFragments(SingleComment singleComment) {
        this.singleComment = checkNotNull(singleComment, "singleComment == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            final ResponseFieldMarshaller singleCommentMarshaller = CommentFragments.this.singleComment.marshaller();
            // writeFragment emits the fragment's fields into the enclosing comment object.
            writer.writeFragment(singleCommentMarshaller);
          }
        };
      }

      public SingleComment getSingleComment() {
        return this.singleComment;
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "singleComment=" + singleComment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof CommentFragments) {
          CommentFragments that = (CommentFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= singleComment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class CommentFragmentsMapper implements ResponseFieldMapper<CommentFragments> {
        /**
         * The type condition limits the fragment to objects whose __typename is Comment, matching
         * "fragment SingleComment on Comment" in QUERY_DOCUMENT.
         */
        final static ResponseField[] FIELDS = {
          forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(typeCondition(new String[]{"Comment"})))
        };

        final SingleComment.SingleCommentMapper singleCommentMapper = new SingleComment.SingleCommentMapper();

        @Override
        public CommentFragments map(ResponseReader reader) {
          // A null from readFragment makes the CommentFragments constructor throw, so every
          // comment needs the fragment's data.
          final SingleComment singleComment = reader.readFragment(FIELDS[0], new ResponseReader.ObjectReader<SingleComment>() {
            @Override
            public SingleComment read(ResponseReader reader) {
              return singleCommentMapper.map(reader);
            }
          });
          return new CommentFragments(singleComment);
        }
      }
    }
  }
}
