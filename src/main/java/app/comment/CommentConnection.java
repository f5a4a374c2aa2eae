/*
 * Reads one page of comments out of a GraphQL response and writes it back out, as a tree with four
 * levels of comments. The outer connection holds comment nodes. Each node holds a replies
 * connection whose nodes hold another, down to DeepReplyNode, which has no replies field. Reading
 * starts at CommentConnectionMapper, which gives each list item to a node mapper; that mapper
 * calls its replies mapper and then its fragment mapper on the same reader. Writing follows the
 * same path through the marshaller methods, and both directions pick fields by index from the
 * positional FIELDS arrays. Every type holds only final fields and caches its hash code and string
 * form on first use.
 */
package app.comment;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.moderation.CustomType;

/**
 * <p>Comment connection object - paginated list of Comment nodes</p>
 */
public class CommentConnection  {
  /**
   * Positional field table shared by the marshaller and the mapper, which index it as 0 typename,
   * 1 nodes, 2 hasNextPage, 3 startCursor and 4 endCursor. Reordering or inserting entries shifts
   * every read and write. Only the two cursor entries are optional. Both cursors are custom-typed,
   * which is why indexes 3 and 4 are cast to CustomTypeField; the cast would fail if another kind
   * of entry sat there.
   */
  static final ResponseField[] FIELDS = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField
    .Condition>emptyList()), 
  
    ResponseField.forList("nodes", "nodes", null, false, Collections.<ResponseField
    .Condition>emptyList()), 
  
    ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections
    .<ResponseField.Condition>emptyList()), 
  
    
    ResponseField
    .forCustomType("startCursor", "startCursor", null, true, CustomType.CURSOR, Collections.<ResponseField.Condition>emptyList()), 
  
    
    ResponseField
    .forCustomType("endCursor", "endCursor", null, true, CustomType.CURSOR, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * The constructor rejects null here, so equals and hashCode call methods on it without a null
   * check.
   */
  final String typename;

  /**
   * Holds the caller's list reference as passed in. Its contents feed equals, hashCode and
   * toString. If the list changes after the first hashCode or toString call, the cached values no
   * longer match it.
   */
  final List<CommentNode> nodes;

  /**
   * Primitive, so it needs no null check; in equals it is compared with == and in hashCode it is
   * boxed to reach Boolean.hashCode.
   */
  final boolean hasNextPage;

  /**
   * Holds whatever Java object the CURSOR custom type decodes to, or null. Every method that reads
   * it handles null.
   */
  final Object startCursor;

  /**
   * Nullable like startCursor; it is compared, hashed and printed with the same null handling.
   */
  final Object endCursor;

  /**
   * Throws NullPointerException, carrying the given message, when typename or nodes is null. The
   * cursors may be null, and an empty nodes list is accepted.
   */
  public CommentConnection(String typename, List<CommentNode> nodes, boolean
      hasNextPage, Object startCursor, Object endCursor) {
    // Utils.checkNotNull returns its argument when it is non-null, so the check and the assignment
    // happen in one step.
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.nodes = Utils.checkNotNull(nodes, "nodes == null");
    this.hasNextPage = hasNextPage;
    this.startCursor = startCursor;
    this.endCursor = endCursor;
  }

  /**
   * <p>Cursor after last Node</p>
   */
  @Nullable
  public Object getEndCursor() {
    return endCursor;
  }

  /**
   * <p>True, if more nodes are available after these connection</p>
   */
  public boolean getHasNextPage() {
    return hasNextPage;
  }

  /**
   * Returns a callback instead of writing at once, so nothing is written until the caller runs
   * marshal with a writer. Each run writes the five fields in FIELDS order and gives every node to
   * that node's own marshaller, so one call writes the whole reply tree below this page.
   */
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(FIELDS[0], typename);
        // The writer passes the same nodes list back as a raw List. The cast inside relies on
        // nodes holding only CommentNode items, which the constructor's generic parameter ensures
        // at compile time.
        writer.writeList(FIELDS[1], nodes, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (CommentNode $item : (List<CommentNode>) items) {
              // Each item is written as a nested object through the node's own marshaller rather
              // than field by field here.
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        // Written after the node list, following the FIELDS index order that the mapper also reads
        // in.
        writer.writeBoolean(FIELDS[2], hasNextPage);
        // Cursor objects go to the writer unchanged, including null. How they become response
        // values depends on the writer's handling of the CURSOR custom type.
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], startCursor);
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], endCursor);
      }
    };
  }

  /**
   * <p>The list of nodes</p>
   */
  public List<CommentNode> getNodes() {
    return nodes;
  }

  /**
   * <p>Cursor before the first Node</p>
   */
  @Nullable
  public Object getStartCursor() {
    return startCursor;
  }

  /**
   * Equal only when all five fields match. Node lists must match element by element and in the
   * same order. Two null cursors count as equal, but null against a non-null cursor does not. The
   * test is instanceof, so a subclass instance with the same values also compares equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CommentConnection) {
      CommentConnection that = (CommentConnection) o;
      return this.typename.equals(that.typename)
       && this.nodes.equals(that.nodes)
       && this.hasNextPage == that.hasNextPage
       && ((this.startCursor == null) ? (that.startCursor == null) : this.startCursor.equals(that.startCursor))
       && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor));
    }
    return false;
  }

  /**
   * Meaningful only once hashCodeComputed is true. It is transient, so it is left out of Java
   * serialization, and volatile, so a value stored by one thread is seen by others.
   */
  private transient volatile int hashCodeCache;

  /**
   * Written after hashCodeCache, so a thread that reads true also sees the stored hash. If two
   * threads both find it false, each computes the same value from the final fields and the
   * duplicate work does no harm.
   */
  private transient volatile boolean hashCodeComputed;

  /**
   * Folds in each field by multiplying by 1000003 and XOR-ing, and int overflow simply wraps. Null
   * cursors add 0, and the flag adds Boolean.hashCode, which is 1231 for true and 1237 for false.
   * For example, if the typename hash were 0, the first step gives 1000003 and the next multiply
   * gives 1000006000009, which wraps to -721379959 before the node list hash is XOR-ed in.
   */
  @Override
  public int hashCode() {
    if (!hashCodeComputed) {
      int result = 1000003 ^ typename.hashCode();
      // List.hashCode combines the element hashes, so this step hashes every node and, through
      // them, the whole reply tree once.
      result = result * 1000003 ^ nodes.hashCode();
      result = result * 1000003 ^ Boolean.valueOf(hasNextPage).hashCode();
      result = result * 1000003 ^ (startCursor == null ? 0 : startCursor.hashCode());
      result = result * 1000003 ^ (endCursor == null ? 0 : endCursor.hashCode());
      hashCodeCache = result;
      hashCodeComputed = true;
    }
    return hashCodeCache;
  }

  /**
   * Null until the first toString call, then reused. Because nested objects are printed through
   * their own toString, the text shows the tree as it was at that first call.
   */
  private transient volatile String stringCache;

  @Override
  public String toString() {
    if (stringCache == null) {
      // The text is labelled Connection rather than with the class name and lists the fields in
      // FIELDS order.
      stringCache = "Connection{"
        + "__typename=" + typename + ", "
        + "nodes=" + nodes + ", "
        + "hasNextPage=" + hasNextPage + ", "
        + "startCursor=" + startCursor + ", "
        + "endCursor=" + endCursor
      + "}";
    }
    return stringCache;
  }

  /**
   * Builds a CommentConnection from a reader positioned on the connection object in a response. It
   * keeps no state between calls apart from its node mapper.
   */
  public static final class CommentConnectionMapper implements ResponseFieldMapper<CommentConnection> {
    /**
     * One instance is reused for every list item and every call. It holds only final sub-mappers,
     * so reuse carries nothing from one item to the next.
     */
    final CommentNode.CommentNodeMapper nodeMapper = new CommentNode.CommentNodeMapper();

    @Override
    public CommentConnection map(ResponseReader reader) {
      // Reads take the same FIELDS entries, by index, that the marshaller writes, so the two stay
      // in step only while both use one table.
      final String __typename = reader.readString(FIELDS[0]);
      // Each list entry is read as a nested object and handed to the node mapper, so reading one
      // page recurses through every level of replies down to the leaf nodes.
      final List<CommentNode> nodes = reader.readList(FIELDS[1], new ResponseReader.ListReader<CommentNode>() {
        @Override
        public CommentNode read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<CommentNode>() {
            @Override
            public CommentNode read(ResponseReader reader) {
              return nodeMapper.map(reader);
            }
          });
        }
      });
      // readBoolean gives a boxed Boolean that is unboxed into this primitive, so a null value
      // fails here with NullPointerException instead of becoming false.
      final boolean hasNextPage = reader.readBoolean(FIELDS[2]);
      // The decoded cursor stays an untyped Object. Its runtime class depends on how the reader
      // handles the CURSOR custom type.
      final Object startCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
      final Object endCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
      // The constructor repeats the null checks, so a null typename or node list from the reader
      // fails at this point.
      return new CommentConnection(__typename, nodes, hasNextPage, startCursor, endCursor);
    }
  }

  /**
   * A top-level comment with its typename, a first page of its replies and the SingleComment
   * fragment read from the same response object. All three parts are required.
   */
  public static class CommentNode  {
    /**
     * The replies entry carries a fixed argument map: one query object whose limit is the string 3
     * and whose excludeIgnored is the string true. Every read and write of replies at this level
     * uses these arguments. The fragment has no entry here; its fields come from the fragments
     * mapper's own table.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      ResponseField.forObject("replies", "replies", new UnmodifiableMapBuilder
      <String, Object>(1)  
        .put("query", new UnmodifiableMapBuilder<String, Object>(2)  
        .put("limit", "3")  
        .put("excludeIgnored", "true")  
        .build())  
      .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    /**
     * Never null, so even a comment with no replies carries a connection, with an empty node list.
     */
    final ReplyConnection replies;

    /**
     * Private, unlike the other fields, and reachable through getFragments.
     */
    private final CommentNodeFragments fragments;

    /**
     * Rejects null for each of the three arguments with NullPointerException.
     */
    public CommentNode(String typename, ReplyConnection replies,
        CommentNodeFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.replies = Utils.checkNotNull(replies, "replies == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public CommentNodeFragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes typename and the replies object, then runs the fragments marshaller on the same
     * writer. The fragment's fields therefore land on this node's object rather than in a nested
     * one.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          // The replies connection writes itself as a nested object, which starts the recursion
          // into the next level of replies.
          writer.writeObject(FIELDS[1], replies.marshaller());
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public ReplyConnection getReplies() {
      return replies;
    }

    /**
     * All three parts must match. Comparing replies recurses through the whole subtree, so
     * equality of two comments covers every reply below them.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommentNode) {
        CommentNode that = (CommentNode) o;
        return this.typename.equals(that.typename)
         && this.replies.equals(that.replies)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeComputed;

    /**
     * Uses the same multiply-and-XOR scheme over typename, replies and fragments. The first call
     * walks the whole reply subtree; later calls return the cached value.
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int result = 1000003 ^ typename.hashCode();
        result = result * 1000003 ^ replies.hashCode();
        result = result * 1000003 ^ fragments.hashCode();
        hashCodeCache = result;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    private transient volatile String stringCache;

    @Override
    public String toString() {
      if (stringCache == null) {
        // Printed with the label Node and includes the full replies text, so one node's string can
        // be long.
        stringCache = "Node{"
          + "__typename=" + typename + ", "
          + "replies=" + replies + ", "
          + "fragments=" + fragments
        + "}";
      }
      return stringCache;
    }

    /**
     * Reads the typename, then the replies object through ReplyConnectionMapper, then the
     * fragment. It keeps one replies mapper and one fragments mapper for all calls.
     */
    public static final class CommentNodeMapper implements ResponseFieldMapper<CommentNode> {
      final ReplyConnection.ReplyConnectionMapper repliesMapper = new ReplyConnection.ReplyConnectionMapper();

      final CommentNodeFragments.CommentNodeFragmentsMapper fragmentsMapper = new CommentNodeFragments.CommentNodeFragmentsMapper();

      @Override
      public CommentNode map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // Moves into the replies child object and gives the child reader to the replies mapper;
        // the argument map in FIELDS picks which replies field is meant.
        final ReplyConnection replies = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<ReplyConnection>() {
          @Override
          public ReplyConnection read(ResponseReader reader) {
            return repliesMapper.map(reader);
          }
        });
        // Receives this node's own reader, not a child reader, because the fragment's fields sit
        // on the same object as typename and replies.
        final CommentNodeFragments fragments = fragmentsMapper.map(reader);
        return new CommentNode(__typename, replies, fragments);
      }
    }

    /**
     * Holds the one fragment a comment node carries, SingleComment, which must be non-null.
     */
    public static class CommentNodeFragments {
      final SingleComment singleComment;

      public CommentNodeFragments(SingleComment singleComment) {
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      /**
       * Writes no field of its own; writeFragment hands over the SingleComment marshaller, which
       * writes the fragment's fields into the enclosing object.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(singleComment.marshaller());
          }
        };
      }

      public SingleComment getSingleComment() {
      return singleComment;
      }

      /**
       * Equal when the wrapped SingleComment values are equal.
       */
      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof CommentNodeFragments) {
          CommentNodeFragments that = (CommentNodeFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      private transient volatile int hashCodeCache;

      private transient volatile boolean hashCodeComputed;

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          // With one field there is no multiply step. For example, a SingleComment hash of 5
          // caches 1000003 ^ 5, which is 1000006.
          hashCodeCache = 1000003 ^ singleComment.hashCode();
          hashCodeComputed = true;
        }
        return hashCodeCache;
      }

      private transient volatile String stringCache;

      @Override
      public String toString() {
        if (stringCache == null) {
          // Every fragments holder in this file prints the same Fragments label, so only the
          // enclosing node's label shows which level it came from.
          stringCache = "Fragments{"
            + "singleComment=" + singleComment
          + "}";
        }
        return stringCache;
      }

      /**
       * Reads the SingleComment fragment through a fragment entry keyed on __typename and
       * conditioned on type Comment.
       */
      public static final class CommentNodeFragmentsMapper implements ResponseFieldMapper<CommentNodeFragments> {
        /**
         * Single entry whose type condition lists Comment as its only type. The reader receives it
         * together with the object reader below.
         */
        static final ResponseField[] $FIELDS = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"Comment"})))
        };

        /**
         * Kept for the mapper's lifetime and reused on every call.
         */
        final SingleComment.SingleCommentMapper commentFragmentMapper = new SingleComment.SingleCommentMapper();

        @Override
        public CommentNodeFragments map(ResponseReader reader) {
          final SingleComment singleComment = reader.readFragment($FIELDS[0], new ResponseReader.ObjectReader<SingleComment>() {
            @Override
            public SingleComment read(ResponseReader reader) {
              return commentFragmentMapper.map(reader);
            }
          });
          // If readFragment returns null, this constructor throws NullPointerException, so reading
          // a node cannot succeed without SingleComment data.
          return new CommentNodeFragments(singleComment);
        }
      }
    }
  }

  /**
   * A page of replies to a top-level comment, with the same shape as the outer connection but
   * holding ReplyNode items.
   */
  public static class ReplyConnection  {
    /**
     * Same index layout as the outer table, and the marshaller and mapper below depend on it the
     * same way.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      ResponseField.forList("nodes", "nodes", null, false, Collections.<ResponseField
      .Condition>emptyList()), 
    
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      
      ResponseField
      .forCustomType("startCursor", "startCursor", null, true, CustomType.CURSOR, Collections.<ResponseField.Condition>emptyList()), 
    
      
      ResponseField
      .forCustomType("endCursor", "endCursor", null, true, CustomType.CURSOR, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    /**
     * Caller's list reference, held as passed in; the cached hash and string only stay accurate if
     * it is not changed afterward.
     */
    final List<ReplyNode> nodes;

    final boolean hasNextPage;

    final Object startCursor;

    final Object endCursor;

    /**
     * Rejects null typename or nodes with NullPointerException. The cursors may be null.
     */
    public ReplyConnection(String typename, List<ReplyNode> nodes, boolean
        hasNextPage, Object startCursor, Object endCursor) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.nodes = Utils.checkNotNull(nodes, "nodes == null");
      this.hasNextPage = hasNextPage;
      this.startCursor = startCursor;
      this.endCursor = endCursor;
    }

    /**
     * <p>Cursor after last Node</p>
     */
    @Nullable
    public Object getEndCursor() {
      return endCursor;
    }

    /**
     * <p>True, if more nodes are available after these connection</p>
     */
    public boolean getHasNextPage() {
      return hasNextPage;
    }

    /**
     * Writes the five fields in index order and gives each ReplyNode to its own marshaller, which
     * goes on into the next level.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeList(FIELDS[1], nodes, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Unchecked cast of the raw list the writer hands back, which is this object's nodes
              // list.
              for (ReplyNode $item : (List<ReplyNode>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeBoolean(FIELDS[2], hasNextPage);
          // Both cursors go out through the CustomTypeField casts, which depend on indexes 3 and 4
          // staying custom-typed entries.
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], startCursor);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], endCursor);
        }
      };
    }

    /**
     * <p>List of nodes</p>
     */
    public List<ReplyNode> getNodes() {
      return nodes;
    }

    /**
     * <p>Cursor before the first Node</p>
     */
    @Nullable
    public Object getStartCursor() {
      return startCursor;
    }

    /**
     * Field-by-field comparison with null-safe cursors. Two otherwise equal pages differ if
     * hasNextPage differs.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReplyConnection) {
        ReplyConnection that = (ReplyConnection) o;
        return this.typename.equals(that.typename)
         && this.nodes.equals(that.nodes)
         && this.hasNextPage == that.hasNextPage
         && ((this.startCursor == null) ? (that.startCursor == null) : this.startCursor.equals(that.startCursor))
         && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor));
      }
      return false;
    }

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeComputed;

    /**
     * For example, a true flag contributes 1231 and a false one 1237 at the third step, so the
     * flag alone changes the hash.
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int result = 1000003 ^ typename.hashCode();
        result = result * 1000003 ^ nodes.hashCode();
        result = result * 1000003 ^ Boolean.valueOf(hasNextPage).hashCode();
        result = result * 1000003 ^ (startCursor == null ? 0 : startCursor.hashCode());
        result = result * 1000003 ^ (endCursor == null ? 0 : endCursor.hashCode());
        hashCodeCache = result;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    private transient volatile String stringCache;

    @Override
    public String toString() {
      if (stringCache == null) {
        // Labelled Replies in output.
        stringCache = "Replies{"
          + "__typename=" + typename + ", "
          + "nodes=" + nodes + ", "
          + "hasNextPage=" + hasNextPage + ", "
          + "startCursor=" + startCursor + ", "
          + "endCursor=" + endCursor
        + "}";
      }
      return stringCache;
    }

    /**
     * Builds a ReplyConnection from the child reader that CommentNodeMapper passes in. One
     * ReplyNodeMapper serves every item.
     */
    public static final class ReplyConnectionMapper implements ResponseFieldMapper<ReplyConnection> {
      final ReplyNode.ReplyNodeMapper nodeMapper = new ReplyNode.ReplyNodeMapper();

      @Override
      public ReplyConnection map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // Each list item becomes a ReplyNode read from its own nested object.
        final List<ReplyNode> nodes = reader.readList(FIELDS[1], new ResponseReader.ListReader<ReplyNode>() {
          @Override
          public ReplyNode read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<ReplyNode>() {
              @Override
              public ReplyNode read(ResponseReader reader) {
                return nodeMapper.map(reader);
              }
            });
          }
        });
        // Unboxed into a primitive, so a null value fails here as in the outer mapper.
        final boolean hasNextPage = reader.readBoolean(FIELDS[2]);
        final Object startCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
        final Object endCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
        // Constructor null checks apply to the values read above.
        return new ReplyConnection(__typename, nodes, hasNextPage, startCursor, endCursor);
      }
    }
  }

  /**
   * A second-level reply that carries its own replies page, a NestedReplyConnection, along with
   * the SingleComment fragment.
   */
  public static class ReplyNode  {
    /**
     * Requests its replies with the same fixed arguments as the top-level node: a query object
     * with limit 3 and excludeIgnored true, both as strings.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      ResponseField.forObject("replies", "replies", new UnmodifiableMapBuilder
      <String, Object>(1)  
        .put("query", new UnmodifiableMapBuilder<String, Object>(2)  
        .put("limit", "3")  
        .put("excludeIgnored", "true")  
        .build())  
      .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final NestedReplyConnection replies;

    private final ReplyNodeFragments fragments;

    /**
     * All three arguments are required; null for any of them throws NullPointerException.
     */
    public ReplyNode(String typename, NestedReplyConnection replies,
        ReplyNodeFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.replies = Utils.checkNotNull(replies, "replies == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public ReplyNodeFragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes in the same order as the top-level node: typename, then the nested replies object,
     * then the fragment fields on this same object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], replies.marshaller());
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public NestedReplyConnection getReplies() {
      return replies;
    }

    /**
     * Comparing replies recurses through the nested and deep levels below this reply.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ReplyNode) {
        ReplyNode that = (ReplyNode) o;
        return this.typename.equals(that.typename)
         && this.replies.equals(that.replies)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeComputed;

    /**
     * The hash walks the remaining subtree on the first call only.
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int result = 1000003 ^ typename.hashCode();
        result = result * 1000003 ^ replies.hashCode();
        result = result * 1000003 ^ fragments.hashCode();
        hashCodeCache = result;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    private transient volatile String stringCache;

    @Override
    public String toString() {
      if (stringCache == null) {
        // Labelled Node1, which sets second-level nodes apart from the top-level Node label.
        stringCache = "Node1{"
          + "__typename=" + typename + ", "
          + "replies=" + replies + ", "
          + "fragments=" + fragments
        + "}";
      }
      return stringCache;
    }

    /**
     * Reads a ReplyNode: typename first, then replies through the nested connection mapper, then
     * the fragment from the same reader.
     */
    public static final class ReplyNodeMapper implements ResponseFieldMapper<ReplyNode> {
      final NestedReplyConnection.NestedReplyConnectionMapper repliesMapper = new NestedReplyConnection.NestedReplyConnectionMapper();

      final ReplyNodeFragments.ReplyNodeFragmentsMapper fragmentsMapper = new ReplyNodeFragments.ReplyNodeFragmentsMapper();

      @Override
      public ReplyNode map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // Moves into the nested replies object; the mapper there reads the third level.
        final NestedReplyConnection replies = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<NestedReplyConnection>() {
          @Override
          public NestedReplyConnection read(ResponseReader reader) {
            return repliesMapper.map(reader);
          }
        });
        // Passed the node's own reader, because the fragment's fields share this object.
        final ReplyNodeFragments fragments = fragmentsMapper.map(reader);
        return new ReplyNode(__typename, replies, fragments);
      }
    }

    /**
     * Holds the SingleComment fragment for a second-level reply; the value must be non-null.
     */
    public static class ReplyNodeFragments {
      final SingleComment singleComment;

      public ReplyNodeFragments(SingleComment singleComment) {
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      /**
       * Adds no field of its own and only forwards to the SingleComment marshaller through
       * writeFragment.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(singleComment.marshaller());
          }
        };
      }

      public SingleComment getSingleComment() {
      return singleComment;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ReplyNodeFragments) {
          ReplyNodeFragments that = (ReplyNodeFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      private transient volatile int hashCodeCache;

      private transient volatile boolean hashCodeComputed;

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          // Single-field hash with no multiply step; it is cached after the first call.
          hashCodeCache = 1000003 ^ singleComment.hashCode();
          hashCodeComputed = true;
        }
        return hashCodeCache;
      }

      private transient volatile String stringCache;

      @Override
      public String toString() {
        if (stringCache == null) {
          stringCache = "Fragments{"
            + "singleComment=" + singleComment
          + "}";
        }
        return stringCache;
      }

      /**
       * Reads the SingleComment fragment with a Comment type condition, the same way the top-level
       * fragments mapper does.
       */
      public static final class ReplyNodeFragmentsMapper implements ResponseFieldMapper<ReplyNodeFragments> {
        static final ResponseField[] $FIELDS = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"Comment"})))
        };

        final SingleComment.SingleCommentMapper commentFragmentMapper = new SingleComment.SingleCommentMapper();

        @Override
        public ReplyNodeFragments map(ResponseReader reader) {
          // Reads from the reply's own reader and turns the fragment data into a SingleComment.
          final SingleComment singleComment = reader.readFragment($FIELDS[0], new ResponseReader.ObjectReader<SingleComment>() {
            @Override
            public SingleComment read(ResponseReader reader) {
              return commentFragmentMapper.map(reader);
            }
          });
          // A null fragment from the reader makes this constructor throw.
          return new ReplyNodeFragments(singleComment);
        }
      }
    }
  }

  /**
   * Third-level replies page with the same five-field layout, holding NestedReplyNode items.
   */
  public static class NestedReplyConnection  {
    /**
     * Same index layout again, so the casts at indexes 3 and 4 below still point at the cursor
     * entries.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      ResponseField.forList("nodes", "nodes", null, false, Collections.<ResponseField
      .Condition>emptyList()), 
    
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      
      ResponseField
      .forCustomType("startCursor", "startCursor", null, true, CustomType.CURSOR, Collections.<ResponseField.Condition>emptyList()), 
    
      
      ResponseField
      .forCustomType("endCursor", "endCursor", null, true, CustomType.CURSOR, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final List<NestedReplyNode> nodes;

    final boolean hasNextPage;

    final Object startCursor;

    final Object endCursor;

    /**
     * Same null rules as the other connections: typename and nodes are required, and the cursors
     * are optional.
     */
    public NestedReplyConnection(String typename, List<NestedReplyNode>
        nodes, boolean hasNextPage, Object startCursor, Object endCursor) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.nodes = Utils.checkNotNull(nodes, "nodes == null");
      this.hasNextPage = hasNextPage;
      this.startCursor = startCursor;
      this.endCursor = endCursor;
    }

    /**
     * <p>Cursor after last Node</p>
     */
    @Nullable
    public Object getEndCursor() {
      return endCursor;
    }

    /**
     * <p>True, if more nodes are available after these connection</p>
     */
    public boolean getHasNextPage() {
      return hasNextPage;
    }

    /**
     * Writes this page's fields and each NestedReplyNode, which goes on to write the deep replies
     * page.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeList(FIELDS[1], nodes, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Casts the raw list handed back by the writer; it is this page's own node list.
              for (NestedReplyNode $item : (List<NestedReplyNode>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeBoolean(FIELDS[2], hasNextPage);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], startCursor);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], endCursor);
        }
      };
    }

    /**
     * <p>List of nodes</p>
     */
    public List<NestedReplyNode> getNodes() {
      return nodes;
    }

    /**
     * <p>Cursor before the first Node</p>
     */
    @Nullable
    public Object getStartCursor() {
      return startCursor;
    }

    /**
     * Null-safe on both cursors; node lists must match in order and length.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof NestedReplyConnection) {
        NestedReplyConnection that = (NestedReplyConnection) o;
        return this.typename.equals(that.typename)
         && this.nodes.equals(that.nodes)
         && this.hasNextPage == that.hasNextPage
         && ((this.startCursor == null) ? (that.startCursor == null) : this.startCursor.equals(that.startCursor))
         && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor));
      }
      return false;
    }

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeComputed;

    /**
     * Same five-step hash; the node list step covers the deep level below.
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int result = 1000003 ^ typename.hashCode();
        result = result * 1000003 ^ nodes.hashCode();
        result = result * 1000003 ^ Boolean.valueOf(hasNextPage).hashCode();
        result = result * 1000003 ^ (startCursor == null ? 0 : startCursor.hashCode());
        result = result * 1000003 ^ (endCursor == null ? 0 : endCursor.hashCode());
        hashCodeCache = result;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    private transient volatile String stringCache;

    @Override
    public String toString() {
      if (stringCache == null) {
        // Labelled Replies1 in output.
        stringCache = "Replies1{"
          + "__typename=" + typename + ", "
          + "nodes=" + nodes + ", "
          + "hasNextPage=" + hasNextPage + ", "
          + "startCursor=" + startCursor + ", "
          + "endCursor=" + endCursor
        + "}";
      }
      return stringCache;
    }

    /**
     * Builds the third-level page from the child reader given by ReplyNodeMapper.
     */
    public static final class NestedReplyConnectionMapper implements ResponseFieldMapper<NestedReplyConnection> {
      final NestedReplyNode.NestedReplyNodeMapper nodeMapper = new NestedReplyNode.NestedReplyNodeMapper();

      @Override
      public NestedReplyConnection map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // Each item is mapped into a NestedReplyNode, which reads one more level of replies.
        final List<NestedReplyNode> nodes = reader.readList(FIELDS[1], new ResponseReader.ListReader<NestedReplyNode>() {
          @Override
          public NestedReplyNode read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<NestedReplyNode>() {
              @Override
              public NestedReplyNode read(ResponseReader reader) {
                return nodeMapper.map(reader);
              }
            });
          }
        });
        // Unboxing here means a null flag fails rather than defaulting.
        final boolean hasNextPage = reader.readBoolean(FIELDS[2]);
        final Object startCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
        final Object endCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
        return new NestedReplyConnection(__typename, nodes, hasNextPage, startCursor, endCursor);
      }
    }
  }

  /**
   * Third-level reply whose replies field leads to DeepReplyConnection, the last connection type
   * in the tree.
   */
  public static class NestedReplyNode  {
    /**
     * Same fixed replies arguments as the levels above, both given as strings.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      ResponseField.forObject("replies", "replies", new UnmodifiableMapBuilder
      <String, Object>(1)  
        .put("query", new UnmodifiableMapBuilder<String, Object>(2)  
        .put("limit", "3")  
        .put("excludeIgnored", "true")  
        .build())  
      .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final DeepReplyConnection replies;

    private final NestedReplyNodeFragments fragments;

    /**
     * Rejects null typename, replies or fragments.
     */
    public NestedReplyNode(String typename, DeepReplyConnection replies,
        NestedReplyNodeFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.replies = Utils.checkNotNull(replies, "replies == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public NestedReplyNodeFragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes typename, then the deep replies object, then the fragment fields on this same object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeObject(FIELDS[1], replies.marshaller());
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public DeepReplyConnection getReplies() {
      return replies;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Equality recurses into the deep page and through it into the leaf nodes.
      if (o instanceof NestedReplyNode) {
        NestedReplyNode that = (NestedReplyNode) o;
        return this.typename.equals(that.typename)
         && this.replies.equals(that.replies)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeComputed;

    /**
     * The hash takes in the deep replies subtree on its first computation.
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int result = 1000003 ^ typename.hashCode();
        result = result * 1000003 ^ replies.hashCode();
        result = result * 1000003 ^ fragments.hashCode();
        hashCodeCache = result;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    private transient volatile String stringCache;

    @Override
    public String toString() {
      if (stringCache == null) {
        // Labelled Node2 in output.
        stringCache = "Node2{"
          + "__typename=" + typename + ", "
          + "replies=" + replies + ", "
          + "fragments=" + fragments
        + "}";
      }
      return stringCache;
    }

    /**
     * Reads typename, then the deep replies page through DeepReplyConnectionMapper, then the
     * fragment from this node's reader.
     */
    public static final class NestedReplyNodeMapper implements ResponseFieldMapper<NestedReplyNode> {
      final DeepReplyConnection.DeepReplyConnectionMapper repliesMapper = new DeepReplyConnection.DeepReplyConnectionMapper();

      final NestedReplyNodeFragments.NestedReplyNodeFragmentsMapper fragmentsMapper = new NestedReplyNodeFragments.NestedReplyNodeFragmentsMapper();

      @Override
      public NestedReplyNode map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        final DeepReplyConnection replies = reader.readObject(FIELDS[1], new ResponseReader.ObjectReader<DeepReplyConnection>() {
          @Override
          public DeepReplyConnection read(ResponseReader reader) {
            return repliesMapper.map(reader);
          }
        });
        // Gets the node's own reader so the fragment's fields are read from the same object.
        final NestedReplyNodeFragments fragments = fragmentsMapper.map(reader);
        return new NestedReplyNode(__typename, replies, fragments);
      }
    }

    /**
     * Holds the SingleComment fragment of a third-level reply.
     */
    public static class NestedReplyNodeFragments {
      final SingleComment singleComment;

      public NestedReplyNodeFragments(SingleComment singleComment) {
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Forwards to the SingleComment marshaller, so the fragment's fields join the
            // enclosing object.
            writer.writeFragment(singleComment.marshaller());
          }
        };
      }

      public SingleComment getSingleComment() {
      return singleComment;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof NestedReplyNodeFragments) {
          NestedReplyNodeFragments that = (NestedReplyNodeFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      private transient volatile int hashCodeCache;

      private transient volatile boolean hashCodeComputed;

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          // Cached after the first call, like the other single-field fragment hashes.
          hashCodeCache = 1000003 ^ singleComment.hashCode();
          hashCodeComputed = true;
        }
        return hashCodeCache;
      }

      private transient volatile String stringCache;

      @Override
      public String toString() {
        if (stringCache == null) {
          stringCache = "Fragments{"
            + "singleComment=" + singleComment
          + "}";
        }
        return stringCache;
      }

      /**
       * Fragment mapper for third-level replies, with the same Comment type condition as at the
       * other levels.
       */
      public static final class NestedReplyNodeFragmentsMapper implements ResponseFieldMapper<NestedReplyNodeFragments> {
        static final ResponseField[] $FIELDS = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"Comment"})))
        };

        final SingleComment.SingleCommentMapper commentFragmentMapper = new SingleComment.SingleCommentMapper();

        @Override
        public NestedReplyNodeFragments map(ResponseReader reader) {
          // A null result from readFragment is passed straight to the constructor below.
          final SingleComment singleComment = reader.readFragment($FIELDS[0], new ResponseReader.ObjectReader<SingleComment>() {
            @Override
            public SingleComment read(ResponseReader reader) {
              return commentFragmentMapper.map(reader);
            }
          });
          // The constructor's null check turns a missing fragment into NullPointerException.
          return new NestedReplyNodeFragments(singleComment);
        }
      }
    }
  }

  /**
   * Fourth and last replies page, with the same five-field layout, holding DeepReplyNode items,
   * which have no replies of their own.
   */
  public static class DeepReplyConnection  {
    /**
     * Same positional layout as the other connection tables.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      ResponseField.forList("nodes", "nodes", null, false, Collections.<ResponseField
      .Condition>emptyList()), 
    
      ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, Collections
      .<ResponseField.Condition>emptyList()), 
    
      
      ResponseField
      .forCustomType("startCursor", "startCursor", null, true, CustomType.CURSOR, Collections.<ResponseField.Condition>emptyList()), 
    
      
      ResponseField
      .forCustomType("endCursor", "endCursor", null, true, CustomType.CURSOR, Collections.<ResponseField.Condition>emptyList())
    };

    final String typename;

    final List<DeepReplyNode> nodes;

    final boolean hasNextPage;

    final Object startCursor;

    final Object endCursor;

    /**
     * Typename and nodes are required; the cursors may be null.
     */
    public DeepReplyConnection(String typename, List<DeepReplyNode> nodes,
        boolean hasNextPage, Object startCursor, Object endCursor) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.nodes = Utils.checkNotNull(nodes, "nodes == null");
      this.hasNextPage = hasNextPage;
      this.startCursor = startCursor;
      this.endCursor = endCursor;
    }

    /**
     * <p>Cursor after last Node</p>
     */
    @Nullable
    public Object getEndCursor() {
      return endCursor;
    }

    /**
     * <p>True, if more nodes are available after these connection</p>
     */
    public boolean getHasNextPage() {
      return hasNextPage;
    }

    /**
     * Writes this page and each leaf node. The leaf marshaller writes no replies field, so
     * recursion ends below here.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeList(FIELDS[1], nodes, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Casts the raw list back to leaf nodes; it is the list held in nodes.
              for (DeepReplyNode $item : (List<DeepReplyNode>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeBoolean(FIELDS[2], hasNextPage);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], startCursor);
          writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], endCursor);
        }
      };
    }

    /**
     * <p>List of nodes</p>
     */
    public List<DeepReplyNode> getNodes() {
      return nodes;
    }

    /**
     * <p>Cursor before the first Node</p>
     */
    @Nullable
    public Object getStartCursor() {
      return startCursor;
    }

    /**
     * Node comparison stops at the leaf level, since leaf nodes hold no replies.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeepReplyConnection) {
        DeepReplyConnection that = (DeepReplyConnection) o;
        return this.typename.equals(that.typename)
         && this.nodes.equals(that.nodes)
         && this.hasNextPage == that.hasNextPage
         && ((this.startCursor == null) ? (that.startCursor == null) : this.startCursor.equals(that.startCursor))
         && ((this.endCursor == null) ? (that.endCursor == null) : this.endCursor.equals(that.endCursor));
      }
      return false;
    }

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeComputed;

    /**
     * Same hash scheme; the nodes step covers only leaves with their typename and fragment.
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int result = 1000003 ^ typename.hashCode();
        result = result * 1000003 ^ nodes.hashCode();
        result = result * 1000003 ^ Boolean.valueOf(hasNextPage).hashCode();
        result = result * 1000003 ^ (startCursor == null ? 0 : startCursor.hashCode());
        result = result * 1000003 ^ (endCursor == null ? 0 : endCursor.hashCode());
        hashCodeCache = result;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    private transient volatile String stringCache;

    @Override
    public String toString() {
      if (stringCache == null) {
        // Labelled Replies2 in output.
        stringCache = "Replies2{"
          + "__typename=" + typename + ", "
          + "nodes=" + nodes + ", "
          + "hasNextPage=" + hasNextPage + ", "
          + "startCursor=" + startCursor + ", "
          + "endCursor=" + endCursor
        + "}";
      }
      return stringCache;
    }

    /**
     * Builds the fourth-level page from the child reader given by NestedReplyNodeMapper.
     */
    public static final class DeepReplyConnectionMapper implements ResponseFieldMapper<DeepReplyConnection> {
      final DeepReplyNode.DeepReplyNodeMapper nodeMapper = new DeepReplyNode.DeepReplyNodeMapper();

      @Override
      public DeepReplyConnection map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // Each item is read as a leaf node from its own nested object.
        final List<DeepReplyNode> nodes = reader.readList(FIELDS[1], new ResponseReader.ListReader<DeepReplyNode>() {
          @Override
          public DeepReplyNode read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<DeepReplyNode>() {
              @Override
              public DeepReplyNode read(ResponseReader reader) {
                return nodeMapper.map(reader);
              }
            });
          }
        });
        // Unboxed into a primitive like the other levels' flags.
        final boolean hasNextPage = reader.readBoolean(FIELDS[2]);
        final Object startCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
        final Object endCursor = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
        // Constructor checks reject a null typename or node list.
        return new DeepReplyConnection(__typename, nodes, hasNextPage, startCursor, endCursor);
      }
    }
  }

  /**
   * Leaf of the tree: a fourth-level reply with a typename and the SingleComment fragment but no
   * replies field, so reading and writing stop here.
   */
  public static class DeepReplyNode  {
    /**
     * Holds only __typename. With no replies entry, the mapper and marshaller have nothing further
     * to recurse into.
     */
    static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections
      .<ResponseField.Condition>emptyList())
    };

    final String typename;

    private final DeepReplyNodeFragments fragments;

    /**
     * Both arguments are required; null throws NullPointerException.
     */
    public DeepReplyNode(String typename, DeepReplyNodeFragments fragments) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public DeepReplyNodeFragments getFragments() {
      return this.fragments;
    }

    /**
     * Writes the typename, then the fragment fields on the same object, with no nested replies.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Compares only typename and fragment, the two parts a leaf has.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeepReplyNode) {
        DeepReplyNode that = (DeepReplyNode) o;
        return this.typename.equals(that.typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    private transient volatile int hashCodeCache;

    private transient volatile boolean hashCodeComputed;

    /**
     * Two-step hash: 1000003 ^ typename hash, multiplied by 1000003, then XOR-ed with the fragment
     * hash.
     */
    @Override
    public int hashCode() {
      if (!hashCodeComputed) {
        int result = 1000003 ^ typename.hashCode();
        result = result * 1000003 ^ fragments.hashCode();
        hashCodeCache = result;
        hashCodeComputed = true;
      }
      return hashCodeCache;
    }

    private transient volatile String stringCache;

    @Override
    public String toString() {
      if (stringCache == null) {
        // Labelled Node3, which marks the deepest level in output.
        stringCache = "Node3{"
          + "__typename=" + typename + ", "
          + "fragments=" + fragments
        + "}";
      }
      return stringCache;
    }

    /**
     * Reads the typename and then the fragment from the same reader; it makes no nested object
     * read.
     */
    public static final class DeepReplyNodeMapper implements ResponseFieldMapper<DeepReplyNode> {
      final DeepReplyNodeFragments.DeepReplyNodeFragmentsMapper fragmentsMapper = new DeepReplyNodeFragments.DeepReplyNodeFragmentsMapper();

      @Override
      public DeepReplyNode map(ResponseReader reader) {
        final String __typename = reader.readString(FIELDS[0]);
        // The leaf reader is used directly because the fragment's fields sit on the leaf's object.
        final DeepReplyNodeFragments fragments = fragmentsMapper.map(reader);
        return new DeepReplyNode(__typename, fragments);
      }
    }

    /**
     * Holds the SingleComment fragment of a leaf reply; the value must be non-null.
     */
    public static class DeepReplyNodeFragments {
      final SingleComment singleComment;

      public DeepReplyNodeFragments(SingleComment singleComment) {
        this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Forwards to the SingleComment marshaller, which writes into the leaf's object.
            writer.writeFragment(singleComment.marshaller());
          }
        };
      }

      public SingleComment getSingleComment() {
      return singleComment;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof DeepReplyNodeFragments) {
          DeepReplyNodeFragments that = (DeepReplyNodeFragments) o;
          return this.singleComment.equals(that.singleComment);
        }
        return false;
      }

      private transient volatile int hashCodeCache;

      private transient volatile boolean hashCodeComputed;

      @Override
      public int hashCode() {
        if (!hashCodeComputed) {
          // One-field hash; for example, a SingleComment hash of 5 again caches 1000006.
          hashCodeCache = 1000003 ^ singleComment.hashCode();
          hashCodeComputed = true;
        }
        return hashCodeCache;
      }

      private transient volatile String stringCache;

      @Override
      public String toString() {
        if (stringCache == null) {
          stringCache = "Fragments{"
            + "singleComment=" + singleComment
          + "}";
        }
        return stringCache;
      }

      /**
       * Leaf-level fragment mapper, with the same Comment type condition and reused SingleComment
       * mapper as the other levels.
       */
      public static final class DeepReplyNodeFragmentsMapper implements ResponseFieldMapper<DeepReplyNodeFragments> {
        static final ResponseField[] $FIELDS = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {"Comment"})))
        };

        final SingleComment.SingleCommentMapper commentFragmentMapper = new SingleComment.SingleCommentMapper();

        @Override
        public DeepReplyNodeFragments map(ResponseReader reader) {
          // Maps the fragment data from the leaf's reader into a SingleComment.
          final SingleComment singleComment = reader.readFragment($FIELDS[0], new ResponseReader.ObjectReader<SingleComment>() {
            @Override
            public SingleComment read(ResponseReader reader) {
              return commentFragmentMapper.map(reader);
            }
          });
          // A null fragment fails in this constructor, so a leaf cannot be built without
          // SingleComment data.
          return new DeepReplyNodeFragments(singleComment);
        }
      }
    }
  }
}
