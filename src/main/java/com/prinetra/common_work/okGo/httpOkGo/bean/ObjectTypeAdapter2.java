/*
 * Reads any JSON value into plain Java objects. Arrays become ArrayLists and objects become
 * insertion-ordered LinkedTreeMaps; strings, booleans and null stay as they are, and numbers go
 * through a check of their text. FACTORY hands out the adapter only when the requested raw type is
 * exactly Object, and returns null otherwise so Gson asks its other factories. Writing defers to
 * the adapter for the value's runtime class.
 */
package com.prinetra.common_work.okGo.httpOkGo.bean;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Gson's ObjectTypeAdapter for fields typed Object, maps and lists of them: a whole
 * number stays a Long (so an id or phone number keeps its digits) instead of becoming a Double;
 * only a number with a fraction or exponent is read as a Double.
 */
public final class ObjectTypeAdapter2 extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Only Object itself matches. A field typed Number, List or Map is not handled by this
            // check.
            if (type.getRawType() == Object.class) {
                return (TypeAdapter<T>) new ObjectTypeAdapter2(gson);
            }
            return null;
        }
    };

    private final Gson gson;

    private ObjectTypeAdapter2(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    // Each element is read by a recursive call, so nested arrays and objects are
                    // built to whatever depth the JSON has.
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // A repeated key overwrites the earlier value, so the last one wins.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // The number's text is taken rather than its value, so the check below can see a
                // fraction or exponent. "42" becomes Long 42, while "4.2" and "4e1" become
                // Doubles.
                String number = in.nextString();
                if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0) {
                    try {
                        // A whole number beyond the long range, such as one with 20 digits, throws
                        // here and is read as a Double instead.
                        return Long.parseLong(number);
                    } catch (NumberFormatException tooLong) {
                        // falls through to a Double
                    }
                }
                return Double.parseDouble(number);
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // Only the start of a value can appear here; a name or an end token means the
                // reader is out of step.
                throw new IllegalStateException("unexpected " + token);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // The adapter is chosen by the value's runtime class, so a Long held in an Object field is
        // written as a number.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
        // A bare Object maps back to this adapter. Writing {} keeps it from calling itself without
        // end.
        if (adapter instanceof ObjectTypeAdapter2) {
            out.beginObject();
            out.endObject();
            return;
        }
        adapter.write(out, value);
    }
}
