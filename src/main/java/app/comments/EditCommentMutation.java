/*
 * Defines the GraphQL mutation that edits a comment, from building its id, asset_id and optional
 * edit variables to reading the server's reply. The reply is read into an immutable tree: Data2
 * holds EditCommentData, which holds an optional list of Error objects and an optional Comment,
 * and the Comment carries a SingleComment fragment. The Apollo client writes the request from
 * variables() and reads the reply through parse, which descends DataMapper, EditCommentDataMapper,
 * then ErrorMapper and CommentMapper. Each response type also has a marshaller() that writes the
 * same fields back out in the order its mapper reads them. Instances are made through the
 * constructor or the Builder, and both reject a null id or asset id.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.comment.SingleComment;
import app.moderation.CustomType;
import app.moderation.RichTextInput;

/**
 * Data2 serves as both the raw and the wrapped data type, so wrapData has nothing to convert.
 */
public final class EditCommentMutation implements Mutation<EditCommentMutation.Data2, EditCommentMutation.Data2, EditCommentMutation.Variables> {
   /**
    * Assigned once in the static block, after minify has stripped whitespace from the multi-line
    * text. queryDocument() returns this same string on every call.
    */
   public static final String QUERY_DOCUMENT;
   public static final OperationName OPERATION_NAME;
   private final EditCommentMutation.Variables variables;

   /**
    * All three arguments must be non-null, and edit is an Input wrapper rather than a
    * RichTextInput. Callers that mean "no edit" must pass Input.absent() and not null, or the
    * third check throws. The error messages use the GraphQL variable names rather than the
    * parameter names.
    */
   public EditCommentMutation(String id, String assetId, Input<RichTextInput> edit) {
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(assetId, "asset_id == null");
      Utils.checkNotNull(edit, "edit == null");
      this.variables = new EditCommentMutation.Variables(id, assetId, edit);
   }

   /**
    * Returns a new Builder on each call, so builders are never shared between callers.
    */
   public static EditCommentMutation.Builder builder() {
      return new EditCommentMutation.Builder();
   }

   /**
    * A new DataMapper is made per call, and mapping always starts at the single top-level
    * editComment field.
    */
   public ResponseFieldMapper<EditCommentMutation.Data2> responseFieldMapper() {
      return new Data2.DataMapper();
   }

   public String queryDocument() {
      return QUERY_DOCUMENT;
   }

   /**
    * A fixed identifier string that does not vary with the variables or the instance.
    */
   public String operationId() {
      return "31a3659cdad2677760b62c6a41def05110f021abf766db3af25e5677de5b972d";
   }

   public EditCommentMutation.Variables variables() {
      return this.variables;
   }

   public OperationName name() {
      return OPERATION_NAME;
   }

