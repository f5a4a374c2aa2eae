/*
 * Describes one GraphQL query that fetches, for an asset id and an optional limit, the asset's
 * comments sorted newest first by creation time, with replies nested through the Connection
 * fragment, and maps the reply into immutable objects. The constructor or the builder stores
 * assetId and limit in CommentsVariables. parse passes the reply through CommentsDataMapper,
 * CommentsAssetMapper and CommentsSelectionMapper, and CommentConnection's own mapper reads the
 * fragment. The Selection and Fragments layers read from the same JSON object, because a fragment
 * spread adds fields to its enclosing object instead of nesting a new one. The marshallers retrace
 * this path to write objects back.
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

import app.comment.CommentConnection;
import app.moderation.CustomType;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;


public final class CommentsQuery implements Query<CommentsQuery.CommentsData, CommentsQuery.CommentsData, CommentsQuery.CommentsVariables> {
  /**
   * Replies are nested three levels below each top-level comment, and each level asks for at most
   * 3 entries. The limit variable caps only the top-level comments. The SingleComment and User
   * fragments are defined once and reused at every level.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("query CommentsQuery($assetId: ID!, $limit: Int) {\n" +
      "  asset(id:$assetId) {\n" +
      "    __typename\n" +
      "    comments(query: {limit: $limit, asset_id: $assetId, sortOrder: DESC, sortBy: CREATED_AT, excludeIgnored: true}) {\n" +
      "      __typename\n" +
      "      ...Connection\n" +
      "    }\n" +
      "  }\n" +
      "}\n" +
      "fragment Connection on CommentConnection {\n" +
      "  __typename\n" +
      "  nodes {\n" +
      "    __typename\n" +
      "    ...SingleComment\n" +
      "    replies(query: {limit: 3, excludeIgnored: true}) {\n" +
      "      __typename\n" +
      "      nodes {\n" +
      "        __typename\n" +
      "        ...SingleComment\n" +
      "        replies(query: {limit: 3, excludeIgnored: true}) {\n" +
      "          __typename\n" +
      "          nodes {\n" +
      "            __typename\n" +
      "            ...SingleComment\n" +
      "            replies(query: {limit: 3, excludeIgnored: true}) {\n" +
      "              __typename\n" +
      "              nodes {\n" +
      "                __typename\n" +
      "                ...SingleComment\n" +
      "              }\n" +
      "              hasNextPage\n" +
      "              startCursor\n" +
      "              endCursor\n" +
      "            }\n" +
      "          }\n" +
      "          hasNextPage\n" +
      "          startCursor\n" +
      "          endCursor\n" +
      "        }\n" +
      "      }\n" +
      "      hasNextPage\n" +
      "      startCursor\n" +
      "      endCursor\n" +
      "    }\n" +
      "  }\n" +
      "  hasNextPage\n" +
      "  startCursor\n" +
      "  endCursor\n" +
      "}\n" +
      "fragment SingleComment on Comment {\n" +
      "  __typename\n" +
      "  id\n" +
      "  body\n" +
      "  richTextBody\n" +
      "  created_at\n" +
      "  status\n" +
      "  hasParent\n" +
      "  parent {\n" +
      "    __typename\n" +
      "    id\n" +
      "  }\n" +
      "  editing {\n" +
      "    __typename\n" +
      "    edited\n" +
      "    editableUntil\n" +
      "  }\n" +
      "  action_summaries {\n" +
      "    __typename\n" +
      "    count\n" +
      "    current_user {\n" +
      "      __typename\n" +
      "      id\n" +
      "      user {\n" +
      "        __typename\n" +
      "        ...User\n" +
      "      }\n" +
      "    }\n" +
      "  }\n" +
      "  user {\n" +
      "    __typename\n" +
      "    ...User\n" +
      "  }\n" +
      "  replyCount\n" +
      "}\n" +
      "fragment User on User {\n" +
      "  __typename\n" +
      "  id\n" +
      "  username\n" +
      "  displayName\n" +
      "}");

  /**
   * Shared constant whose value equals the operation label in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CommentsQuery";
    }
  };

  private final CommentsVariables variables;

  /**
   * limit must be given even when no limit is wanted. The builder passes Input.absent() when
   * limit(...) is never called.
   */
  public CommentsQuery(String assetId, Input<Integer> limit) {
    // assetId is checked first, so a call with both arguments null reports the assetId message.
    Utils.checkNotNull(assetId, "assetId == null");
    Utils.checkNotNull(limit, "limit == null");
    variables = new CommentsVariables(assetId, limit);
  }

  @Override
  public ResponseFieldMapper<CommentsData> responseFieldMapper() {
    // A fresh mapper chain on each call. Each mapper holds its child mapper as a field.
    return new CommentsData.CommentsDataMapper();
  }

  public static CommentsBuilder builder() {
    return new CommentsBuilder();
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CommentsVariables variables() {
    return variables;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CommentsQuery.CommentsData> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CommentsQuery.CommentsData> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return "f85386a35fb57bdbf30b715c981a84c3b5a2916adf3df41f93850362ce491952";
  }

  @Override
  public CommentsData wrapData(CommentsData data) {
    return data;
  }

  /**
   * Keeps the two variables both as a name-to-value map and as a marshaller. The keys assetId and
   * limit are the variable names that the FIELDS argument maps refer to.
   */
  public static final class CommentsVariables extends Operation.Variables {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    private final String assetId;

    /**
     * Input has three states: absent (not sent), defined with a value, and defined with null.
     */
    private final Input<Integer> limit;

    CommentsVariables(String assetId, Input<Integer> limit) {
      this.assetId = assetId;
      this.limit = limit;
      this.valueMap.put("assetId", assetId);
      // "limit" enters the map only when limit.defined is true. The writer below applies the same test,
      // so the map and the written variables list the same keys.
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written on every call, typed as the custom ID scalar declared for $assetId.
          writer.writeCustom("assetId", CustomType.ID, assetId);
          if (limit.defined) {
            // limit.value is null when the builder received limit(null), so an explicit null is
            // written in that case.
            writer.writeInt("limit", limit.value);
          }
        }
      };
    }
  }

  /**
   * Mutable helper, created only through CommentsQuery.builder().
   */
  public static final class CommentsBuilder {
    private String assetId;

    /**
     * Starts absent, so a builder without a limit(...) call omits the variable. Example: limit(10)
     * gives the map {assetId, limit=10}, limit(null) gives {assetId, limit=null}, and no call
     * gives {assetId} only.
     */
    private Input<Integer> limit = Input.absent();

    CommentsBuilder() {
    }

    public CommentsBuilder assetId(String assetId) {
      this.assetId = assetId;
      return this;
    }

    public CommentsBuilder limit(Integer limit) {
      // fromNullable turns null into a defined null rather than into absent.
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public CommentsQuery build() {
      // Only assetId needs a check here. limit is never null, because it starts as Input.absent()
      // and limit(...) always assigns an Input.
      Utils.checkNotNull(assetId, "assetId == null");
      return new CommentsQuery(assetId, limit);
    }
  }

  /**
   * Asset object of the reply. typename is required, and comments may be null because FIELDS marks
   * it optional.
   */
  public static class CommentsAsset {
    final String typename;

    final CommentsSelection comments;

    private transient volatile String cachedString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * The arguments of FIELDS[1] repeat the comments(query: {...}) object from the document. limit
     * and asset_id refer to variables, and the other three are literal values. Each number passed
     * to UnmodifiableMapBuilder equals the count of entries added after it (1, 5, 2). FIELDS[0] and FIELDS[1] are
     * addressed by index in marshaller and mapper.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forObject("comments", "comments", new UnmodifiableMapBuilder<String, Object>(1)
            .put("query", new UnmodifiableMapBuilder<String, Object>(5)
                .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "limit")
                    .build())
                .put("asset_id", new UnmodifiableMapBuilder<String, Object>(2)
                    .put("kind", "Variable")
                    .put("variableName", "assetId")
                    .build())
                .put("sortOrder", "DESC")
                .put("sortBy", "CREATED_AT")
                .put("excludeIgnored", "true")
                .build())
            .build(), true, Collections.emptyList())
    };

    /**
     * comments is not null-checked here, unlike fragments in CommentsSelection.
     */
    public CommentsAsset(String typename, CommentsSelection comments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.comments = comments;
    }

    public CommentsSelection getComments() {
      return comments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // A null comments selection is written as a null object instead of calling its
          // marshaller.
          writer.writeObject(FIELDS[1], comments != null ? comments.marshaller() : null);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof CommentsAsset) {
        CommentsAsset that = (CommentsAsset) o;
        // Compares typename and comments, and treats two null comments as equal.
        return this.typename.equals(that.typename)
            && (this.comments == null ? that.comments == null : this.comments.equals(that.comments));
      }

      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-and-XOR scheme as the other result classes. A null comments contributes 0,
      // giving h = ((1 * 1000003) ^ typename.hashCode()) * 1000003 ^ 0.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (comments == null) ? 0 : comments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    @Override
    public String toString() {
      // Computed once and reused. The fields are final, so the cached text stays correct.
      if (cachedString == null) {
        cachedString = "Asset{"
            + "__typename=" + typename + ", "
            + "comments=" + comments
            + "}";
      }
      return cachedString;
    }

    public static final class CommentsAssetMapper implements ResponseFieldMapper<CommentsAsset> {
      /**
       * Created once per asset mapper and reused for each comments read.
       */
      final CommentsSelection.CommentsSelectionMapper commentsMapper = new CommentsSelection.CommentsSelectionMapper();

      @Override
      public CommentsAsset map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // The ObjectReader runs only when comments is a non-null object, and it then maps that
        // nested object with commentsMapper.
        final CommentsSelection comments = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<CommentsSelection>() {
          @Override
          public CommentsSelection read(ResponseReader reader) {
            return commentsMapper.map(reader);
          }
        });
        return new CommentsAsset(typename, comments);
      }
    }
  }

  /**
   * The comments object: its __typename plus the Connection fragment's fields, both found in the
   * same JSON object.
   */
  public static class CommentsSelection {
    final String typename;

    private final CommentsFragments fragments;

    private transient volatile String cachedString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * Only __typename is listed here. The fragment's own fields are handled by the
     * CommentConnection mapper.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
    };

    /**
     * Both arguments are required, so a reply whose fragment could not be read fails here instead
     * of yielding a partial object.
     */
    public CommentsSelection(String typename, CommentsFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public CommentsFragments getFragments() {
      return fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // Fragment fields are written into the same writer right after __typename, so they
          // appear as siblings in one object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommentsSelection) {
        CommentsSelection that = (CommentsSelection) o;
        // No null branches are needed, because the constructor rejects null for both fields.
        return this.typename.equals(that.typename)
            && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        // fragments is never null, so its hash is used directly.
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "Comments{"
            + "__typename=" + typename + ", "
            + "fragments=" + fragments
            + "}";
      }
      return cachedString;
    }

    public static final class CommentsSelectionMapper implements ResponseFieldMapper<CommentsSelection> {
      final CommentsFragments.CommentsFragmentsMapper fragmentsMapper = new CommentsFragments.CommentsFragmentsMapper();

      @Override
      public CommentsSelection map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        // Passes the same reader, not a nested one, because the fragment's fields sit beside
        // __typename in the comments object.
        final CommentsFragments fragments = fragmentsMapper.map(reader);
        return new CommentsSelection(typename, fragments);
      }
    }

    /**
     * Wraps the single fragment spread on the comments field. connection is required.
     */
    public static class CommentsFragments {
      final CommentConnection connection;

      private transient volatile String cachedString;

      private transient volatile int cachedHashCode;

      private transient volatile boolean hashCodeComputed;

      public CommentsFragments(CommentConnection connection) {
        this.connection = Utils.checkNotNull(connection, "connection == null");
      }

      public CommentConnection getConnection() {
        return connection;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the connection's fields into the current object instead of
            // opening a new one.
            writer.writeFragment(connection.marshaller());
          }
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof CommentsFragments) {
          CommentsFragments that = (CommentsFragments) o;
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

      @Override
      public String toString() {
        if (cachedString == null) {
          cachedString = "Fragments{"
              + "connection=" + connection
              + "}";
        }
        return cachedString;
      }

      public static final class CommentsFragmentsMapper implements ResponseFieldMapper<CommentsFragments> {
        /**
         * The entry is keyed on __typename, and its type condition names CommentConnection, the
         * type the Connection fragment is declared on.
         */
        static final ResponseField[] FIELDS = {
            ResponseField.forFragment("__typename", "__typename", Arrays.asList(new ResponseField.Condition[] {
            ResponseField.Condition.typeCondition(new String[] {
                "CommentConnection"
            })}))
        };

        /**
         * Created once per fragments mapper and reused for every connection read.
         */
        final CommentConnection.CommentConnectionMapper connectionMapper = new CommentConnection.CommentConnectionMapper();

        @Override
        public CommentsFragments map(ResponseReader reader) {
          // If readFragment yields null, the CommentsFragments constructor below throws, because
          // connection is required.
          final CommentConnection connection = reader.readFragment(FIELDS[0], new ResponseReader.ObjectReader<CommentConnection>() {
            @Override
            public CommentConnection read(ResponseReader reader) {
              return connectionMapper.map(reader);
            }
          });
          return new CommentsFragments(connection);
        }
      }
    }
  }

  /**
   * Root of the reply. asset is null when the reply's asset is null, since FIELDS marks it
   * optional.
   */
  public static class CommentsData implements Operation.Data {
    final CommentsAsset asset;

    private transient volatile String cachedString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * Binds asset's id argument to the variable assetId, the key CommentsVariables stores.
     * CommentCountQuery uses asset_id instead, so the two variable maps are not interchangeable.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("asset", "asset", new UnmodifiableMapBuilder<String, Object>(1)
            .put("id", new UnmodifiableMapBuilder<String, Object>(2)
                .put("kind", "Variable")
                .put("variableName", "assetId")
                .build())
            .build(), true, Collections.emptyList())
    };

    public CommentsData(CommentsAsset asset) {
      this.asset = asset;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null asset is written as a null object.
          writer.writeObject(FIELDS[0], asset != null ? asset.marshaller() : null);
        }
      };
    }


    public CommentsAsset getAsset() {
      return asset;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommentsData) {
        CommentsData that = (CommentsData) o;
        // Two instances whose assets are both null are equal.
        return (this.asset == null) ? (that.asset == null) : this.asset.equals(that.asset);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // With a null asset, h = 1 * 1000003 XOR 0 = 1000003.
        h ^= (asset == null) ? 0 : asset.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    @Override
    public String toString() {
      if (cachedString == null) {
        cachedString = "Data{"
            + "asset=" + asset
            + "}";
      }
      return cachedString;
    }

    public static final class CommentsDataMapper implements ResponseFieldMapper<CommentsData> {
      final CommentsAsset.CommentsAssetMapper assetMapper = new CommentsAsset.CommentsAssetMapper();

      @Override
      public CommentsData map(ResponseReader reader) {
        // The ObjectReader is invoked only for a non-null asset, so a null asset in the reply
        // yields null.
        final CommentsAsset asset = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CommentsAsset>() {
          @Override
          public CommentsAsset read(ResponseReader reader) {
            return assetMapper.map(reader);
          }
        });
        return new CommentsData(asset);
      }
    }
  }
}
