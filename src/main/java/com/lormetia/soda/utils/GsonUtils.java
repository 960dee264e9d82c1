/*
 * Builds one shared Gson with lenient adapters for String, int, long, boolean and Date, plus a
 * collection factory and DeserializeActionFactory, all set up once in the static initializer.
 * toBean and getGson both use that instance, so these reading rules apply to every parse made
 * through this class. The adapters are registered for the primitive int, long and boolean classes
 * only, so fields of type Integer, Long or Boolean keep Gson's usual handling. getGsonBuilder
 * exposes the same builder; changing it affects only Gson instances created later, not the cached
 * one.
 */
package com.lormetia.soda.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.CollectionTypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class GsonUtils {

    /**
     * Reads JSON null as "" instead of null. nextString also accepts number tokens, so 5 becomes
     * "5". Any failure while reading is logged and also yields "".
     */
    public static final TypeAdapter<String> STRING = new TypeAdapter<String>() {
        @Override
        public String read(JsonReader in) {
            try {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return "";
                }
                return in.nextString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void write(com.google.gson.stream.JsonWriter out, String value) {
            try {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.value(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 加入对空值类型的处理
     */
    public static final TypeAdapter<Number> INTEGER = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            }
            try {
                // Accepts number and string tokens alike, so 7 and "7" both give 7. JSON null, ""
                // and "null" all give 0.
                String result = in.nextString();
                if (TextUtils.isEmpty(result)) {
                    return 0;
                }
                if (result.equalsIgnoreCase("null")) {
                    return 0;
                }
                // Text such as "7.5", or a value outside int range, throws NumberFormatException,
                // which is rethrown as JsonSyntaxException so Gson reports a parse error.
                return Integer.valueOf(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }

        }

        @Override
        public void write(com.google.gson.stream.JsonWriter out, Number value) throws IOException {
            out.value(value);
        }
    };


    public static final TypeAdapter<Number> LONG = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            }
            // Reads the number or string as text. Text that is not a long is tried as a
            // "yyyy-MM-dd HH:mm:ss" time, and whatever DateUtils.parseTime returns becomes the
            // value. JSON null gives 0.
            String val = in.nextString();
            long longNumber;
            try {
                longNumber = Long.valueOf(val);

            } catch (NumberFormatException ex) {
                //json 转换失败尝试 时间和 转换
                longNumber = DateUtils.parseTime(val, "yyyy-MM-dd HH:mm:ss");

            }
            return longNumber;
        }


        @Override
        public void write(com.google.gson.stream.JsonWriter out, Number value) throws IOException {
            out.value(value);

        }
    };


    public static final TypeAdapter<Boolean> BOOLEAN = new TypeAdapter<Boolean>() {
        @Override
        public Boolean read(JsonReader in) throws IOException {
            // Accepts real booleans; numbers, where any nonzero value is true (2 gives true, 0
            // gives false); and strings through parseBoolean. JSON null is returned as null.
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    return in.nextInt() != 0;
                case STRING:
                    return parseBoolean(in.nextString());
                default:
                    throw new JsonParseException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }

        // Empty text is false, "true" in any case is true, and "0" or "false" in any case is
        // false. Any other text, such as "1", "no" or "yes", counts as true.
        public boolean parseBoolean(String boolStr) {
            if (TextUtils.isEmpty(boolStr)) {
                return false;
            }
            if (boolStr.equalsIgnoreCase("true")) {
                return true;
            }
            if (boolStr.equals("0") || boolStr.equalsIgnoreCase("false")) {
                return false;
            }
            return true;
        }


        @Override
        public void write(com.google.gson.stream.JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }
    };

    /**
     * Pairs an int form with a way to rebuild an E from a raw id string.
     */
    public interface Codec<E> {
        int serialize();

        E deserialize(String rawId);
    }


    /**
     * Writes a Date as epoch milliseconds, so a Date one second after the epoch becomes 1000.
     */
    static public class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTime());
        }
    }

    static public class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
            // Expects a numeric primitive holding epoch milliseconds; objects, arrays or
            // non-numeric text throw.
            long time = json.getAsJsonPrimitive().getAsLong();
            return new Date(time);
        }
    }

    /**
     * Kept after create so callers can build further Gson instances from the same configuration.
     */
    private static GsonBuilder gsonBuilder;
    private static Gson gson;

    static {
        gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(String.class, STRING);
        gsonBuilder.registerTypeAdapter(int.class, INTEGER);
        gsonBuilder.registerTypeAdapter(long.class, LONG);
        gsonBuilder.registerTypeAdapter(boolean.class, BOOLEAN);
        // Because a serializer and a deserializer are registered for Date, dates travel as
        // numbers, not as formatted text.
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer()).setDateFormat(DateFormat.LONG);
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
        gsonBuilder.enableComplexMapKeySerialization();
        try {
            // Reads GsonBuilder's private instanceCreators map by reflection, so the collection
            // factory builds collections with the same custom creators as the builder. If this
            // lookup fails, the exception is only logged and neither factory is registered, so
            // doAfterDeserialize callbacks would not run.
            Field f = gsonBuilder.getClass().getDeclaredField("instanceCreators");
            f.setAccessible(true);
            Map<Type, InstanceCreator<?>> val = (Map<Type, InstanceCreator<?>>) f.get(gsonBuilder);
            gsonBuilder.registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(val)));
            gsonBuilder.registerTypeAdapterFactory(new DeserializeActionFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Built once here; builder changes made after this line never reach the shared instance.
        gson = gsonBuilder.create();
    }

    public static Gson getGson() {
        return gson;
    }

    public static GsonBuilder getGsonBuilder() {
        return gsonBuilder;
    }

    /**
     * Parses with the shared Gson, so all the lenient rules above apply. Null input gives null,
     * and malformed JSON throws JsonSyntaxException.
     */
    public static <T> T toBean(String json, Class<T> clazz) throws
            JsonSyntaxException {
        return gson.fromJson(json, clazz);
    }

}
