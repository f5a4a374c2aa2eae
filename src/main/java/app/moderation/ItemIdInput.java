/*
 * Holds one required item id as a GraphQL input object; callers build it through Builder, which
 * rejects a null id, and the marshaller writes it as the "item_id" field using the ID scalar.
 * Instances are immutable, compare by id, and cache their hash.
 */
package app.moderation;

import java.io.IOException;

import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

public final class ItemIdInput implements InputType {
  private final String itemId;

  /**
   * The hash is computed lazily once; because itemId is final, two threads racing here just
   * compute and store the same value.
   */
  private transient volatile int hashCodeCache;
  private transient volatile boolean hashCodeComputed;

  ItemIdInput(String itemId) {
    this.itemId = itemId;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeCustom("item_id", CustomType.ID, itemId);
      }
    };
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof ItemIdInput) {
      ItemIdInput that = (ItemIdInput) o;
      return this.itemId.equals(that.itemId);
    }
    return false;
  }

  /**
   * Multiplies the seed 1 by 1000003 and then XORs in the id's hash, so the result depends only on
   * itemId, as equals does.
   */
  @Override public int hashCode() {
    if (!hashCodeComputed) {
      int h = 1;
      h *= 1000003;
      h ^= itemId.hashCode();
      hashCodeCache = h;
      hashCodeComputed = true;
    }
    return hashCodeCache;
  }

  public static final class Builder {
    private String itemId;

    Builder() {
    }

    public Builder setItemId(String itemId) {
      this.itemId = itemId;
      return this;
    }

    /**
     * Rejecting null here means no instance ever holds a null id, which equals and hashCode
     * dereference unchecked.
     */
    public ItemIdInput build() {
      Utils.checkNotNull(itemId, "item_id == null");
      return new ItemIdInput(itemId);
    }
  }
}
