package androidx.databinding;

/**
 * Stands in for the androidx.databinding.DataBinderMapperImpl the data-binding compiler generates
 * per app: it merges the app's mapper with every mapper it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.prinetra.yyxyparents.DataBinderMapperImpl());
    }
}
