/*
 * Builds a GraphQL request that loads a page of comments for an asset, optionally under a parent
 * comment, with paging, sort and cursor variables, and maps the JSON reply into immutable value
 * objects. Callers build the query through Builder or the constructor, which freezes the inputs
 * into Variables; the client then sends queryDocument() together with the marshalled variables. On
 * reply, parse hands the source to SimpleOperationResponseParser, which walks
 * responseFieldMapper(): DataMapper reads the optional comments object, CommentsMapper reads its
 * type name, and FragmentsMapper hands the rest to CommentConnection's mapper. The model classes
 * cache their toString and hashCode results after the first call.
 */
package app.comments;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.comment.CommentConnection;
import app.moderation.CustomType;
import app.moderation.CommentSortField;
import app.moderation.SortDirection;

/**
 * The operation's data type and wrapped data type are both Data2, so the reply needs no extra
 * wrapping layer.
 */
public final class LoadMoreCommentsQuery implements Query<LoadMoreCommentsQuery.Data2, LoadMoreCommentsQuery.Data2, LoadMoreCommentsQuery.Variables> {

  /**
   * The query text nests replies three levels below each top-level comment, each level capped at 3
   * and excluding ignored comments, and each level carries its own hasNextPage and cursors for
   * paging deeper. The text is minified once, when the class is initialised.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query LoadMoreCommentsQuery($assetId: ID!, $parentId: ID, $limit: Int, $sortOrder: SORT_ORDER, $sortedBy: SORT_COMMENTS_BY, $cursor: Cursor) {\n"
          + "  comments(query: {limit: $limit, asset_id: $assetId, parent_id: $parentId, sortOrder: $sortOrder, sortBy: $sortedBy, cursor: $cursor, excludeIgnored: true}) {\n"
          + "    __typename\n"
          + "    ...Connection\n"
          + "  }\n"
          + "}\n"
          + "fragment Connection on CommentConnection {\n"
          + "  __typename\n"
          + "  nodes {\n"
          + "    __typename\n"
          + "    ...SingleComment\n"
          + "    replies(query: {limit: 3, excludeIgnored: true}) {\n"
          + "      __typename\n"
          + "      nodes {\n"
          + "        __typename\n"
          + "        ...SingleComment\n"
          + "        replies(query: {limit: 3, excludeIgnored: true}) {\n"
          + "          __typename\n"
          + "          nodes {\n"
          + "            __typename\n"
          + "            ...SingleComment\n"
          + "            replies(query: {limit: 3, excludeIgnored: true}) {\n"
          + "              __typename\n"
          + "              nodes {\n"
          + "                __typename\n"
          + "                ...SingleComment\n"
          + "              }\n"
          + "              hasNextPage\n"
          + "              startCursor\n"
          + "              endCursor\n"
          + "            }\n"
          + "          }\n"
          + "          hasNextPage\n"
          + "          startCursor\n"
          + "          endCursor\n"
          + "        }\n"
          + "      }\n"
          + "      hasNextPage\n"
          + "      startCursor\n"
          + "      endCursor\n"
          + "    }\n"
          + "  }\n"
          + "  hasNextPage\n"
          + "  startCursor\n"
          + "  endCursor\n"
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
   * Shared by every instance, so all requests built from this class report the same operation
   * name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {

    @Override
    public String name() {
      return "LoadMoreCommentsQuery";
    }
  };

  private final LoadMoreCommentsQuery.Variables variables;

  /**
   * Every Input wrapper must be non-null even when the variable is not sent; an unset variable is
   * passed as an absent Input, as the Builder defaults show, never as a Java null.
   */
  public LoadMoreCommentsQuery(String assetId, Input<String> parentId, Input<Integer> limit, Input<SortDirection> sortOrder, Input<CommentSortField> sortedBy, Input<Object> cursor) {
    Utils.checkNotNull(assetId, "assetId == null");
    Utils.checkNotNull(parentId, "parentId == null");
    Utils.checkNotNull(limit, "limit == null");
    Utils.checkNotNull(sortOrder, "sortOrder == null");
    Utils.checkNotNull(sortedBy, "sortedBy == null");
    Utils.checkNotNull(cursor, "cursor == null");
    this.variables = new LoadMoreCommentsQuery.Variables(assetId, parentId, limit, sortOrder, sortedBy, cursor);
  }

