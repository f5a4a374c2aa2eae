/*
 * Carries a comment body in two forms, plain body and richTextBody, as a GraphQL input object.
 * Builder collects both, build rejects either being null, and the marshaller writes them as the
 * "body" and "richTextBody" string fields. Equality and the cached hash cover both fields.
 */
package app.moderation;

import java.io.IOException;

import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

public final class RichTextInput implements InputType {
  private final String body;

  private final String richTextBody;

  /**
   * Lazily filled by hashCode; since both fields are final, a race only recomputes the same value.
   */
  private transient volatile int hashCodeCache;
  private transient volatile boolean hashCodeComputed;

  RichTextInput(String body, String richTextBody) {
    this.body = body;
    this.richTextBody = richTextBody;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // These field names must match the server's input type; both are always written because
        // build guarantees they are non-null.
        writer.writeString("body", body);
        writer.writeString("richTextBody", richTextBody);
      }
    };
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof RichTextInput) {
      RichTextInput that = (RichTextInput) o;
      return this.body.equals(that.body)
       && this.richTextBody.equals(that.richTextBody);
    }
    return false;
  }

  /**
   * Each field is folded in by multiplying by 1000003 and then XORing, so swapping body and
   * richTextBody generally changes the hash.
   */
  @Override public int hashCode() {
    if (!hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= body.hashCode();
      h *= 1000003;
      h ^= richTextBody.hashCode();
      hashCodeCache = h;
      hashCodeComputed = true;
    }
    return hashCodeCache;
  }

  public static final class Builder {
    private String body;

    private String richTextBody;

    Builder() {
    }

    public Builder setBody(String body) {
      this.body = body;
      return this;
    }

    public Builder setRichTextBody(String richTextBody) {
      this.richTextBody = richTextBody;
      return this;
    }

    /**
     * Both checks must pass before construction, since equals and hashCode dereference each field
     * without null checks.
     */
    public RichTextInput build() {
      Utils.checkNotNull(body, "body == null");
      Utils.checkNotNull(richTextBody, "richTextBody == null");
      return new RichTextInput(body, richTextBody);
    }
  }
}
