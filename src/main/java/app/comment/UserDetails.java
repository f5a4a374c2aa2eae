/*
 * Holds a comment user's typename, id, username and optional display name, and converts it to and
 * from an Apollo response. FIELDS describes the four response fields once, and both the Mapper and
 * marshaller address them by index. That makes the array's order the contract both directions
 * depend on. equals and hashCode cover all four values, and a null display name counts as a value
 * of its own.
 */
package app.comment;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;

import app.moderation.CustomType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@code User} fragment ({@code fragment User on User { __typename id username displayName }})
 * that SingleComment's author and current-user objects spread.
 */
public class UserDetails {
  /**
   * Order matters: marshaller and Mapper reach entries 0 to 3 by position, so reordering the array
   * would swap values between fields. Only displayName is declared optional.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("displayName", "displayName", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String typename;
  final String id;
  final String username;
  final String displayName;

  /**
   * The three required values fail at once through Utils.checkNotNull with the given message.
   * displayName is stored as given, null included.
   */
  public UserDetails(@NotNull String typename, @NotNull String id, @NotNull String username, @Nullable String displayName) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.id = Utils.checkNotNull(id, "id == null");
    this.username = Utils.checkNotNull(username, "username == null");
    this.displayName = displayName;
  }

  @NotNull
  public String getId() {
    return id;
  }

  @NotNull
  public String getUsername() {
    return username;
  }

  @Nullable
  public String getDisplayName() {
    return displayName;
  }

  @NotNull
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(FIELDS[0], typename);
        // id is an ID custom type, so it goes through the custom-type field rather than being
        // written as a plain string.
        writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
        writer.writeString(FIELDS[2], username);
        writer.writeString(FIELDS[3], displayName);
      }
    };
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof UserDetails) {
      UserDetails that = (UserDetails) other;
      return this.typename.equals(that.typename)
          && this.id.equals(that.id)
          && this.username.equals(that.username)
          && (this.displayName == null ? that.displayName == null : this.displayName.equals(that.displayName));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs in each value in field order. A null displayName adds 0,
    // which matches equals, where two nulls are equal.
    int h = 1;
    h *= 1000003;
    h ^= typename.hashCode();
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= username.hashCode();
    h *= 1000003;
    h ^= (displayName == null) ? 0 : displayName.hashCode();
    return h;
  }

  public static final class Mapper implements ResponseFieldMapper<UserDetails> {
    @Override
    public UserDetails map(ResponseReader reader) {
      // id comes back as the custom type's value and is cast to String. A missing required value
      // makes the constructor fail.
      return new UserDetails(reader.readString(FIELDS[0]),
          (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]),
          reader.readString(FIELDS[2]),
          reader.readString(FIELDS[3]));
    }
  }
}
