/* Stand-in for GsonFactory (com.hjq.gson.factory), which no registry here serves: one shared, lenient Gson.
 * Values of the wrong JSON kind do not fail the whole parse:
 * - numbers (int, long, short, byte, float, double, boxed or not) accept numbers, numeric strings ("10", "1.5"),
 *   booleans (1/0); "" or anything else gives null, which leaves a primitive field at its default;
 * - booleans accept true/false, numbers (non-zero = true) and strings ("true"/"1", "false"/"0"); "" gives null;
 * - strings accept strings, numbers and booleans as their text; an object or array gives null;
 * - collections, arrays, maps and bean objects accept only their own kind ([..] or {..}); anything else,
 *   e.g. "" for a list or an object, is skipped and gives null. */
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

/**
 * Builds one shared Gson on the first call, under double-checked locking over a volatile field, so
 * concurrent first callers get the same instance. Its scalar adapters and container guard turn a
 * value of the wrong JSON kind into null rather than an exception.
 */
public final class GsonFactory {

    private static volatile Gson sGson;

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = create();
                }
            }
        }
        return sGson;
    }

    private static Gson create() {
        return new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(String.class, new StringAdapter())
                .registerTypeAdapter(boolean.class, new BooleanAdapter())
                .registerTypeAdapter(Boolean.class, new BooleanAdapter())
                .registerTypeAdapter(int.class, new NumberAdapter(Integer.class))
                .registerTypeAdapter(Integer.class, new NumberAdapter(Integer.class))
                .registerTypeAdapter(long.class, new NumberAdapter(Long.class))
                .registerTypeAdapter(Long.class, new NumberAdapter(Long.class))
                .registerTypeAdapter(short.class, new NumberAdapter(Short.class))
                .registerTypeAdapter(Short.class, new NumberAdapter(Short.class))
                .registerTypeAdapter(byte.class, new NumberAdapter(Byte.class))
                .registerTypeAdapter(Byte.class, new NumberAdapter(Byte.class))
                .registerTypeAdapter(float.class, new NumberAdapter(Float.class))
                .registerTypeAdapter(Float.class, new NumberAdapter(Float.class))
                .registerTypeAdapter(double.class, new NumberAdapter(Double.class))
                .registerTypeAdapter(Double.class, new NumberAdapter(Double.class))
                .registerTypeAdapterFactory(new KindGuardFactory())
                .create();
    }

    /** Reads any scalar as its text; null for null, objects and arrays. */
    private static String readScalarText(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case STRING:
            case NUMBER:
                return in.nextString();
            case BOOLEAN:
                return String.valueOf(in.nextBoolean());
            case NULL:
                in.nextNull();
                return null;
            default:
                in.skipValue();
                return null;
        }
    }

    private static final class StringAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            return readScalarText(in);
        }
    }

    private static final class BooleanAdapter extends TypeAdapter<Boolean> {

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.BOOLEAN) {
                return in.nextBoolean();
            }
            String text = readScalarText(in);
            if (text == null || text.trim().isEmpty()) {
                return null;
            }
            text = text.trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
            try {
                return new BigDecimal(text).signum() != 0;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private static final class NumberAdapter extends TypeAdapter<Number> {

        private final Class<? extends Number> mType;

        NumberAdapter(Class<? extends Number> type) {
            mType = type;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.BOOLEAN) {
                return convert(in.nextBoolean() ? BigDecimal.ONE : BigDecimal.ZERO);
            }
            String text = readScalarText(in);
            if (text == null || text.trim().isEmpty()) {
                return null;
            }
            text = text.trim();
            if (mType == Double.class || mType == Float.class) {
                try {
                    double value = Double.parseDouble(text);
                    return mType == Double.class ? (Number) value : (Number) (float) value;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            try {
                return convert(new BigDecimal(text));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** Whole-number types take the integer part ("10.0" -> 10). */
        private Number convert(BigDecimal value) {
            if (mType == Long.class) {
                return value.longValue();
            } else if (mType == Short.class) {
                return value.shortValue();
            } else if (mType == Byte.class) {
                return value.byteValue();
            } else if (mType == Double.class) {
                return value.doubleValue();
            } else if (mType == Float.class) {
                return value.floatValue();
            }
            return value.intValue();
        }
    }

    /** Lets collections, arrays, maps and bean objects read only their own JSON kind. */
    private static final class KindGuardFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            Class<? super T> raw = typeToken.getRawType();
            final JsonToken expected;
            if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
                expected = JsonToken.BEGIN_ARRAY;
            } else if (Map.class.isAssignableFrom(raw) || isBean(raw)) {
                expected = JsonToken.BEGIN_OBJECT;
            } else {
                return null;
            }
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == expected) {
                        return delegate.read(in);
                    }
                    if (token == JsonToken.NULL) {
                        in.nextNull();
                    } else {
                        in.skipValue();
                    }
                    return null;
                }
            };
        }

        /** Classes Gson reads field by field: not primitives, enums, interfaces or platform types. */
        private static boolean isBean(Class<?> raw) {
            if (raw.isPrimitive() || raw.isEnum() || raw.isInterface() || raw == Object.class) {
                return false;
            }
            String name = raw.getName();
            return !(name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("kotlin.") || name.startsWith("com.google.gson."));
        }
    }
}
