package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's layouts (com.sylavel.handset's mapper, which brings
 * in the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * The constructor is package-private because the data-binding library creates this class itself.
   */
  DataBinderMapperImpl() {
    addMapper(new com.sylavel.handset.DataBinderMapperImpl());
  }
}
