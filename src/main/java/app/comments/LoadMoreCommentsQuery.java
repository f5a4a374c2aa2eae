package app.comments;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.comment.CommentConnection;
import app.type.CustomType;
import app.type.SortCommentsBy;
import app.type.SortOrder;
import o6.j_2;
import o6.l_2;
import o6.m_2;
import o6.n_2;
import o6.o_2;
import o6.p_2;

/**
 * GraphQL operation that fetches one page of comments for an asset, optionally under a parent
 * comment. The same class serves as raw data and wrapped data, so c() returns its argument as is.
 */
public final class LoadMoreCommentsQuery implements j_2<LoadMoreCommentsQuery.Data2, LoadMoreCommentsQuery.Data2, LoadMoreCommentsQuery.Variables> {

  /**
   * The document must stay in step with the field tables and mappers below. Replies nest three
   * levels deep, each capped at 3 nodes. A reply four levels down carries SingleComment data but
   * no replies of its own; its replyCount and cursors are what more replies are paged from.
   */
  public static final String QUERY_DOCUMENT = x6.d_2.a(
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

  public static final o6.i_2 OPERATION_NAME = new o6.i_2() {

    @Override
    public String name() {
      return "LoadMoreCommentsQuery";
    }
  };

  private final LoadMoreCommentsQuery.Variables variables;

  /**
   * Every wrapper must be non-null, even for an omitted variable. The wrapper's flag tells "not
   * sent" apart from "sent as null", and a null wrapper is rejected here.
   */
  public LoadMoreCommentsQuery(String assetId, o6.c_2<String> parentId, o6.c_2<Integer> limit, o6.c_2<SortOrder> sortOrder, o6.c_2<SortCommentsBy> sortedBy, o6.c_2<Object> cursor) {
    q6.h_2.b(assetId, "assetId == null");
    q6.h_2.b(parentId, "parentId == null");
    q6.h_2.b(limit, "limit == null");
    q6.h_2.b(sortOrder, "sortOrder == null");
    q6.h_2.b(sortedBy, "sortedBy == null");
    q6.h_2.b(cursor, "cursor == null");
    this.variables = new LoadMoreCommentsQuery.Variables(assetId, parentId, limit, sortOrder, sortedBy, cursor);
  }

  @Override
  public String d() {
    // Fixed identifier sent with the operation. It has to change whenever QUERY_DOCUMENT changes,
    // or the server and client disagree about the operation.
    return "767ede4e238645f6cdecb932237420f317c5b1ef52d1114752889af6fb1e215f";
  }

  @Override
  public String b() {
    return QUERY_DOCUMENT;
  }

  @Override
  public LoadMoreCommentsQuery.Data2 c(LoadMoreCommentsQuery.Data2 data) {
    return data;
  }

  @Override
  public o6.i_2 name() {
    return OPERATION_NAME;
  }

  @Override
  public m_2<LoadMoreCommentsQuery.Data2> a() {
    return new LoadMoreCommentsQuery.Data2.DataMapper();
  }

  @Override
  public LoadMoreCommentsQuery.Variables e() {
    return variables;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String assetId;

    /**
     * Optional variables start in the not-set state, so a builder call the caller skips leaves
     * that variable out of the request entirely.
     */
    private o6.c_2<String> parentId = o6.c_2.a();

    private o6.c_2<Integer> limit = o6.c_2.a();

    private o6.c_2<SortOrder> sortOrder = o6.c_2.a();

    private o6.c_2<SortCommentsBy> sortedBy = o6.c_2.a();

    private o6.c_2<Object> cursor = o6.c_2.a();

    Builder() {
    }

    public Builder assetId(String assetId) {
      this.assetId = assetId;
      return this;
    }

    /**
     * Passing null here still marks the variable as set, so it is sent as an explicit null rather
     * than left out.
     */
    public Builder parentId(String parentId) {
      this.parentId = o6.c_2.b(parentId);
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = o6.c_2.b(limit);
      return this;
    }

    public Builder sortOrder(SortOrder sortOrder) {
      this.sortOrder = o6.c_2.b(sortOrder);
      return this;
    }

    public Builder sortedBy(SortCommentsBy sortedBy) {
      this.sortedBy = o6.c_2.b(sortedBy);
      return this;
    }

    public Builder cursor(Object cursor) {
      this.cursor = o6.c_2.b(cursor);
      return this;
    }

    /**
     * assetId is the only required variable ($assetId: ID! in the document). build() rejects a
     * builder where it was never given.
     */
    public LoadMoreCommentsQuery build() {
      q6.h_2.b(assetId, "assetId == null");
      return new LoadMoreCommentsQuery(assetId, parentId, limit, sortOrder, sortedBy, cursor);
    }
  }

  public static final class Variables extends o6.h_2.b_2 {
    private final String assetId;

    private final o6.c_2<String> parentId;

    private final o6.c_2<Integer> limit;

    private final o6.c_2<SortOrder> sortOrder;

    private final o6.c_2<SortCommentsBy> sortedBy;

    private final o6.c_2<Object> cursor;

    /**
     * Insertion order keeps the map in the same order the variables are declared. Only variables
     * whose wrapper is set are added, so an unset one is absent from the map, while a set-to-null
     * one is present with a null value.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String assetId, o6.c_2<String> parentId, o6.c_2<Integer> limit, o6.c_2<SortOrder> sortOrder, o6.c_2<SortCommentsBy> sortedBy, o6.c_2<Object> cursor) {
      this.assetId = assetId;
      this.parentId = parentId;
      this.limit = limit;
      this.sortOrder = sortOrder;
      this.sortedBy = sortedBy;
      this.cursor = cursor;
      valueMap.put("assetId", assetId);
      // The same set-or-absent rule is applied again in the writer below. Both places must check
      // the same flags, or the map and the serialized request disagree.
      if (parentId.b) {
        valueMap.put("parentId", parentId.a);
      }
      if (limit.b) {
        valueMap.put("limit", limit.a);
      }
      if (sortOrder.b) {
        valueMap.put("sortOrder", sortOrder.a);
      }
      if (sortedBy.b) {
        valueMap.put("sortedBy", sortedBy.a);
      }
      if (cursor.b) {
        valueMap.put("cursor", cursor.a);
      }
    }

    @Override
    public o6.d_2 b() {
      return new o6.d_2() {
        @Override
        public void a(o6.e_2 writer) throws IOException {
          // assetId is always written because the query declares it non-null.
          writer.c("assetId", CustomType.ID, assetId);
          if (parentId.b) {
            writer.c("parentId", CustomType.ID, parentId.a != null ? (String) parentId.a : null);
          }
          if (limit.b) {
            writer.a("limit", (Integer) limit.a);
          }
          if (sortOrder.b) {
            // Enums are sent by their raw value, not the Java constant name. A set but null enum
            // is written as an explicit null.
            writer.d("sortOrder", sortOrder.a != null ? sortOrder.a.rawValue() : null);
          }
          if (sortedBy.b) {
            writer.d("sortedBy", sortedBy.a != null ? sortedBy.a.rawValue() : null);
          }
          if (cursor.b) {
            // cursor is an opaque custom scalar, so it is handed over as an Object under
            // CustomType.CURSOR and never parsed here.
            writer.c("cursor", CustomType.CURSOR, cursor.a != null ? cursor.a : null);
          }
        }
      };
    }

    @Override
    public Map<String, Object> c() {
      // Callers get a read-only view. The backing map is transient, so a deserialized copy of
      // Variables would hold it only as the field initializer leaves it.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Comments {
    static final l_2[] FIELDS = new l_2[] {
      l_2.j("__typename", "__typename", null, false, Collections.<l_2.b_2>emptyList())
    };

    final String typename;

    private final Fragments fragments;

    /**
     * toString and hashCode are cached lazily. Racing threads may each compute the value, but the
     * fields are final so every result is the same. The flag is written after the value, and both
     * are volatile, so a reader that sees the flag also sees the value.
     */
    private transient volatile String cachedToString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    public Comments(String typename, Fragments fragments) {
      this.typename = q6.h_2.b(typename, "__typename == null");
      this.fragments = q6.h_2.b(fragments, "fragments == null");
    }

    public Fragments getFragments() {
      return this.fragments;
    }

    public n_2 marshaller() {
      return new n_2() {
        @Override
        public void a(p_2 writer) {
          writer.d(FIELDS[0], typename);
          fragments.marshaller().a(writer);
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
        int h = 1;
        // Hash uses the 1000003 multiply-then-xor scheme. Starting from h = 1, the first step
        // gives h = 1000003, which is then xored with typename's hash.
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class CommentsMapper implements m_2<Comments> {
      final Fragments.FragmentsMapper fragmentsMapper = new Fragments.FragmentsMapper();

      @Override
      public Comments a(o_2 reader) {
        String __typename = reader.e(FIELDS[0]);
        // The connection fields come from the same response object as __typename. The fragments
        // mapper reads from this same reader rather than from a nested field.
        Fragments fragments = fragmentsMapper.a(reader);
        return new Comments(__typename, fragments);
      }
    }

    public static class Fragments {
      final CommentConnection connection;

      private transient volatile String cachedToString;

      private transient volatile int cachedHashCode;

      private transient volatile boolean hashCodeComputed;

      public Fragments(CommentConnection connection) {
        this.connection = q6.h_2.b(connection, "connection == null");
      }

      public CommentConnection getConnection() {
        return this.connection;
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

      public static final class FragmentsMapper implements m_2<Fragments> {
        /**
         * This entry only applies the fragment when the response __typename is CommentConnection.
         * Otherwise reader.f may yield no connection, and the Fragments constructor then rejects
         * the null.
         */
        static final l_2[] FIELDS = new l_2[] {
          l_2.f("__typename", "__typename", Arrays.asList(new l_2.b_2[] {l_2.b_2.a(new String[] {"CommentConnection"})}))
        };

        final CommentConnection.CommentConnectionMapper connectionMapper = new CommentConnection.CommentConnectionMapper();

        @Override
        public Fragments a(o_2 reader) {
          CommentConnection connection = reader.f(FIELDS[0], new o_2.c_2<CommentConnection>() {
            @Override
            public CommentConnection a(o_2 reader) {
              return connectionMapper.a(reader);
            }
          });
          return new Fragments(connection);
        }
      }
    }
  }

  public static class Data2 implements o6.h_2.a_2 {
    /**
     * The argument map mirrors the comments(query: ...) arguments in the document. Each "Variable"
     * entry names the operation variable to substitute; sortBy is fed from $sortedBy.
     * excludeIgnored is the literal "true". The field is nullable, so comments may be null.
     */
    static final l_2[] FIELDS = new l_2[] {
      l_2.i("comments", "comments", new q6.g_2<>(1).b("query", new q6.g_2<>(7).b("limit", new q6.g_2<>(2).b("kind", "Variable").b("variableName", "limit").a()).b("asset_id", new q6.g_2<>(2).b("kind", "Variable").b("variableName", "assetId").a()).b("parent_id", new q6.g_2<>(2).b("kind", "Variable").b("variableName", "parentId").a()).b("sortOrder", new q6.g_2<>(2).b("kind", "Variable").b("variableName", "sortOrder").a()).b("sortBy", new q6.g_2<>(2).b("kind", "Variable").b("variableName", "sortedBy").a()).b("cursor", new q6.g_2<>(2).b("kind", "Variable").b("variableName", "cursor").a()).b("excludeIgnored", "true").a()).a(), true, Collections.<l_2.b_2>emptyList())
    };

    final Comments comments;

    private transient volatile String cachedToString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * comments is left unchecked because the server may return null for this field. equals,
     * hashCode and the marshaller all handle that case.
     */
    public Data2(Comments comments) {
      this.comments = comments;
    }

    public Comments getComments() {
      return this.comments;
    }

    @Override
    public n_2 a() {
      return new n_2() {
        @Override
        public void a(p_2 writer) {
          // A null comments field is written back as an explicit null rather than skipped.
          writer.f(FIELDS[0], comments != null ? comments.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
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
        return (this.comments == null) ? (that.comments == null) : this.comments.equals(that.comments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (comments == null) ? 0 : comments.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    public static final class DataMapper implements m_2<LoadMoreCommentsQuery.Data2> {
      final Comments.CommentsMapper commentsMapper = new Comments.CommentsMapper();

      @Override
      public LoadMoreCommentsQuery.Data2 a(o_2 reader) {
        final Comments comments = reader.d(FIELDS[0], new o_2.c_2<Comments>() {
          @Override
          public Comments a(o_2 reader) {
            return commentsMapper.a(reader);
          }
        });
        return new LoadMoreCommentsQuery.Data2(comments);
      }
    }
  }
}
