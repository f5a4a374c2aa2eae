/*
 * Describes one GraphQL query that fetches, for a single asset id, the asset's total comment count
 * and whether it is closed, and maps the JSON reply into immutable value objects. The constructor
 * or the builder stores the id as the only variable, and QUERY_DOCUMENT plus variables() describe
 * the request. parse hands the reply to SimpleOperationResponseParser, which uses
 * responseFieldMapper() to run CommentCountDataMapper and then CommentCountAssetMapper for the
 * nested object. The marshallers walk the same path backward, writing fields in FIELDS order. The
 * result objects cache their hash code and string form, which stays valid because every data field
 * is final.
 */
package app.comments;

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

import app.moderation.CustomType;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;


public final class CommentCountQuery implements Query<CommentCountQuery.CommentCountData, CommentCountQuery.CommentCountData, CommentCountQuery.CommentCountVariables> {
  /**
   * Minified once at class load. Its selection of __typename, totalCommentCount and isClosed
   * matches CommentCountAsset.FIELDS, and the variable name asset_id matches the key stored by
   * CommentCountVariables and referenced in CommentCountData.FIELDS.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("query CommentCount($asset_id: ID!) {\n" +
      "  asset(id: $asset_id) {\n" +
      "    __typename\n" +
      "    totalCommentCount\n" +
      "    isClosed\n" +
      "  }\n" +
      "}");

  /**
   * Shared constant, so every instance reports the same name, which is also the operation label
   * inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CommentCount";
    }
  };

  private final CommentCountVariables variables;

  /**
   * A null id is rejected before the variables are built, so variables is never null and always
   * holds the asset_id key.
   */
  public CommentCountQuery(String asset_id) {
    Utils.checkNotNull(asset_id, "asset_id == null");
    variables = new CommentCountVariables(asset_id);
  }

  @Override
  public ResponseFieldMapper<CommentCountData> responseFieldMapper() {
    // Returns a fresh mapper on each call. The mapper holds its nested asset mapper as a field, so
    // this one object covers the whole read path.
    return new CommentCountData.CommentCountDataMapper();
  }

  public static CommentCountBuilder builder() {
    return new CommentCountBuilder();
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CommentCountVariables variables() {
    return variables;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * SimpleOperationResponseParser reads the reply from source and maps its data through
   * responseFieldMapper(). scalarTypeAdapters supplies the conversions for custom scalars such as
   * the ID type.
   */
  @Override
  public Response<CommentCountQuery.CommentCountData> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CommentCountQuery.CommentCountData> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Returns a constant. Nothing here derives it from QUERY_DOCUMENT, so editing the document
   * leaves this value unchanged.
   */
  @Override
  public String operationId() {
    return "2297cb327077067c6d84215c9430f3dbac26c7942373239a58dc8963317d0287";
  }

  /**
   * Data and wrapped result are the same type here, so the parsed data passes through untouched.
   */
  @Override
  public CommentCountData wrapData(CommentCountData data) {
    return data;
  }

  /**
   * Holds the single asset_id variable in two forms: valueMap for lookup by name, and marshaller()
   * for writing the request variables. Both use the key asset_id.
   */
  public static final class CommentCountVariables extends Operation.Variables {
    private final String assetId;

    /**
     * Filled once in the constructor and exposed only through an unmodifiable view, so callers
     * cannot add or remove entries.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    CommentCountVariables(String assetId) {
      this.assetId = assetId;
      this.valueMap.put("asset_id", assetId);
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
          // Written as the custom scalar CustomType.ID rather than as a plain string, matching the
          // ID! type declared for $asset_id in the document.
          writer.writeCustom("asset_id", CustomType.ID, assetId);
        }
      };
    }
  }

  /**
   * Mutable helper. build() fails with the asset_id message when assetId was never set or was set
   * to null.
   */
  public static final class CommentCountBuilder {
    private String assetId;

    CommentCountBuilder() {
    }

    public CommentCountBuilder assetId(String assetId) {
      this.assetId = assetId;
      return this;
    }

    public CommentCountQuery build() {
      Utils.checkNotNull(assetId, "asset_id == null");
      return new CommentCountQuery(assetId);
    }
  }

  /**
   * Asset object of the reply. typename and isClosed are required and totalCommentCount may be
   * null, matching the optional flags in FIELDS.
   */
  public static class CommentCountAsset {
    final String typename;

    final Integer totalCommentCount;

    final boolean isClosed;

    private transient volatile String cachedString;

    /**
     * Hash cache: cachedHashCode is written before hashCodeComputed is set, and both are volatile,
     * so a thread that sees the flag as true also sees the value. Two racing threads only compute
     * the same number twice.
     */
    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * The fourth argument of each entry marks the field as optional. The marshaller and the mapper
     * address entries by index 0, 1 and 2, so reordering this array means reordering both of them.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
        ResponseField.forInt("totalCommentCount", "totalCommentCount", null, true, Collections.emptyList()),
        ResponseField.forBoolean("isClosed", "isClosed", null, false, Collections.emptyList())
    };

    /**
     * Only typename is null-checked. totalCommentCount may stay null, and isClosed is a primitive.
     */
    public CommentCountAsset(String typename, Integer totalCommentCount, boolean isClosed) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.totalCommentCount = totalCommentCount;
      this.isClosed = isClosed;
    }

    public boolean isClosed() {
      return isClosed;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(FIELDS[0], typename);
          writer.writeInt(FIELDS[1], totalCommentCount);
          writer.writeBoolean(FIELDS[2], isClosed);
        }
      };
    }

