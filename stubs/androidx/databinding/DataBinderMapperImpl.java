package androidx.databinding;

/**
 * Stands in for the androidx.databinding.DataBinderMapperImpl the data-binding compiler generates
 * per app: it merges the app's mapper, com.prinetra.yyxyparents.DataBinderMapperImpl, with every
 * mapper that one depends on. The app's mapper is loaded by name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.prinetra.yyxyparents.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's data-binding mapper " + APP_MAPPER + " is missing", e);
        }
    }
}
