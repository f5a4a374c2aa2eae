/*
 * Turns one comment object from an Apollo GraphQL response into Java values and back, along with
 * nested types for its parent, editing state, action summaries and users. Each type pairs a static
 * FIELDS array with a mapper and a marshaller. The mapper reads a ResponseReader into a new
 * instance, and the marshaller writes the same fields back through a ResponseWriter in the same
 * order. SingleCommentMapper holds one mapper per nested type and calls them from readObject and
 * readList callbacks. The two user types read their details through a fragment field with a type
 * condition on "User". Every type computes its hash code and string form on first use and keeps
 * them in transient volatile caches.
 */
package app.comment;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import app.moderation.CommentStatus;
import app.moderation.CustomType;

/**
 * Value type for one comment. equals and hashCode cover all twelve fields, and a null optional
 * field counts as equal only to null.
 */
public class SingleComment {
    /**
     * The marshaller and the mapper reach these entries by position (FIELDS[0] to FIELDS[11]), not
     * by name. Reordering, inserting or removing an entry shifts every later index, so each index
     * used below must change with it. The fourth argument differs per entry: false for typename,
     * id, created_at, status and action_summaries, which are exactly the values the constructor
     * passes to Utils.checkNotNull.
     */
    static final ResponseField[] FIELDS = new ResponseField[]{
            ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("body", "body", null, true, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forString("richTextBody", "richTextBody", null, true, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.DATE, Collections.<ResponseField.Condition> emptyList()),
            ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forBoolean("hasParent", "hasParent", null, true, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forObject("parent", "parent", null, true, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forObject("editing", "editing", null, true, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forList("action_summaries", "action_summaries", null, false, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList()),
            ResponseField.forInt("replyCount", "replyCount", null, true, Collections.<ResponseField.Condition> emptyList())
    };



    final String typename;

    final String id;

    final String body;

    final String richTextBody;

    /**
     * Typed as Object because it is read through the CustomType.DATE field. Its runtime class is
     * whatever readCustomType returns, and equals, hashCode and toString rely on that class's own
     * methods.
     */
    final Object createdAt;

    /**
     * Built in the mapper from the raw string, and written back by the marshaller through
     * rawValue().
     */
    final CommentStatus status;

    final Boolean hasParent;

    final Parent parent;

    final Editing editing;

    /**
     * Required, but it may be empty. An empty list passes Utils.checkNotNull, compares equal to
     * any other empty list, and marshals with no item writes.
     */
    final List<ActionSummary> actionSummaries;

    final CommentUser user;

    /**
     * Boxed so that an absent count (null) stays distinct from a count of 0. equals, hashCode and
     * writeInt all receive the null unchanged.
     */
    final Integer replyCount;

    /**
     * Null means toString has not built the string yet. transient keeps the three caches out of
     * Java serialization.
     */
    private transient volatile String stringCache;

    private transient volatile int hashCodeCache;

    /**
     * Kept as a separate flag because 0 is a valid hash value, so hashCodeCache alone cannot tell
     * "not computed" from "computed as 0".
     */
    private transient volatile boolean hashCodeComputed;

    /**
     * typename, id, createdAt, status and actionSummaries go through Utils.checkNotNull together with a
     * message naming the field. The other seven are stored as given and may be null. The list is
     * kept as the caller passed it, so the caller decides whether it may change later.
     */
    public SingleComment(@NotNull String typename, @NotNull String id, @Nullable String body, @Nullable String richTextBody, @NotNull Object createdAt, @NotNull CommentStatus status, @Nullable Boolean hasParent, @Nullable Parent parent, @Nullable Editing editing, @NotNull List<ActionSummary> actionSummaries, @Nullable CommentUser user, @Nullable Integer replyCount) {
        // The checks run in assignment order, typename, id, createdAt, status and then
        // actionSummaries, so when several required values are null the exception message names
        // the first of them.
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.id = Utils.checkNotNull(id, "id == null");
        this.body = body;
        this.richTextBody = richTextBody;
        this.createdAt = Utils.checkNotNull(createdAt, "created_at == null");
        this.status = Utils.checkNotNull(status, "status == null");
        this.hasParent = hasParent;
        this.parent = parent;
        this.editing = editing;
        this.actionSummaries = Utils.checkNotNull(actionSummaries, "action_summaries == null");
        this.user = user;
        this.replyCount = replyCount;
    }

    /**
     * Returns the same list reference that the constructor stored.
     */
    @NotNull
    public List<ActionSummary> getActionSummaries() {
        return actionSummaries;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    /**
     * The same object that readCustomType produced for FIELDS[4], or whatever the caller passed to
     * the constructor.
     */
    @NotNull
    public Object getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public Editing getEditing() {
        return editing;
    }

    @NotNull
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut, which skips the twelve field comparisons when an object is compared
        // with itself.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) reaches the final return false without a
        // separate null test.
        if (other instanceof SingleComment) {
            SingleComment that = (SingleComment)other;
            // These five fields are dereferenced without a null test because the constructor sends
            // each of them through Utils.checkNotNull.
            return this.typename.equals(that.typename)
                    && this.id.equals(that.id)
                    && (this.body == null ? that.body == null : this.body.equals(that.body))
                    && (this.richTextBody == null ? that.richTextBody == null : this.richTextBody.equals(that.richTextBody))
                    && this.createdAt.equals(that.createdAt)
                    && this.status.equals(that.status)
                    && (this.hasParent == null ? that.hasParent == null : this.hasParent.equals(that.hasParent))
                    && (this.parent == null ? that.parent == null : this.parent.equals(that.parent))
                    && (this.editing == null ? that.editing == null : this.editing.equals(that.editing))
                    && this.actionSummaries.equals(that.actionSummaries)
                    && (this.user == null ? that.user == null : this.user.equals(that.user))
                    && (this.replyCount == null ? that.replyCount == null : this.replyCount.equals(that.replyCount));
        }
        return false;
    }

    /**
     * Each call returns a new anonymous marshaller that reads the final fields when marshal runs.
     * The instance can be marshalled any number of times.
     */
    @NotNull
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                // Each write uses the FIELDS entry at the same index the mapper reads. The casts
                // to ResponseField.CustomTypeField match the entries built with ResponseField.e, which carry a CustomType.
                writer.writeString(FIELDS[0], typename);
                // The id is passed as Object to writeCustom, and the writer encodes it through the
                // CustomType.ID mapping carried by FIELDS[1].
                writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], (Object) id);
                writer.writeString(FIELDS[2], body);
                writer.writeString(FIELDS[3], richTextBody);
                writer.writeCustom((ResponseField.CustomTypeField)FIELDS[4], createdAt);
                // status is never null here because of the constructor check, so rawValue() is
                // called without a guard. The mapper reads this raw string back through
                // CommentStatus.safeValueOf.
                writer.writeString(FIELDS[5], status.rawValue());
                writer.writeBoolean(FIELDS[6], hasParent);
                // An absent parent is written as a null object value. The field is not skipped,
                // which matches its nullable flag in FIELDS[7].
                writer.writeObject(FIELDS[7], parent != null ? parent.marshaller() : null);
                writer.writeObject(FIELDS[8], editing != null ? editing.marshaller() : null);
                // The list is handed to the writer together with a callback. The writer calls
                // write with that list and an item writer, and each element is written as a nested
                // object.
                writer.writeList(FIELDS[9], actionSummaries, new ResponseWriter.ListWriter() {
                    @Override
                    public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
                        // The raw List is cast back to List<ActionSummary>. This holds because
                        // items is the actionSummaries list passed to writeList just above.
                        for (ActionSummary items_item : (List<ActionSummary>) items) {
                            listItemWriter.writeObject(items_item.marshaller());
                        }
                    }
                });
                // Same null handling as parent and editing. The user object is written only when
                // present, and a null object value is written otherwise.
                writer.writeObject(FIELDS[10], user != null ? user.marshaller() : null);
                // writeInt takes the boxed Integer, so a null replyCount is written as null, not
                // as 0.
                writer.writeInt(FIELDS[11], replyCount);
            }
        };
    }

    @Nullable
    public Parent getParent() {
        return parent;
    }

    @Nullable
    public Integer getReplyCount() {
        return replyCount;
    }

    /**
     * Starts at 1 and, for each field in equals order, multiplies by 1000003 and then XORs in that
     * field's hash, with 0 for a null optional field. For example, with typename "A" (hash 65),
     * 1000003 ^ 65 gives 999938, and the next multiply overflows int and wraps, which Java does
     * silently.
     */
    @Override
    public int hashCode() {
        if (!hashCodeComputed) {
            int h = 1;
            h *= 1000003;
            h ^= typename.hashCode();
            h *= 1000003;
            h ^= id.hashCode();
            h *= 1000003;
            h ^= (body == null) ? 0 : body.hashCode();
            h *= 1000003;
            h ^= (richTextBody == null) ? 0 : richTextBody.hashCode();
            h *= 1000003;
            h ^= createdAt.hashCode();
            h *= 1000003;
            h ^= status.hashCode();
            h *= 1000003;
            h ^= (hasParent == null) ? 0 : hasParent.hashCode();
            h *= 1000003;
            h ^= (parent == null) ? 0 : parent.hashCode();
            h *= 1000003;
            h ^= (editing == null) ? 0 : editing.hashCode();
            h *= 1000003;
            h ^= actionSummaries.hashCode();
            h *= 1000003;
            h ^= (user == null) ? 0 : user.hashCode();
            h *= 1000003;
            h ^= (replyCount == null) ? 0 : replyCount.hashCode();
            // The value is stored before the flag is set. Because both are volatile, a thread that
            // sees hashCodeComputed as true also sees the finished hashCodeCache. Two threads
            // racing here both compute the same number.
            hashCodeCache = h;
            hashCodeComputed = true;
        }
        return hashCodeCache;
    }

    @NotNull
    public CommentStatus getStatus() {
        return status;
    }

    @Nullable
    public CommentUser getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Built once from the field values and reused on every later call. Labels use the wire
        // names (__typename, created_at, action_summaries), and nested objects appear through
        // their own toString.
        if (stringCache == null) {
            stringCache = "SingleComment{"
                    + "__typename=" + typename + ", "
                    + "id="       + id         + ", "
                    + "body="     + body       + ", "
                    + "richTextBody="  + richTextBody    + ", "
                    + "created_at="    + createdAt       + ", "
                    + "status="    + status       + ", "
                    + "hasParent="    + hasParent       + ", "
                    + "parent="    + parent       + ", "
                    + "editing="    + editing       + ", "
                    + "action_summaries="    + actionSummaries       + ", "
                    +"user="+user+", "
                    +"replyCount="+replyCount+"}";

        }
        return stringCache;
    }

    /**
     * Each nested mapper is created once per SingleCommentMapper and reused for every map call and
     * every list element.
     */
    public static final class SingleCommentMapper implements ResponseFieldMapper<SingleComment> {
        final Parent.ParentMapper parentMapper = new Parent.ParentMapper();

        final Editing.EditingMapper editingMapper = new Editing.EditingMapper();

        final ActionSummary.ActionSummaryMapper actionSummaryMapper = new ActionSummary.ActionSummaryMapper();

        final CommentUser.CommentUserMapper userMapper = new CommentUser.CommentUserMapper();

        @Override
        public SingleComment map(ResponseReader reader) {
            // Values read here are not checked. A required field that comes back null reaches the
            // SingleComment constructor, which passes it to Utils.checkNotNull.
            String typename = reader.readString(FIELDS[0]);
            // The value from the CustomType.ID field is cast to String. If the configured mapping
            // produced a different class, this cast would throw ClassCastException.
            String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
            String body = reader.readString(FIELDS[2]);
            String richTextBody = reader.readString(FIELDS[3]);
            // createdAt keeps whatever object the DATE custom type yields, which matches the
            // Object type of the field.
            Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
            // The status arrives as its raw value and is mapped to the enum
            String statusRaw = reader.readString(FIELDS[5]);
            // A missing raw value becomes a null status, and the constructor then passes that null
            // to Utils.checkNotNull.
            CommentStatus status = statusRaw != null ? CommentStatus.safeValueOf(statusRaw) : null;
            // Boxed Boolean, so an absent hasParent arrives as null and is stored as null.
            Boolean hasParent = reader.readBoolean(FIELDS[6]);
            // The callback receives a reader for the nested parent object and delegates to the
            // shared parentMapper.
            Parent parent = reader.readObject(FIELDS[7], new ResponseReader.ObjectReader<Parent>() {
                @Override
                public Parent read(ResponseReader reader) {
                    return parentMapper.map(reader);
                }
            });
            Editing editing = reader.readObject(FIELDS[8], new ResponseReader.ObjectReader<Editing>() {
                @Override
                public Editing read(ResponseReader reader) {
                    return editingMapper.map(reader);
                }
            });
            // readList calls the ListReader once per element, and each element is read as a nested
            // object through actionSummaryMapper.
            List<ActionSummary> actionSummaries = reader.readList(FIELDS[9], new ResponseReader.ListReader<ActionSummary>() {
                @Override
                public ActionSummary read(ResponseReader.ListItemReader listItemReader) {
                    return listItemReader.readObject(new ResponseReader.ObjectReader<ActionSummary>() {
                        @Override
                        public ActionSummary read(ResponseReader reader) {
                            return actionSummaryMapper.map(reader);
                        }
                    });
                }
            });
            CommentUser user = reader.readObject(FIELDS[10], new ResponseReader.ObjectReader<CommentUser>() {
                @Override
                public CommentUser read(ResponseReader reader) {
                    return userMapper.map(reader);
                }
            });
            Integer replyCount = reader.readInt(FIELDS[11]);
            // Arguments follow the constructor's parameter order, which is also the FIELDS order.
            // Required values that came back null fail here.
            return new SingleComment(typename, id, body, richTextBody, createdAt, status, hasParent, parent, editing, actionSummaries, user, replyCount);
        }
    }

    /**
     * Reference to a parent comment, holding only its type name and id. Both are passed through
     * Utils.checkNotNull.
     */
    public static class Parent {
        /**
         * Both entries are non-nullable: __typename as a string, and id through CustomType.ID as
         * in the outer FIELDS[1].
         */
        final static ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition> emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition> emptyList())

        };

        final String typename;

        final String id;

        private transient volatile String stringCache;

        private transient volatile int hashCodeCache;

        private transient volatile boolean hashCodeComputed;

        public Parent(@NotNull String typename, @NotNull String id) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
        }

        @NotNull
        public String getId() {
            return id;
        }

        @NotNull
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The id goes out through the same CustomType.ID field that ParentMapper reads
                    // it from.
                    writer.writeCustom((ResponseField.CustomTypeField)FIELDS[1], id);
                }
            };
        }

        @Override
        public boolean equals(Object other) {
            if (other == this){
                return true;
            }
            if (other instanceof Parent) {
                Parent that = (Parent)other;
                // Both fields are non-null after construction, so they are compared directly.
                return this.typename.equals(that.typename)
                        && this.id.equals(that.id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Same multiply-then-XOR scheme as SingleComment.hashCode, applied to two fields and
            // cached the same way.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                hashCodeCache = h;
                hashCodeComputed = true;
            }
            return hashCodeCache;
        }

        @Override
        public String toString() {
            if (stringCache == null) {
                stringCache = "Parent{"
                        + "__typename=" + typename + ", "
                        + "id=" + id
                        + "}";
            }
            return stringCache;
        }

        public static final class ParentMapper implements ResponseFieldMapper<Parent> {
            @Override public Parent map(ResponseReader reader) {
                // Java evaluates arguments left to right, so typename is read before id, in FIELDS
                // order. A null from either read fails in the constructor.
                return new Parent(reader.readString(FIELDS[0]), (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]));
            }
        }
    }

    /**
     * Edit state of a comment: whether it was edited, and an optional editableUntil value from the
     * DATE custom type.
     */
    public static class Editing {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forBoolean("edited", "edited", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("editableUntil", "editableUntil", null, true, CustomType.DATE, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;

        /**
         * A primitive, so every Editing holds a definite true or false and needs no null check.
         */
        final boolean edited;

        final Object editableUntil;

        private transient volatile String stringCache;

        private transient volatile int hashCodeCache;

        private transient volatile boolean hashCodeComputed;

        /**
         * Only typename is checked. edited is a primitive, and editableUntil may be null.
         */
        public Editing(@NotNull String typename, @NotNull boolean edited, @Nullable Object editableUntil) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.edited = edited;
            this.editableUntil = editableUntil;
        }

        @Nullable
        public Object getEditableUntil() {
            return editableUntil;
        }

        public boolean getEdited() {
            return edited;
        }

        @NotNull
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeBoolean(FIELDS[1], edited);
                    // editableUntil may be null, and it is passed to writeCustom unchanged.
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[2], editableUntil);
                }
            };
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof Editing) {
                Editing that = (Editing)other;
                return this.typename.equals(that.typename)
                        && this.edited == that.edited
                        && (this.editableUntil == null ? that.editableUntil == null : this.editableUntil.equals(that.editableUntil));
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
                // Boolean.hashCode yields 1231 for true and 1237 for false, so edited changes the
                // hash even though it is a primitive.
                h ^= Boolean.valueOf(edited).hashCode();
                h *= 1000003;
                h ^= (editableUntil == null) ? 0 : editableUntil.hashCode();
                hashCodeCache = h;
                hashCodeComputed = true;
            }
            return hashCodeCache;
        }

        @Override
        public String toString() {
            if (stringCache == null) {
                stringCache = "Editing{"
                        + "__typename=" + typename + ", "
                        + "edited="   + edited      + ", "
                        + "editableUntil="    + editableUntil
                        + "}";
            }
            return stringCache;
        }

        public static final class EditingMapper implements ResponseFieldMapper<Editing> {
            @Override public Editing map(ResponseReader reader) {
                // Arguments are read left to right in FIELDS order. The Boolean from readBoolean
                // is unboxed into the constructor's primitive parameter.
                return new Editing(reader.readString(FIELDS[0]), reader.readBoolean(FIELDS[1]), reader.readCustomType((ResponseField.CustomTypeField) FIELDS[2]));
            }
        }
    }

    /**
     * One entry of the action_summaries list, with an optional count and an optional current_user
     * object.
     */
    public static class ActionSummary {
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forInt("count", "count", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("current_user", "current_user", null, true, Collections.<ResponseField.Condition>emptyList()),
        };

        final String typename;

        final Integer count;

        final CurrentUser currentUser;

        private transient volatile String stringCache;

        private transient volatile int hashCodeCache;

        private transient volatile boolean hashCodeComputed;

        /**
         * Only typename is required. count and currentUser are stored as given, including null.
         */
        public ActionSummary(@NotNull String typename, @Nullable Integer count, @Nullable CurrentUser currentUser) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.count = count;
            this.currentUser = currentUser;
        }

        @NotNull
        public String getTypename() {
            return typename;
        }

        @Nullable
        public Integer getCount() {
            return count;
        }

        @Nullable
        public CurrentUser getCurrentUser() {
            return currentUser;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof ActionSummary) {
                ActionSummary that = (ActionSummary)other;
                return this.typename.equals(that.typename)
                        && (this.count == null ? that.count == null : this.count.equals(that.count))
                        && (this.currentUser == null ? that.currentUser == null : this.currentUser.equals(that.currentUser));
            }
            return false;
        }

        @NotNull
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeInt(FIELDS[1], count);
                    // When currentUser is null, a null object value is written instead of calling
                    // its marshaller.
                    writer.writeObject(FIELDS[2], currentUser != null ? currentUser.marshaller() : null);
                }
            };
        }

        @Override
        public int hashCode() {
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                // A null count adds 0 after the multiply, the same rule as the other optional
                // fields.
                h ^= (count == null) ? 0 : count.hashCode();
                h *= 1000003;
                h ^= (currentUser == null) ? 0 : currentUser.hashCode();
                hashCodeCache = h;
                hashCodeComputed = true;
            }
            return hashCodeCache;
        }

        @Override
        public String toString() {
            if (stringCache == null) {
                // The label uses the snake-case name "Action_summary", and current_user is printed
                // through CurrentUser.toString.
                stringCache = "Action_summary{"
                        + "__typename=" + typename + ", "
                        + "count="    + count      + ", "
                        + "current_user="     + currentUser
                        + "}";
            }
            return stringCache;
        }

        public static final class ActionSummaryMapper implements ResponseFieldMapper<ActionSummary> {
            /**
             * Created once per ActionSummaryMapper and reused for every list element that this
             * mapper reads.
             */
            final CurrentUser.CurrentUserMapper currentUserMapper = new CurrentUser.CurrentUserMapper();

            @Override
            public ActionSummary map(ResponseReader reader) {
                // Arguments are read left to right: typename, count, then the nested current_user
                // object through currentUserMapper.
                return new ActionSummary(reader.readString(FIELDS[0]),
                reader.readInt(FIELDS[1]),
                reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<CurrentUser>() {
                    @Override
                    public CurrentUser read(ResponseReader reader) {
                        return currentUserMapper.map(reader);
                    }
                }));
            }
        }
    }

    /**
     * Holds typename and id, which are both passed through Utils.checkNotNull, plus an optional User.
     */
    public static class CurrentUser {
        /**
         * The id is read through CustomType.ID, like the other id fields in this file. user is the
         * only nullable entry.
         */
        static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;

        final String id;

        final User user;

        private transient volatile String stringCache;

        private transient volatile int hashCodeCache;

        private transient volatile boolean hashCodeComputed;

        /**
         * typename and id are required. user may be null.
         */
        public CurrentUser(@NotNull String typename, @NotNull String id, @Nullable User user) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.user = user;
        }

        @NotNull
        public String getId() {
            return id;
        }

        @NotNull
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeCustom((ResponseField.CustomTypeField)FIELDS[1], id);
                    // The nested user is written only when present, and a null object value is
                    // written otherwise.
                    writer.writeObject(FIELDS[2], user != null ? user.marshaller() : null);
                }
            };
        }

        @Override
        public boolean equals(Object o) {
            if (o == this){
                return true;
            }
            if (o instanceof  CurrentUser) {
                CurrentUser that = (CurrentUser) o;
                return this.typename.equals(that.typename)
                        && this.id.equals(that.id)
                        && (this.user == null ? that.user == null : this.user.equals(that.user));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if(!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                // A null user adds 0, so two CurrentUser objects without users, and with the same
                // typename and id, hash alike.
                h ^= (user == null) ? 0 : user.hashCode();
                hashCodeCache = h;
                hashCodeComputed = true;
            }
            return hashCodeCache;
        }

        @Override
        public String toString() {
            if (stringCache == null) {
                stringCache = "Current_user{"
                        + "__typename=" + typename + ", "
                        + "id="   + id      + ", "
                        + "user="    + user
                        + "}";
            }
            return stringCache;
        }

        public static final class CurrentUserMapper implements ResponseFieldMapper<CurrentUser> {
            final User.UserMapper userMapper = new User.UserMapper();

            @Override
            public CurrentUser map(ResponseReader reader) {
                // The id read is cast to String, as in SingleCommentMapper. The user object is
                // read through the shared userMapper.
                return new CurrentUser(reader.readString(FIELDS[0]),
                        (String)reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]),
                        reader.readObject(FIELDS[2], new ResponseReader.ObjectReader<User>() {
                            @Override
                            public User read(ResponseReader reader) {
                                return userMapper.map(reader);
                            }
                        })
                );
            }
        }
    }

    /**
     * Holds only __typename in its own FIELDS. Its details come from UserFragments, which reads
     * them from the same response object.
     */
    public static class User {
        final static ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
        };



        final String typename;

        /**
         * Required. The constructor rejects null, so equals, hashCode and marshal use it without a
         * guard.
         */
        private final UserFragments fragments;

        private transient volatile String stringCache;

        private transient volatile int hashCodeCache;

        private transient volatile boolean hashCodeComputed;

        /**
         * The fragments are also passed through Utils.checkNotNull, under the message "fragments == null".
         */
        public User(@NotNull String typename, @NotNull UserFragments userFragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(userFragments, "fragments == null");
        }

        @NotNull
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The fragment marshaller is run on the same writer, not through writeObject,
                    // so no new nested key is opened for it.
                    fragments.marshaller().marshal(writer);

                }
            };
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof  User) {
                User that = (User) other;
                // Two users are equal when their typenames match and their fragment holders
                // compare equal, which in turn compares the UserDetails.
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
                hashCodeCache = h;
                hashCodeComputed = true;
            }
            return hashCodeCache;
        }

        @Override
        public String toString() {
            if (stringCache == null) {
                stringCache = "User{"
                        + "__typename=" + typename + ", "
                        + "fragments="    + fragments
                        + "}";
            }
            return stringCache;
        }

        public static final class UserMapper implements ResponseFieldMapper<User> {
            final UserFragments.UserFragmentsMapper fragmentsMapper = new UserFragments.UserFragmentsMapper();

            @Override
            public User map(ResponseReader reader) {
                // The fragment mapper gets the same reader as __typename, so the fragment fields
                // are read from this same user object.
                return new User(reader.readString(FIELDS[0]), fragmentsMapper.map(reader));
            }
        }

        /**
         * Wraps the UserDetails fragment read for a user. UserDetails is required.
         */
        public static class UserFragments {
            final UserDetails user;

            private transient volatile String stringCache;

            private transient volatile int hashCodeCache;

            private transient volatile boolean hashCodeComputed;

            public UserFragments(@NotNull UserDetails user) {
                this.user = Utils.checkNotNull(user, "user == null");
            }

            @NotNull
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        // writeFragment is given the UserDetails marshaller, so the fragment's
                        // fields are written through the current writer.
                        writer.writeFragment(user.marshaller());
                    }
                };
            }

            @Override
            public boolean equals(@Nullable Object other) {
                if (other == this) {
                    return true;
                }
                if (other instanceof UserFragments) {
                    UserFragments that = (UserFragments)other;
                    // user is non-null after construction, so equality rests entirely on
                    // UserDetails.equals.
                    return this.user.equals(that.user);
                }
                return false;
            }

            public int hashCode() {
                // A single step: 1 * 1000003, XORed with the UserDetails hash, then cached.
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= user.hashCode();
                    hashCodeCache = h;
                    hashCodeComputed = true;
                }
                return hashCodeCache;
            }

            @Override
            public String toString() {
                if (stringCache == null) {
                    stringCache = "Fragments{"
                            + "user=" + user
                            + "}";
                }
                return stringCache;
            }

            public static final class UserFragmentsMapper implements ResponseFieldMapper<UserFragments> {
                /**
                 * The single entry is built with ResponseField.f and carries a condition listing the type
                 * name "User". The reader.f call below is what applies it.
                 */
                final static ResponseField[] FIELDS = {
                        ResponseField.forFragment("__typename", "__typename",
                                Arrays.asList(new ResponseField.Condition[] {ResponseField.Condition.typeCondition(new String[]{"User"}) }))
                };

                /**
                 * Created once and reused for every fragment read by this mapper.
                 */
                final UserDetails.Mapper userMapper = new UserDetails.Mapper();

                @Override
                public UserFragments map(ResponseReader reader) {
                    // The value returned by reader.f is passed straight to the constructor, which
                    // sends it to Utils.checkNotNull.
                    return new UserFragments(reader.readFragment(FIELDS[0], new ResponseReader.ObjectReader<UserDetails>() {
                        @Override
                        public UserDetails read(ResponseReader reader) {
                            return userMapper.map(reader);
                        }
                    }));
                }
            }
        }

    }

    /**
     * Same layout as User, a required typename plus a required fragment holder, with a
     * getFragments accessor. Used for the top-level user field.
     */
    public static class CommentUser {
        final static ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
        };

        final String typename;

        /**
         * Required. The constructor passes it to Utils.checkNotNull before any method can use it.
         */
        private final CommentUserFragments fragments;

        private transient volatile String stringCache;

        private transient volatile int hashCodeCache;

        private transient volatile boolean hashCodeComputed;

        /**
         * Both arguments are required. A null from either the typename read or the fragment mapper
         * fails here.
         */
        public CommentUser(@NotNull String typename, @NotNull CommentUserFragments userFragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = Utils.checkNotNull(userFragments, "fragments == null");
        }

        @NotNull
        public CommentUserFragments getFragments() {
            return fragments;
        }

        @NotNull
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    // The fragment fields are written on the same writer right after __typename,
                    // as in User.marshaller.
                    fragments.marshaller().marshal(writer);

                }
            };
        }

        @Override public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof CommentUser) {
                CommentUser that = (CommentUser)other;
                // Compares typename and then the fragment holders, which compare their
                // UserDetails.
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
                // The hash combines typename and the fragment holder's hash, with the same
                // multiplier used throughout the file.
                h ^= fragments.hashCode();
                hashCodeCache = h;
                hashCodeComputed = true;
            }
            return hashCodeCache;
        }

        @Override
        public String toString() {
            if (stringCache == null) {
                // The label printed is "User1", not the class name.
                stringCache = "User1{"
                        + "__typename=" + typename + ", "
                        + "fragments="    + fragments
                        + "}";
            }
            return stringCache;
        }

        public static final class CommentUserMapper implements ResponseFieldMapper<CommentUser> {
            final CommentUserFragments.CommentUserFragmentsMapper fragmentsMapper = new CommentUserFragments.CommentUserFragmentsMapper();

            @Override
            public CommentUser map(ResponseReader reader) {
                // typename is read first, then the fragment mapper reads the details from the same
                // reader.
                return new CommentUser(reader.readString(FIELDS[0]), fragmentsMapper.map(reader));
            }
        }


        /**
         * Holds the UserDetails fragment for a CommentUser and exposes it through getUser.
         */
        public static class CommentUserFragments {
            final UserDetails user;

            private transient volatile String stringCache;

            private transient volatile int hashCodeCache;

            private transient volatile boolean hashCodeComputed;

            public CommentUserFragments(@NotNull UserDetails user) {
                this.user = Utils.checkNotNull(user, "user == null");
            }

            @NotNull
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        // The UserDetails marshaller is passed to writeFragment, as in
                        // User.UserFragments.
                        writer.writeFragment(user.marshaller());
                    }
                };
            }

            @NotNull
            public UserDetails getUser() {
                // Never null, because the constructor passes the value to Utils.checkNotNull.
                return user;
            }

            @Override
            public boolean equals(@Nullable Object other) {
                if (other == this) {
                    return true;
                }
                if (other instanceof CommentUserFragments) {
                    CommentUserFragments that = (CommentUserFragments)other;
                    // Equality rests on UserDetails.equals, since user is always set.
                    return this.user.equals(that.user);
                }
                return false;
            }

            public int hashCode() {
                // Computed once from the UserDetails hash and then reused, like the other cached
                // hashes in this file.
                if (!hashCodeComputed) {
                    int h = 1;
                    h *= 1000003;
                    h ^= user.hashCode();
                    hashCodeCache = h;
                    hashCodeComputed = true;
                }
                return hashCodeCache;
            }

            @Override
            public String toString() {
                if (stringCache == null) {
                    stringCache = "Fragments{"
                            + "user=" + user
                            + "}";
                }
                return stringCache;
            }

            public static final class CommentUserFragmentsMapper implements ResponseFieldMapper<CommentUserFragments> {
                /**
                 * One fragment field whose type condition lists "User". readFragment is given this
                 * entry, so the condition travels with the read.
                 */
                final static ResponseField[] FIELDS = {
                        ResponseField.forFragment("__typename", "__typename",
                                Arrays.asList(new ResponseField.Condition[] {ResponseField.Condition.typeCondition(new String[]{"User"}) }))
                };

                final UserDetails.Mapper userMapper = new UserDetails.Mapper();

                @Override
                public CommentUserFragments map(ResponseReader reader) {
                    // The result of readFragment goes straight to the constructor. The callback
                    // delegates to the shared UserDetails.Mapper.
                    return new CommentUserFragments(reader.readFragment(FIELDS[0], new ResponseReader.ObjectReader<UserDetails>() {
                        @Override
                        public UserDetails read(ResponseReader reader) {
                            return userMapper.map(reader);
                        }
                    }));
                }
            }
        }

    }




}
