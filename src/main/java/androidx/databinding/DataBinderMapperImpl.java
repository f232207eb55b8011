package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, as the data-binding tools generate it: the app's own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jaltalin.linkus.demo.DataBinderMapperImpl());
  }
}
