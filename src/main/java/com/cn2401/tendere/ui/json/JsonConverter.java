/*
 * Builds Gson instances that read loosely typed server values. For int, long, float and double, in
 * boxed and primitive form, an empty string or the text "null" becomes 0; for String it becomes
 * "". Each adapter first tries reading the element as a string. If that read throws, the exception
 * is ignored and the normal typed read runs. A numeric value that cannot be parsed is rethrown as
 * JsonSyntaxException, and serialization writes the value back as a plain JSON primitive.
 * getJsonConverter returns one lazily created shared instance, while buildGson returns a new Gson
 * on each call.
 */
package com.cn2401.tendere.ui.json;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class JsonConverter {
    private static volatile JsonConverter jsonConverter;
    /**
     * Uses double-checked locking. The volatile field publishes the finished instance to other
     * threads, and the lock lets only one thread create it.
     */
    public static JsonConverter getJsonConverter() {
        if (jsonConverter == null) {
            synchronized (JsonConverter.class) {
                if (jsonConverter == null) {
                    jsonConverter= new JsonConverter();
                }
            }
        }
        return jsonConverter;
    }
    /**
     * Each adapter is registered for both the wrapper and the primitive type, because Gson matches
     * adapters by exact type. A field declared int would otherwise skip IntegerDefaultAdapter.
     */
    public Gson buildGson() {
        return new GsonBuilder().
                registerTypeAdapter(Integer.class, new JsonConverter.IntegerDefaultAdapter()).
                registerTypeAdapter(int.class, new JsonConverter.IntegerDefaultAdapter()).
                registerTypeAdapter(Double.class, new JsonConverter.DoubleDefaultAdapter()).
                registerTypeAdapter(double.class, new JsonConverter.DoubleDefaultAdapter()).
                registerTypeAdapter(Long.class, new JsonConverter.LongDefaultAdapter()).
                registerTypeAdapter(long.class, new JsonConverter.LongDefaultAdapter()).
                registerTypeAdapter(Float.class, new JsonConverter.FloatDefaultAdapter()).
                registerTypeAdapter(float.class, new JsonConverter.FloatDefaultAdapter()).
                registerTypeAdapter(String.class, new JsonConverter.StringDefaultAdapter()).
                create();
    }
    /**
     * 解析Float默认值0
     */
    public static class FloatDefaultAdapter implements JsonDeserializer<Float>, JsonSerializer<Float> {

        @Override
        public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // For example, "" or "null" gives 0.0f, while "2.5" falls through and parses as
                // 2.5f.
                if(json.getAsString().equals("")||json.getAsString().equals("null")||json.getAsString()==null){//如果后台返回""或者null,则返回0
                    return 0.0f;
                }
            }catch(Exception ignore){

            }
            // This runs for ordinary values and for elements whose string read threw. "abc" fails
            // here with NumberFormatException and surfaces as JsonSyntaxException, which aborts
            // the whole fromJson call.
            try {
                return json.getAsFloat();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Float src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the value as a JSON number. A 0 produced on read is not turned back into ""
            // or null.
            return new JsonPrimitive(src);
        }
    }
    /**
     * 解析String默认值""
     */
    public static class StringDefaultAdapter implements JsonDeserializer<String>, JsonSerializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // A JSON number such as 12 comes back as the string "12". Only "" and the literal
                // text "null" map to "".
                if(json.getAsString().equals("")||json.getAsString().equals("null")||json.getAsString()==null){//如果后台返回""或者null,则返回""
                    return "";
                }
            }catch(Exception ignore){

            }
            try {
                return json.getAsString();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the string unchanged, so an "" produced on read is sent back as "".
            return new JsonPrimitive(src);
        }
    }
    /**
     * 解析Long默认值0
     */
    public static class LongDefaultAdapter implements JsonDeserializer<Long>, JsonSerializer<Long> {

        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Follows the same rule as the float adapter: "" or "null" gives 0L.
                if(json.getAsString().equals("")||json.getAsString().equals("null")||json.getAsString()==null){//如果后台返回""或者null,则返回0
                    return 0L;
                }
            }catch(Exception ignore){

            }
            try {
                // A JSON number 12.7 is truncated to 12, but the quoted string "12.7" fails Long
                // parsing and becomes JsonSyntaxException.
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
    /**
     * 解析Double默认值0
     */
    public static class DoubleDefaultAdapter implements JsonDeserializer<Double>, JsonSerializer<Double> {

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if(json.getAsString().equals("")||json.getAsString().equals("null")||json.getAsString()==null){//如果后台返回""或者null,则返回0
                    return 0.0;
                }
            }catch(Exception ignore){

            }
            try {
                // A quoted number such as "3.5" parses to 3.5. Text that is not a number becomes
                // JsonSyntaxException.
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
    /**
     * 解析Integer默认值0
     */
    public static class IntegerDefaultAdapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // The same rule gives 0 for "" or "null", for both Integer and int fields.
                if(json.getAsString().equals("")||json.getAsString().equals("null")||json.getAsString()==null){//定义为int类型,如果后台返回""或者null,则返回0
                    return 0;
                }
            }catch(Exception ignore){

            }
            try {
                // A JSON number 7.9 is truncated to 7, while the quoted string "7" parses to 7 and
                // "7.9" throws.
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
}