   /**
    * Hands this operation to SimpleOperationResponseParser, which reads the reply through
    * responseFieldMapper() using the given scalar adapters.
    */
   @Override
   public Response<EditCommentMutation.Data2> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
     return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
   }

   /**
    * Falls back to ScalarTypeAdapters.DEFAULT, so custom scalars are handled only by the default
    * adapters on this path.
    */
   @Override
   public Response<EditCommentMutation.Data2> parse(BufferedSource source) throws IOException {
     return parse(source, ScalarTypeAdapters.DEFAULT);
   }

   public EditCommentMutation.Data2 wrapData(EditCommentMutation.Data2 data) {
      return data;
   }

   static {
      // The document includes the SingleComment and User fragments, and SingleCommentMapper reads
      // those. The field names here must match the RESPONSE_FIELDS names declared below, because
      // the readers look fields up by those names.
      QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation EditComment($id: ID!, $asset_id: ID!, $edit: RichTextInput) {\n  editComment(id:$id, asset_id:$asset_id, edit: $edit) {\n    __typename\n    errors {\n      __typename\n      translation_key\n    }\n    comment {\n      __typename\n      ...SingleComment\n    }\n  }\n}\nfragment SingleComment on Comment {\n  __typename\n  id\n  body\n  richTextBody\n  created_at\n  status\n  hasParent\n  parent {\n    __typename\n    id\n  }\n  editing {\n    __typename\n    edited\n    editableUntil\n  }\n  action_summaries {\n    __typename\n    count\n    current_user {\n      __typename\n      id\n      user {\n        __typename\n        ...User\n      }\n    }\n  }\n  user {\n    __typename\n    ...User\n  }\n  replyCount\n}\nfragment User on User {\n  __typename\n  id\n  username\n  displayName\n}");
      // The name "EditComment" matches the operation name declared in the query text.
      OPERATION_NAME = new OperationName() {
         public String name() {
            return "EditComment";
         }
      };
   }

   /**
    * Collects the three variables before building. commentId becomes the id variable. None of the
    * setters validate; build() does.
    */
   public static final class Builder {
      private String commentId;
      private String assetId;
      /**
       * Builder starts edit from Input.absent() rather than null. This way build() needs no check for
       * edit, and a builder that never calls setEdit still passes a non-null edit to the
       * constructor.
       */
      private Input<RichTextInput> edit = Input.absent();

      Builder() {
      }

      /**
       * Null is accepted here and only rejected later by build().
       */
      public EditCommentMutation.Builder setCommentId(String commentId) {
         this.commentId = commentId;
         return this;
      }

      public EditCommentMutation.Builder setAssetId(String assetId) {
         this.assetId = assetId;
         return this;
      }

      public EditCommentMutation.Builder setEdit(RichTextInput edit) {
         // Every call to setEdit goes through Input.fromNullable, including a call with null. An explicit
         // null is therefore kept distinct from the untouched default set on the field.
         this.edit = Input.fromNullable(edit);
         return this;
      }

      /**
       * Checks both ids with the same messages as the constructor, so a missing id fails before
       * any Variables object is made.
       */
      public EditCommentMutation build() {
         Utils.checkNotNull(this.commentId, "id == null");
         Utils.checkNotNull(this.assetId, "asset_id == null");
         return new EditCommentMutation(this.commentId, this.assetId, this.edit);
      }
   }

   /**
    * The comment object inside editComment. It has its own __typename plus the fields of the
    * SingleComment fragment, which the Fragments wrapper holds.
    */
   public static class Comment {
      /**
       * Only __typename is listed here. The fragment's fields are read by FragmentsMapper from the
       * same reader, not as a nested field.
       */
      static final ResponseField[] RESPONSE_FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())};
      final String typename;
      final EditCommentMutation.Comment.Fragments fragments;
      /**
       * Lazily built cache. A race between threads at worst builds the same string twice, since
       * every input field is final.
       */
      private transient volatile String toString;
      private transient volatile int hashCode;
      /**
       * A separate flag is needed because 0 is a valid hash value and cannot mark "not yet
       * computed".
       */
      private transient volatile boolean hashCodeComputed;

      public Comment(String typename, EditCommentMutation.Comment.Fragments fragments) {
         this.typename = Utils.checkNotNull(typename, "__typename == null");
         this.fragments = Utils.checkNotNull(fragments, "fragments == null");
      }

      public EditCommentMutation.Comment.Fragments getFragments() {
         return this.fragments;
      }

      /**
       * Writes __typename and then the fragment's fields into the same writer, mirroring the read
       * order in CommentMapper.
       */
      public ResponseFieldMarshaller marshaller() {
         return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
               writer.writeString(Comment.RESPONSE_FIELDS[0], Comment.this.typename);
               Comment.this.fragments.marshaller().marshal(writer);
            }
         };
      }

      public String toString() {
         if (this.toString == null) {
            this.toString = "Comment{__typename=" + this.typename + ", fragments=" + this.fragments + "}";
         }

         return this.toString;
      }

      /**
       * Both fields are non-null after the constructor, so no null-aware comparison is needed
       * here.
       */
      public boolean equals(Object other) {
         if (other == this) {
            return true;
         } else {
            if (other instanceof EditCommentMutation.Comment) {
               EditCommentMutation.Comment that = (EditCommentMutation.Comment)other;
               if (this.typename.equals(that.typename) && this.fragments.equals(that.fragments)) {
                  return true;
               }
            }

            return false;
         }
      }

      public int hashCode() {
         if (!this.hashCodeComputed) {
            // Uses the multiply-by-1000003 combine, wrapping on int overflow. With a typename hash
            // of 0, for example, 1000003 * 1000003 = 1000006000009 wraps to -721379959, which is
            // then XORed with the fragments hash.
            this.hashCode = (this.typename.hashCode() ^ 1000003) * 1000003 ^ this.fragments.hashCode();
            this.hashCodeComputed = true;
         }

         return this.hashCode;
      }

      public static final class CommentMapper implements ResponseFieldMapper<EditCommentMutation.Comment> {
         final EditCommentMutation.Comment.Fragments.FragmentsMapper fragmentsMapper = new EditCommentMutation.Comment.Fragments.FragmentsMapper();

         /**
          * The reader is positioned on the comment object. __typename is read first, then the
          * fragment fields from that same object.
          */
         public EditCommentMutation.Comment map(ResponseReader reader) {
            String typename = reader.readString(EditCommentMutation.Comment.RESPONSE_FIELDS[0]);
            EditCommentMutation.Comment.Fragments fragments = this.fragmentsMapper.map(reader);
            return new EditCommentMutation.Comment(typename, fragments);
         }
      }

      /**
       * Holds the required SingleComment fragment. A null fragment makes the constructor throw.
       */
      public static class Fragments {
         final SingleComment singleComment;
         private transient volatile String toString;
         private transient volatile int hashCode;
         private transient volatile boolean hashCodeComputed;

         public Fragments(SingleComment singleComment) {
            this.singleComment = Utils.checkNotNull(singleComment, "singleComment == null");
         }

         public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
               public void marshal(ResponseWriter writer) {
                  // writeFragment writes the fragment's fields inline into the enclosing comment
                  // object rather than under a nested key.
                  writer.writeFragment(Fragments.this.singleComment.marshaller());
               }
            };
         }

         public SingleComment getSingleComment() {
            return this.singleComment;
         }

         public String toString() {
            if (this.toString == null) {
               this.toString = "Fragments{singleComment=" + this.singleComment + "}";
            }

            return this.toString;
         }

         public boolean equals(Object other) {
            if (other == this) {
               return true;
            } else {
               if (other instanceof EditCommentMutation.Comment.Fragments) {
                  EditCommentMutation.Comment.Fragments that = (EditCommentMutation.Comment.Fragments)other;
                  if (this.singleComment.equals(that.singleComment)) {
                     return true;
                  }
               }

               return false;
            }
         }

         public int hashCode() {
            if (!this.hashCodeComputed) {
               // A single field, so the hash is 1000003 XORed with the fragment's hash. For
               // example, a fragment hash of 7 gives 1000003 ^ 7 = 1000004.
               this.hashCode = 1000003 ^ this.singleComment.hashCode();
               this.hashCodeComputed = true;
            }

            return this.hashCode;
         }

         public static final class FragmentsMapper implements ResponseFieldMapper<EditCommentMutation.Comment.Fragments> {
            /**
             * The fragment entry carries a type condition on Comment, so the SingleComment fields
             * apply only to objects of that type. If the reader yields null instead, the Fragments
             * constructor throws.
             */
            static final ResponseField[] RESPONSE_FIELDS = new ResponseField[]{ResponseField.forFragment("__typename", "__typename", Arrays.asList(new ResponseField.Condition[]{ResponseField.Condition.typeCondition(new String[]{"Comment"})}))};
            final SingleComment.SingleCommentMapper singleCommentMapper = new SingleComment.SingleCommentMapper();

            public EditCommentMutation.Comment.Fragments map(ResponseReader reader) {
               // The callback receives a reader over the same object and passes it to
               // SingleCommentMapper.
               SingleComment singleComment = reader.readFragment(RESPONSE_FIELDS[0], new ResponseReader.ObjectReader<SingleComment>() {
                  public SingleComment read(ResponseReader fragmentReader) {
                     return FragmentsMapper.this.singleCommentMapper.map(fragmentReader);
                  }
               });
               return new EditCommentMutation.Comment.Fragments(singleComment);
            }
         }
      }
   }

   /**
    * The payload of the editComment field. The errors list and the comment may each be null, and
    * only __typename is required.
    */
   public static class EditCommentData {
      /**
       * The third argument of each forX call is the field's arguments and the fourth is whether
       * the field is optional. Only __typename is marked non-optional.
       */
      static final ResponseField[] RESPONSE_FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forList("errors", "errors", null, true, Collections.emptyList()), ResponseField.forObject("comment", "comment", null, true, Collections.emptyList())};
      final String typename;
      final List<EditCommentMutation.Error> errors;
      final EditCommentMutation.Comment comment;
      private transient volatile String toString;
      private transient volatile int hashCode;
      private transient volatile boolean hashCodeComputed;

      public EditCommentData(String typename, List<EditCommentMutation.Error> errors, EditCommentMutation.Comment comment) {
         this.typename = Utils.checkNotNull(typename, "__typename == null");
         // The list is stored as given, without a copy. getErrors returns that same reference, so
         // later changes to it would affect equals, hashCode and the cached toString.
         this.errors = errors;
         this.comment = comment;
      }

      public EditCommentMutation.Comment getComment() {
         return this.comment;
      }

      public List<EditCommentMutation.Error> getErrors() {
         return this.errors;
      }

      public ResponseFieldMarshaller marshaller() {
         return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
               writer.writeString(EditCommentMutation.EditCommentData.RESPONSE_FIELDS[0], EditCommentMutation.EditCommentData.this.typename);
               // Each list item is cast back to Error and written as a nested object through its
               // own marshaller.
               writer.writeList(EditCommentMutation.EditCommentData.RESPONSE_FIELDS[1], EditCommentMutation.EditCommentData.this.errors, new ResponseWriter.ListWriter() {
                  public void write(List items, ResponseWriter.ListItemWriter listWriter) {
                     Iterator iterator = items.iterator();

                     while(iterator.hasNext()) {
                        EditCommentMutation.Error error = (EditCommentMutation.Error)iterator.next();
                        listWriter.writeObject(error.marshaller());
                     }

                  }
               });
               // A null comment is written as an explicit null object rather than being left out.
               writer.writeObject(EditCommentMutation.EditCommentData.RESPONSE_FIELDS[2], EditCommentMutation.EditCommentData.this.comment != null ? EditCommentMutation.EditCommentData.this.comment.marshaller() : null);
            }
         };
      }

      public String toString() {
         if (this.toString == null) {
            // The label is "EditComment", the GraphQL field name, and not the class name.
            this.toString = "EditComment{__typename=" + this.typename + ", errors=" + this.errors + ", comment=" + this.comment + "}";
         }

         return this.toString;
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         } else {
            if (other instanceof EditCommentMutation.EditCommentData) {
               EditCommentMutation.EditCommentData that = (EditCommentMutation.EditCommentData)other;
               // errors and comment are compared null-aware, since either can be null. Two
               // payloads that both lack a comment can therefore still be equal.
               if (this.typename.equals(that.typename) && (this.errors == null ? that.errors == null : this.errors.equals(that.errors)) && (this.comment == null ? that.comment == null : this.comment.equals(that.comment))) {
                  return true;
               }
            }

            return false;
         }
      }

      /**
       * A null errors or comment contributes 0 to its step. With errors and comment both null, the
       * hash is ((t ^ 1000003) * 1000003) * 1000003, where t is the typename hash.
       */
      public int hashCode() {
         if (!this.hashCodeComputed) {
            int typenameHash = this.typename.hashCode();
            int hash = (typenameHash ^ 1000003) * 1000003;
            hash ^= this.errors == null ? 0 : this.errors.hashCode();
            hash *= 1000003;
            hash ^= this.comment == null ? 0 : this.comment.hashCode();
            this.hashCode = hash;
            this.hashCodeComputed = true;
         }

         return this.hashCode;
      }

      public static final class EditCommentDataMapper implements ResponseFieldMapper<EditCommentMutation.EditCommentData> {
         final EditCommentMutation.Error.ErrorMapper errorMapper = new EditCommentMutation.Error.ErrorMapper();
         final EditCommentMutation.Comment.CommentMapper commentMapper = new EditCommentMutation.Comment.CommentMapper();

         public EditCommentMutation.EditCommentData map(ResponseReader reader) {
            String typename = reader.readString(EditCommentMutation.EditCommentData.RESPONSE_FIELDS[0]);
            // Each list element is read as an object and mapped by the shared errorMapper. The raw
            // List type is then passed into the constructor unchecked.
            List errors = reader.readList(EditCommentMutation.EditCommentData.RESPONSE_FIELDS[1], new ResponseReader.ListReader<EditCommentMutation.Error>() {
               public EditCommentMutation.Error read(ResponseReader.ListItemReader listItemReader) {
                  return listItemReader.readObject(new ResponseReader.ObjectReader<EditCommentMutation.Error>() {
                     public EditCommentMutation.Error read(ResponseReader errorReader) {
                        return EditCommentDataMapper.this.errorMapper.map(errorReader);
                     }
                  });
               }
            });
            // The comment is optional, so the value handed to the constructor may be null.
            EditCommentMutation.Comment comment = reader.readObject(EditCommentMutation.EditCommentData.RESPONSE_FIELDS[2], new ResponseReader.ObjectReader<EditCommentMutation.Comment>() {
               public EditCommentMutation.Comment read(ResponseReader commentReader) {
                  return EditCommentDataMapper.this.commentMapper.map(commentReader);
               }
            });
            return new EditCommentMutation.EditCommentData(typename, errors, comment);
         }
      }
   }

   /**
    * The root of the reply, holding only the editComment field.
    */
   public static class Data2 implements Operation.Data {
      /**
       * The arguments map binds each field argument (id, asset_id, edit) to the operation variable
       * of the same name, so the field is resolved against this operation's variables. The field
       * is not optional.
       */
      static final ResponseField[] RESPONSE_FIELDS = new ResponseField[]{ResponseField.forObject("editComment", "editComment", new UnmodifiableMapBuilder<String, Object>(3).put("id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "id").build()).put("asset_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "asset_id").build()).put("edit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "edit").build()).build(), false, Collections.emptyList())};
      final EditCommentMutation.EditCommentData editComment;
      private transient volatile String toString;
      private transient volatile int hashCode;
      private transient volatile boolean hashCodeComputed;

      public Data2(EditCommentMutation.EditCommentData editComment) {
         // A reply whose editComment is null makes this check throw during mapping.
         this.editComment = Utils.checkNotNull(editComment, "editComment == null");
      }

      public ResponseFieldMarshaller marshaller() {
         return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
               writer.writeObject(EditCommentMutation.Data2.RESPONSE_FIELDS[0], EditCommentMutation.Data2.this.editComment.marshaller());
            }
         };
      }

      public EditCommentMutation.EditCommentData getEditComment() {
         return this.editComment;
      }

      public String toString() {
         if (this.toString == null) {
            this.toString = "Data{editComment=" + this.editComment + "}";
         }

         return this.toString;
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         } else {
            if (other instanceof EditCommentMutation.Data2) {
               EditCommentMutation.Data2 that = (EditCommentMutation.Data2)other;
               if (this.editComment.equals(that.editComment)) {
                  return true;
               }
            }

            return false;
         }
      }

      public int hashCode() {
         if (!this.hashCodeComputed) {
            // A single-field hash, the same form as in Fragments: 1000003 XORed with the
            // editComment hash.
            this.hashCode = 1000003 ^ this.editComment.hashCode();
            this.hashCodeComputed = true;
         }

         return this.hashCode;
      }

      /**
       * The entry point returned by responseFieldMapper(). It reads the top-level field and
       * delegates its content to EditCommentDataMapper.
       */
      public static final class DataMapper implements ResponseFieldMapper<EditCommentMutation.Data2> {
         final EditCommentMutation.EditCommentData.EditCommentDataMapper editCommentDataMapper = new EditCommentMutation.EditCommentData.EditCommentDataMapper();

         public EditCommentMutation.Data2 map(ResponseReader reader) {
            EditCommentMutation.EditCommentData editComment = reader.readObject(EditCommentMutation.Data2.RESPONSE_FIELDS[0], new ResponseReader.ObjectReader<EditCommentMutation.EditCommentData>() {
               public EditCommentMutation.EditCommentData read(ResponseReader editCommentReader) {
                  return DataMapper.this.editCommentDataMapper.map(editCommentReader);
               }
            });
            return new EditCommentMutation.Data2(editComment);
         }
      }
   }

   /**
    * Holds the request variables and gives two views of them: a map and a marshaller that writes
    * them.
    */
   public static final class Variables extends Operation.Variables {
      private final String variableId;
      private final String assetId;
      private final Input<RichTextInput> edit;
      /**
       * A LinkedHashMap keeps keys in insertion order: id, asset_id, then edit when it is defined.
       * The field is transient, so the map is not serialized with the object.
       */
      private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

      Variables(String id, String assetId, Input<RichTextInput> edit) {
         this.variableId = id;
         this.assetId = assetId;
         this.edit = edit;
         // The raw id strings go into the map, while the marshaller writes them through the ID
         // custom scalar.
         this.valueMap.put("id", id);
         this.valueMap.put("asset_id", assetId);
         // The edit key is added only when edit.defined is true. When it is false the key is left out
         // entirely, and b() then writes no edit entry either. That is different from edit.defined being
         // true with a null edit.value, which puts a null value under edit.
         if (edit.defined) {
            this.valueMap.put("edit", edit.value);
         }

      }

      /**
       * Both ids are written as custom ID scalars, and edit follows through RichTextInput's own
       * marshaller.
       */
      public InputFieldMarshaller marshaller() {
         return new InputFieldMarshaller() {
            public void marshal(InputFieldWriter writer) throws IOException {
               writer.writeCustom("id", CustomType.ID, Variables.this.variableId);
               writer.writeCustom("asset_id", CustomType.ID, Variables.this.assetId);
               // The same edit.defined gate as in the constructor, so the map from c() and the written
               // variables always agree on whether edit is present.
               if (Variables.this.edit.defined) {
                  // A null edit.value is written as an explicit null rather than skipped, because
                  // presence was already decided by edit.defined.
                  writer.writeObject("edit", Variables.this.edit.value != null ? ((RichTextInput)Variables.this.edit.value).marshaller() : null);
               }

            }
         };
      }

      /**
       * Returns a read-only view of the backing map, not a copy. The map is filled only in the
       * constructor.
       */
      public Map<String, Object> valueMap() {
         return Collections.unmodifiableMap(this.valueMap);
      }
   }

   /**
    * One entry of the errors list in the reply, identified by a translation key rather than a
    * message text.
    */
   public static class Error {
      /**
       * Both fields are non-optional, matching the constructor's null checks.
       */
      static final ResponseField[] RESPONSE_FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("translation_key", "translation_key", null, false, Collections.emptyList())};
      final String typename;
      final String translationKey;
      private transient volatile String toString;
      private transient volatile int hashCode;
      private transient volatile boolean hashCodeComputed;

      /**
       * A reply error without translation_key makes this constructor throw while the list is being
       * mapped.
       */
      public Error(String typename, String translationKey) {
         this.typename = Utils.checkNotNull(typename, "__typename == null");
         this.translationKey = Utils.checkNotNull(translationKey, "translation_key == null");
      }

      public ResponseFieldMarshaller marshaller() {
         return new ResponseFieldMarshaller() {
            public void marshal(ResponseWriter writer) {
               writer.writeString(Error.RESPONSE_FIELDS[0], Error.this.typename);
               writer.writeString(Error.RESPONSE_FIELDS[1], Error.this.translationKey);
            }
         };
      }

      public String getTranslationKey() {
         return this.translationKey;
      }

      public String toString() {
         if (this.toString == null) {
            this.toString = "Error{__typename=" + this.typename + ", translation_key=" + this.translationKey + "}";
         }

         return this.toString;
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         } else {
            if (other instanceof EditCommentMutation.Error) {
               EditCommentMutation.Error that = (EditCommentMutation.Error)other;
               if (this.typename.equals(that.typename) && this.translationKey.equals(that.translationKey)) {
                  return true;
               }
            }

            return false;
         }
      }

      public int hashCode() {
         if (!this.hashCodeComputed) {
            int typenameHash = this.typename.hashCode();
            int hash = (typenameHash ^ 1000003) * 1000003;
            // Two fields combine as ((t ^ 1000003) * 1000003) ^ k, where t and k are the hashes of
            // the typename and the translation key.
            hash ^= this.translationKey.hashCode();
            this.hashCode = hash;
            this.hashCodeComputed = true;
         }

         return this.hashCode;
      }

      public static final class ErrorMapper implements ResponseFieldMapper<EditCommentMutation.Error> {
         /**
          * Reads the fields in RESPONSE_FIELDS order, matching the order the marshaller writes
          * them.
          */
         public EditCommentMutation.Error map(ResponseReader reader) {
            String typename = reader.readString(EditCommentMutation.Error.RESPONSE_FIELDS[0]);
            String translationKey = reader.readString(EditCommentMutation.Error.RESPONSE_FIELDS[1]);
            return new EditCommentMutation.Error(typename, translationKey);
         }
      }
   }
}