    public Integer getTotalCommentCount() {
      return totalCommentCount;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }

      if (o instanceof CommentCountAsset) {
        CommentCountAsset that = (CommentCountAsset) o;
        return this.typename.equals(that.typename)
            && (this.totalCommentCount == null ? that.totalCommentCount == null : this.totalCommentCount.equals(that.totalCommentCount))
            && this.isClosed == that.isClosed;
      }

      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003 and XORs in one field. A null count contributes 0, and
      // isClosed adds Boolean's hash, which is 1231 for true and 1237 for false.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (totalCommentCount == null) ? 0 : totalCommentCount.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isClosed).hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    @Override
    public String toString() {
      // Built on the first call and reused. All fields are final, so the text cannot go stale.
      if (cachedString == null) {
        cachedString = "Asset{"
            + "__typename=" + typename + ", "
            + "totalCommentCount=" + totalCommentCount + ", "
            + "isClosed=" + isClosed
            + "}";
      }
      return cachedString;
    }

    public static final class CommentCountAssetMapper implements ResponseFieldMapper<CommentCountAsset> {
      @Override
      public CommentCountAsset map(ResponseReader reader) {
        // Reads the three fields in FIELDS order. A null isClosed in the reply would throw when
        // unboxed into the primitive boolean.
        final String typename = reader.readString(FIELDS[0]);
        final Integer totalCommentCount = reader.readInt(FIELDS[1]);
        final boolean isClosed = reader.readBoolean(FIELDS[2]);
        return new CommentCountAsset(typename, totalCommentCount, isClosed);
      }
    }
  }

  /**
   * Root of the reply. asset is null when the reply's asset field is null, since FIELDS marks it
   * optional.
   */
  public static class CommentCountData implements Operation.Data {
    final CommentCountAsset asset;

    private transient volatile String cachedString;

    private transient volatile int cachedHashCode;

    private transient volatile boolean hashCodeComputed;

    /**
     * The argument map repeats asset(id: $asset_id). id is bound to the variable named asset_id,
     * the same key CommentCountVariables puts in its value map.
     */
    static final ResponseField[] FIELDS = {
        ResponseField.forObject("asset", "asset", new UnmodifiableMapBuilder<String, Object>(1)
            .put("id", new UnmodifiableMapBuilder<String, Object>(2)
                .put("kind", "Variable")
                .put("variableName", "asset_id")
                .build())
            .build(), true, Collections.emptyList())
    };

    public CommentCountData(CommentCountAsset asset) {
      this.asset = asset;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null asset is written as a null object instead of calling its marshaller.
          writer.writeObject(FIELDS[0], asset != null ? asset.marshaller() : null);
        }
      };
    }

    public CommentCountAsset getAsset() {
      return asset;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CommentCountData) {
        CommentCountData that = (CommentCountData) o;
        // Two instances whose assets are both null are equal.
        return (this.asset == null) ? (that.asset == null) : this.asset.equals(that.asset);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With a null asset, h = 1 * 1000003 XOR 0 = 1000003.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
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

    public static final class CommentCountDataMapper implements ResponseFieldMapper<CommentCountData> {
      /**
       * Created once per data mapper and reused for every nested asset read.
       */
      final CommentCountAsset.CommentCountAssetMapper assetMapper = new CommentCountAsset.CommentCountAssetMapper();

      @Override
      public CommentCountData map(ResponseReader reader) {
        // The ObjectReader runs only for a non-null asset object, so a null asset in the reply
        // yields null here.
        final CommentCountAsset asset = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<CommentCountAsset>() {
          @Override
          public CommentCountAsset read(ResponseReader reader) {
            return assetMapper.map(reader);
          }
        });
        return new CommentCountData(asset);
      }
    }
  }
}
