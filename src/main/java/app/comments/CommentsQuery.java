package app.comments;

import app.comment.CommentConnection;
import app.moderation.CustomType;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import o6.j_2;
import o6.l_2;
import o6.m_2;
import o6.n_2;
import o6.o_2;
import o6.p_2;

/**
 * Fetches one page of an asset's comments with nested replies. The same class serves as both
 * response and data type, and c() returns the data unchanged.
 */
public final class CommentsQuery implements j_2<CommentsQuery.CommentsData, CommentsQuery.CommentsData, CommentsQuery.CommentsVariables> {
  /**
   * Top-level comments come newest first (sortBy CREATED_AT, sortOrder DESC). Replies nest three
   * levels deep with limit 3 at each level. One top-level comment therefore carries at most 3 + 9
   * + 27 = 39 reply nodes. Every connection level also returns hasNextPage and cursors for
   * fetching more.
   */
  public static final String QUERY_DOCUMENT = x6.d_2.a("query CommentsQuery($assetId: ID!, $limit: Int) {\n" +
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

  public static final o6.i_2 OPERATION_NAME = new o6.i_2() {
    @Override
    public String name() {
      return "CommentsQuery";
    }
  };

  private final CommentsVariables variables;

  /**
   * limit must be given even when no limit is wanted. The builder passes o6.c_2.a() when
   * limit(...) is never called.
   */
  public CommentsQuery(String assetId, o6.c_2<Integer> limit) {
    q6.h_2.b(assetId, "assetId == null");
    q6.h_2.b(limit, "limit == null");
    variables = new CommentsVariables(assetId, limit);
  }

  @Override
  public m_2<CommentsData> a() {
    return new CommentsData.CommentsDataMapper();
  }

  public static CommentsBuilder builder() {
    return new CommentsBuilder();
  }

  @Override
  public String b() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CommentsVariables e() {
    return variables;
  }

  @Override
  public o6.i_2 name() {
    return OPERATION_NAME;
  }

  @Override
  public String d() {
    return "f85386a35fb57bdbf30b715c981a84c3b5a2916adf3df41f93850362ce491952";
  }

  @Override
  public CommentsData c(CommentsData data) {
    return data;
  }

  public static final class CommentsVariables extends o6.h_2.b_2 {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    private final String assetId;

    private final o6.c_2<Integer> limit;

    CommentsVariables(String assetId, o6.c_2<Integer> limit) {
      this.assetId = assetId;
      this.limit = limit;
      this.valueMap.put("assetId", assetId);
      // "limit" enters the map only when limit.b is true. The writer below applies the same test,
      // so the map and the written variables list the same keys.
      if (limit.b) {
        this.valueMap.put("limit", limit.a);
      }
    }

    @Override
    public Map<String, Object> c() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public o6.d_2 b() {
      return new o6.d_2() {
        @Override
        public void a(o6.e_2 writer) throws IOException {
          // The names assetId and limit must match $assetId and $limit in QUERY_DOCUMENT and the
          // variableName entries in the FIELDS arrays.
          writer.c("assetId", CustomType.ID, assetId);
          if (limit.b) {
            writer.a("limit", limit.a);
          }
        }
      };
    }
  }

  public static final class CommentsBuilder {
    private String assetId;

    private o6.c_2<Integer> limit = o6.c_2.a();

    CommentsBuilder() {
    }

    public CommentsBuilder assetId(String assetId) {
      this.assetId = assetId;
      return this;
    }

    public CommentsBuilder limit(Integer limit) {
      this.limit = o6.c_2.b(limit);
      return this;
    }

    /**
     * Only assetId is checked here; limit is checked in the constructor.
     */
    public CommentsQuery build() {
      q6.h_2.b(assetId, "assetId == null");
      return new CommentsQuery(assetId, limit);
    }
  }

  public static class CommentsAsset {
    final String typename;

    final CommentsSelection comments;

    private transient volatile String cachedString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * The arguments of FIELDS[1] repeat the comments(query: {...}) object from the document. limit
     * and asset_id refer to variables, and the other three are literal values. Each number passed
     * to q6.g_2 equals the count of entries added after it (1, 5, 2). FIELDS[0] and FIELDS[1] are
     * addressed by index in marshaller and mapper.
     */
    static final l_2[] FIELDS = {
        l_2.j("__typename", "__typename", null, false, Collections.emptyList()),
        l_2.i("comments", "comments", new q6.g_2<>(1)
            .b("query", new q6.g_2<>(5)
                .b("limit", new q6.g_2<>(2)
                    .b("kind", "Variable")
                    .b("variableName", "limit")
                    .a())
                .b("asset_id", new q6.g_2<>(2)
                    .b("kind", "Variable")
                    .b("variableName", "assetId")
                    .a())
                .b("sortOrder", "DESC")
                .b("sortBy", "CREATED_AT")
                .b("excludeIgnored", "true")
                .a())
            .a(), true, Collections.emptyList())
    };

    /**
     * comments may be null and is compared, hashed and written with null checks. typename goes
     * through the constructor check.
     */
    public CommentsAsset(String typename, CommentsSelection comments) {
      this.typename = q6.h_2.b(typename, "__typename == null");
      this.comments = comments;
    }

    public CommentsSelection getComments() {
      return comments;
    }

    public n_2 marshaller() {
      return new n_2() {
        @Override
        public void a(p_2 writer) {
          writer.d(FIELDS[0], typename);
          writer.f(FIELDS[1], comments != null ? comments.marshaller() : null);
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
        return this.typename.equals(that.typename)
            && (this.comments == null ? that.comments == null : this.comments.equals(that.comments));
      }

      return false;
    }

    @Override
    public int hashCode() {
      // Same lazy caching as the other types. The value is written before the flag, and a race
      // only recomputes the same number.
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
      if (cachedString == null) {
        cachedString = "Asset{"
            + "__typename=" + typename + ", "
            + "comments=" + comments
            + "}";
      }
      return cachedString;
    }

    public static final class CommentsAssetMapper implements m_2<CommentsAsset> {
      final CommentsSelection.CommentsSelectionMapper commentsMapper = new CommentsSelection.CommentsSelectionMapper();

      @Override
      public CommentsAsset a(o_2 reader) {
        final String typename = reader.e(FIELDS[0]);
        final CommentsSelection comments = reader.d(FIELDS[1], new o_2.c_2<CommentsSelection>() {
          @Override
          public CommentsSelection a(o_2 reader) {
            return commentsMapper.a(reader);
          }
        });
        return new CommentsAsset(typename, comments);
      }
    }
  }

  public static class CommentsSelection {
    final String typename;

    private final CommentsFragments fragments;

    private transient volatile String cachedString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * Only __typename is listed here. The fragment's fields are read from the same reader by
     * fragmentsMapper, not from a nested object.
     */
    static final l_2[] FIELDS = {
        l_2.j("__typename", "__typename", null, false, Collections.emptyList())
    };

    /**
     * Unlike comments in CommentsAsset, fragments goes through the constructor check. equals,
     * hashCode and the marshaller therefore dereference it without null tests.
     */
    public CommentsSelection(String typename, CommentsFragments fragments) {
      this.typename = q6.h_2.b(typename, "__typename == null");
      this.fragments = q6.h_2.b(fragments, "fragments == null");
    }

    public CommentsFragments getFragments() {
      return fragments;
    }

    public n_2 marshaller() {
      return new n_2() {
        @Override
        public void a(p_2 writer) {
          writer.d(FIELDS[0], typename);
          // Fragment fields are written into the same object right after __typename, mirroring how
          // the mapper reads them.
          fragments.marshaller().a(writer);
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

    public static final class CommentsSelectionMapper implements m_2<CommentsSelection> {
      final CommentsFragments.CommentsFragmentsMapper fragmentsMapper = new CommentsFragments.CommentsFragmentsMapper();

      @Override
      public CommentsSelection a(o_2 reader) {
        final String typename = reader.e(FIELDS[0]);
        final CommentsFragments fragments = fragmentsMapper.a(reader);
        return new CommentsSelection(typename, fragments);
      }
    }

    public static class CommentsFragments {
      final CommentConnection connection;

      private transient volatile String cachedString;

      private transient volatile int cachedHashCode;

      private transient volatile boolean hashCodeComputed;

      public CommentsFragments(CommentConnection connection) {
        this.connection = q6.h_2.b(connection, "connection == null");
      }

      public CommentConnection getConnection() {
        return connection;
      }

      public n_2 marshaller() {
        return new n_2() {
          @Override
          public void a(p_2 writer) {
            writer.a(connection.marshaller());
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

      public static final class CommentsFragmentsMapper implements m_2<CommentsFragments> {
        /**
         * The type name listed must match the fragment's type condition "on CommentConnection" in
         * QUERY_DOCUMENT.
         */
        static final l_2[] FIELDS = {
            l_2.f("__typename", "__typename", Arrays.asList(new l_2.b_2[] {
            l_2.b_2.a(new String[] {
                "CommentConnection"
            })}))
        };

        final CommentConnection.CommentConnectionMapper connectionMapper = new CommentConnection.CommentConnectionMapper();

        @Override
        public CommentsFragments a(o_2 reader) {
          // The result goes straight to the constructor, which checks connection as it does other
          // required fields.
          final CommentConnection connection = reader.f(FIELDS[0], new o_2.c_2<CommentConnection>() {
            @Override
            public CommentConnection a(o_2 reader) {
              return connectionMapper.a(reader);
            }
          });
          return new CommentsFragments(connection);
        }
      }
    }
  }

  public static class CommentsData implements o6.h_2.a_2 {
    final CommentsAsset asset;

    private transient volatile String cachedString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * Bound to the variable assetId, while CommentCountQuery uses asset_id, so the two queries'
     * variable maps are not interchangeable.
     */
    static final l_2[] FIELDS = {
        l_2.i("asset", "asset", new q6.g_2<>(1)
            .b("id", new q6.g_2<>(2)
                .b("kind", "Variable")
                .b("variableName", "assetId")
                .a())
            .a(), true, Collections.emptyList())
    };

    public CommentsData(CommentsAsset asset) {
      this.asset = asset;
    }

    @Override
    public n_2 a() {
      return new n_2() {
        @Override
        public void a(p_2 writer) {
          writer.f(FIELDS[0], asset != null ? asset.marshaller() : null);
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
        return (this.asset == null) ? (that.asset == null) : this.asset.equals(that.asset);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // Worked example: with a null asset, h = 1 * 1000003 ^ 0 = 1000003, the same value as
        // CommentCountData with a null asset.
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

    public static final class CommentsDataMapper implements m_2<CommentsData> {
      final CommentsAsset.CommentsAssetMapper assetMapper = new CommentsAsset.CommentsAssetMapper();

      @Override
      public CommentsData a(o_2 reader) {
        // One assetMapper instance is reused for every read.
        final CommentsAsset asset = reader.d(FIELDS[0], new o_2.c_2<CommentsAsset>() {
          @Override
          public CommentsAsset a(o_2 reader) {
            return assetMapper.a(reader);
          }
        });
        return new CommentsData(asset);
      }
    }
  }
}