  @Override
  public String operationId() {
    // A fixed identifier string returned unchanged for every instance, whatever the variables
    // hold.
    return "767ede4e238645f6cdecb932237420f317c5b1ef52d1114752889af6fb1e215f";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public LoadMoreCommentsQuery.Data2 wrapData(LoadMoreCommentsQuery.Data2 data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<LoadMoreCommentsQuery.Data2> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<LoadMoreCommentsQuery.Data2> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ResponseFieldMapper<LoadMoreCommentsQuery.Data2> responseFieldMapper() {
    return new LoadMoreCommentsQuery.Data2.DataMapper();
  }

  @Override
  public LoadMoreCommentsQuery.Variables variables() {
    return variables;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only assetId is required: build() rejects a missing one, while every other variable starts
   * absent and is left out of the request unless its setter is called.
   */
  public static final class Builder {
    private String assetId;

    private Input<String> parentId = Input.absent();

    private Input<Integer> limit = Input.absent();

    private Input<SortDirection> sortOrder = Input.absent();

    private Input<CommentSortField> sortedBy = Input.absent();

    private Input<Object> cursor = Input.absent();

    Builder() {
    }

    public Builder assetId(String assetId) {
      this.assetId = assetId;
      return this;
    }

    /**
     * Each optional setter wraps its argument with Input.fromNullable, so a call, even with null,
     * replaces the absent default; the variable then passes the defined checks in Variables.
     */
    public Builder parentId(String parentId) {
      this.parentId = Input.fromNullable(parentId);
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public Builder sortOrder(SortDirection sortOrder) {
      this.sortOrder = Input.fromNullable(sortOrder);
      return this;
    }

    public Builder sortedBy(CommentSortField sortedBy) {
      this.sortedBy = Input.fromNullable(sortedBy);
      return this;
    }

    public Builder cursor(Object cursor) {
      this.cursor = Input.fromNullable(cursor);
      return this;
    }

    /**
     * Checks assetId here so a missing value fails with a clear message before the constructor's
     * own checks run.
     */
    public LoadMoreCommentsQuery build() {
      Utils.checkNotNull(assetId, "assetId == null");
      return new LoadMoreCommentsQuery(assetId, parentId, limit, sortOrder, sortedBy, cursor);
    }
  }

  /**
   * Holds the request variables in two forms: a name-to-value map for the client and a marshaller
   * that writes them typed into the request body.
   */
  public static final class Variables extends Operation.Variables {
    private final String assetId;

    private final Input<String> parentId;

    private final Input<Integer> limit;

    private final Input<SortDirection> sortOrder;

    private final Input<CommentSortField> sortedBy;

    private final Input<Object> cursor;

    /**
     * Filled once in the constructor and insertion-ordered, so assetId always comes first and the
     * optional keys follow in declaration order; it is transient, so it is not part of the
     * serialized state.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String assetId, Input<String> parentId, Input<Integer> limit, Input<SortDirection> sortOrder, Input<CommentSortField> sortedBy, Input<Object> cursor) {
      this.assetId = assetId;
      this.parentId = parentId;
      this.limit = limit;
      this.sortOrder = sortOrder;
      this.sortedBy = sortedBy;
      this.cursor = cursor;
      // assetId goes in unconditionally because the query declares it as ID!, while the others are
      // added only when defined.
      valueMap.put("assetId", assetId);
      if (parentId.defined) {
        // A defined Input may still hold null, and that null is stored under its key, unlike an
        // absent Input, whose key is missing entirely.
        valueMap.put("parentId", parentId.value);
      }
      if (limit.defined) {
        valueMap.put("limit", limit.value);
      }
      if (sortOrder.defined) {
        valueMap.put("sortOrder", sortOrder.value);
      }
      if (sortedBy.defined) {
        valueMap.put("sortedBy", sortedBy.value);
      }
      if (cursor.defined) {
        valueMap.put("cursor", cursor.value);
      }
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // assetId and parentId are written as the custom ID scalar and cursor as the custom
          // CURSOR scalar, so the scalar adapters in use decide their wire form.
          writer.writeCustom("assetId", CustomType.ID, assetId);
          if (parentId.defined) {
            writer.writeCustom("parentId", CustomType.ID, parentId.value != null ? (String) parentId.value : null);
          }
          if (limit.defined) {
            writer.writeInt("limit", (Integer) limit.value);
          }
          if (sortOrder.defined) {
            // Enum variables are sent by their rawValue string, not their Java name; a defined
            // null is written as a null string.
            writer.writeString("sortOrder", sortOrder.value != null ? sortOrder.value.rawValue() : null);
          }
          if (sortedBy.defined) {
            writer.writeString("sortedBy", sortedBy.value != null ? sortedBy.value.rawValue() : null);
          }
          if (cursor.defined) {
            writer.writeCustom("cursor", CustomType.CURSOR, cursor.value != null ? cursor.value : null);
          }
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wraps the map in a read-only view, so callers cannot add or drop variables after
      // construction.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * Models the comments field of the reply: its GraphQL type name plus the connection data carried
   * in the Connection fragment.
   */
  public static class Comments {
    /**
     * Only __typename is read directly; the rest of this object is read through the fragment
     * mapper.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    private final Fragments fragments;

    /**
     * The cached toString and hashCode fields are volatile and filled lazily without locking; two
     * threads racing may both compute the value, and both get the same result because the fields
     * they read are final.
     */
    private transient volatile String cachedToString;

    private transient volatile int cachedHashCode;

    /**
     * A separate flag is needed because 0 is a valid hash and cannot mark "not computed yet".
     */
    private transient volatile boolean hashCodeComputed;

    public Comments(String typename, Fragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Typename is written first and then the fragment's fields into the same writer,
          // mirroring the reading order in CommentsMapper.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Comments{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Uses instanceof rather than an exact class match, so an instance of a subclass with equal
      // fields also compares equal.
      if (o instanceof Comments) {
        Comments that = (Comments) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        // Mixes each field by multiplying by 1000003 and XOR-ing in its hash: h = ((1 * 1000003) ^
        // typenameHash) * 1000003 ^ fragmentsHash. Int overflow simply wraps, which keeps the
        // result deterministic.
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class CommentsMapper implements ResponseFieldMapper<Comments> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public Comments map(ResponseReader reader) {
        // The type name must be read before the fragment mapper, which reads the remaining fields
        // from the same reader.
        String __typename = reader.readString(FIELDS[0]);
        Fragments fragments = fragmentsMapper.map(reader);
        return new Comments(__typename, fragments);
      }
    }

    /**
     * Wraps the CommentConnection fragment; the connection is required, so a reply whose fragment
     * yields nothing fails construction here rather than producing a half-filled object.
     */
    public static class Fragments {
      final CommentConnection connection;

      private transient volatile String cachedToString;

      private transient volatile int cachedHashCode;

      private transient volatile boolean hashCodeComputed;

      public Fragments(CommentConnection connection) {
        this.connection = Utils.checkNotNull(connection, "connection == null");
      }

      public CommentConnection getConnection() {
        return this.connection;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Written as a fragment, so the connection's fields land at the same level as
            // __typename, not under a nested key.
            writer.writeFragment(connection.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if (cachedToString == null) {
          cachedToString = "Fragments{"
            + "connection=" + connection
            + "}";
        }
        return cachedToString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.connection.equals(that.connection);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          int h = 1;
          h *= 1000003;
          h ^= connection.hashCode();
          cachedHashCode = h;
          hashCodeComputed = true;
        }
        return cachedHashCode;
      }

      public static final class FragmentsMapper implements ResponseFieldMapper<Fragments> {
        /**
         * The fragment is read only under the type condition CommentConnection, matching the
         * fragment's declared type in the query text.
         */
        static final ResponseField[] FIELDS = new ResponseField[] {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(new ResponseField.Condition[] {ResponseField.Condition.typeCondition(new String[] {"CommentConnection"})}))
        };

        final CommentConnection.CommentConnectionMapper connectionMapper = new CommentConnection.CommentConnectionMapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The anonymous reader adapts connectionMapper to the ObjectReader callback that
          // readFragment expects; the mapper itself is created once per FragmentsMapper and
          // reused.
          CommentConnection connection = reader.readFragment(FIELDS[0], new ResponseReader.ObjectReader<CommentConnection>() {
            @Override
            public CommentConnection read(ResponseReader reader) {
              return connectionMapper.map(reader);
            }
          });
          return new Fragments(connection);
        }
      }
    }
  }

  /**
   * Root of the reply: the single comments field, which may be null because the field is declared
   * optional.
   */
  public static class Data2 implements Operation.Data {
    /**
     * The argument map mirrors the query text: each server argument name maps to a Variable
     * reference naming the client variable, so asset_id refers to assetId and sortBy to sortedBy,
     * while excludeIgnored is a fixed literal. The true after the map marks the field optional.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forObject("comments", "comments", new UnmodifiableMapBuilder<String, Object>(1).put("query", new UnmodifiableMapBuilder<String, Object>(7).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).put("asset_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "assetId").build()).put("parent_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "parentId").build()).put("sortOrder", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "sortOrder").build()).put("sortBy", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "sortedBy").build()).put("cursor", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "cursor").build()).put("excludeIgnored", "true").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final Comments comments;

    private transient volatile String cachedToString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * Does not reject null, unlike the nested types, because the comments field may be missing
     * from the reply.
     */
    public Data2(Comments comments) {
      this.comments = comments;
    }

    public Comments getComments() {
      return this.comments;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null comments field is written as a null object, not skipped.
          writer.writeObject(FIELDS[0], comments != null ? comments.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        // Labels itself "Data", not with the class name.
        cachedToString = "Data{"
          + "comments=" + comments
          + "}";
      }
      return cachedToString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data2) {
        Data2 that = (Data2) o;
        // Two instances with null comments are equal, and a null never equals a non-null value.
        return (this.comments == null) ? (that.comments == null) : this.comments.equals(that.comments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // A null comments field contributes 0, so such an instance hashes to 1 * 1000003 ^ 0 =
        // 1000003.
        h ^= (comments == null) ? 0 : comments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements ResponseFieldMapper<LoadMoreCommentsQuery.Data2> {
      final Comments.CommentsMapper commentsMapper = new Comments.CommentsMapper();

      @Override
      public LoadMoreCommentsQuery.Data2 map(ResponseReader reader) {
        // readObject invokes the callback to map the nested comments object, so CommentsMapper
        // reads from a reader scoped to that object.
        final Comments comments = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<Comments>() {
          @Override
          public Comments read(ResponseReader reader) {
            return commentsMapper.map(reader);
          }
        });
        // Whatever readObject returns, including null, is passed straight through, since Data2
        // accepts a missing comments field.
        return new LoadMoreCommentsQuery.Data2(comments);
      }
    }
  }
}
