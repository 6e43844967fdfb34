/*
 * Static JSON helpers that all delegate to one shared Gson instance. GsonHolder creates that
 * instance when it is first used, and its static block uses reflection to swap Gson's built-in
 * ObjectTypeAdapter factory for ObjectTypeAdapter2, which changes how values declared as Object
 * are handled. If the swap throws, the default adapter stays in place.
 */
package com.prinetra.common_work.okGo.httpOkGo.base;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.stream.JsonReader;
import com.prinetra.common_work.okGo.httpOkGo.bean.ObjectTypeAdapter2;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonConvert {
    /**
     * Every public helper goes through here, so they all share the same configured instance.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    public static class GsonHolder {
        private static Gson gson = new Gson();

        static {
            // 用 ObjectTypeAdapter2 替换 Gson 默认的 ObjectTypeAdapter
            try {
                // Reads Gson's private factories list by reflection; if this or any later step
                // throws, the exception is swallowed and gson keeps its defaults.
                Field factories = Gson.class.getDeclaredField("factories");
                factories.setAccessible(true);
                List original = (List) factories.get(gson);
                // The edits are made on a copy, which is written back afterwards.
                List list = new ArrayList<>(original);
                TypeAdapterFactory factory = ObjectTypeAdapter.FACTORY;
                // The replacement keeps the old factory's index and therefore its precedence: if
                // the default is found at index 5, it is removed and ObjectTypeAdapter2.FACTORY is
                // inserted at 5.
                int i = list.indexOf(factory);
                list.remove(factory);
                if (i != -1) {
                    list.add(i, ObjectTypeAdapter2.FACTORY);
                } else {
                    // If the default factory is absent, the replacement is appended after every
                    // other factory.
                    list.add(ObjectTypeAdapter2.FACTORY);
                }
                factories.set(gson, list);
            } catch (Exception e) {
            }
        }

        private GsonHolder() {
        }
    }

    @Keep
    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    @Keep
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    @Keep
    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    @Keep
    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    @Keep
    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }
}
