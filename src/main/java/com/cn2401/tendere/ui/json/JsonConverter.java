package com.cn2401.tendere.ui.json;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.e;
import com.google.gson.f;
import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.n;
import com.google.gson.o;
import com.google.gson.p;

import java.lang.reflect.Type;

public class JsonConverter {
    private static volatile JsonConverter jsonConverter;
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
    public e buildGson() {
        return new f().
                a(Integer.class, new JsonConverter.IntegerDefaultAdapter()).
                a(int.class, new JsonConverter.IntegerDefaultAdapter()).
                a(Double.class, new JsonConverter.DoubleDefaultAdapter()).
                a(double.class, new JsonConverter.DoubleDefaultAdapter()).
                a(Long.class, new JsonConverter.LongDefaultAdapter()).
                a(long.class, new JsonConverter.LongDefaultAdapter()).
                a(Float.class, new JsonConverter.FloatDefaultAdapter()).
                a(float.class, new JsonConverter.FloatDefaultAdapter()).
                a(String.class, new JsonConverter.StringDefaultAdapter()).
                a();
    }
    /**
     * 解析Float默认值0
     */
    public static class FloatDefaultAdapter implements j<Float>, p<Float> {

        @Override
        public Float deserialize(k json, Type typeOfT, i context) throws JsonParseException {
            try {
                if(json.b().equals("")||json.b().equals("null")||json.b()==null){//如果后台返回""或者null,则返回0
                    return 0.0f;
                }
            }catch(Exception ignore){

            }
            try {
                return json.d();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public k serialize(Float src, Type typeOfSrc, o context) {
            return new n(src);
        }
    }
    /**
     * 解析String默认值""
     */
    public static class StringDefaultAdapter implements j<String>, p<String> {

        @Override
        public String deserialize(k json, Type typeOfT, i context) throws JsonParseException {
            try {
                if(json.b().equals("")||json.b().equals("null")||json.b()==null){//如果后台返回""或者null,则返回""
                    return "";
                }
            }catch(Exception ignore){

            }
            try {
                return json.b();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public k serialize(String src, Type typeOfSrc, o context) {
            return new n(src);
        }
    }
    /**
     * 解析Long默认值0
     */
    public static class LongDefaultAdapter implements j<Long>, p<Long> {

        @Override
        public Long deserialize(k json, Type typeOfT, i context) throws JsonParseException {
            try {
                if(json.b().equals("")||json.b().equals("null")||json.b()==null){//如果后台返回""或者null,则返回0
                    return 0L;
                }
            }catch(Exception ignore){

            }
            try {
                return json.e();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public k serialize(Long src, Type typeOfSrc, o context) {
            return new n(src);
        }
    }
    /**
     * 解析Double默认值0
     */
    public static class DoubleDefaultAdapter implements j<Double>, p<Double> {

        @Override
        public Double deserialize(k json, Type typeOfT, i context) throws JsonParseException {
            try {
                if(json.b().equals("")||json.b().equals("null")||json.b()==null){//如果后台返回""或者null,则返回0
                    return 0.0;
                }
            }catch(Exception ignore){

            }
            try {
                return json.c();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public k serialize(Double src, Type typeOfSrc, o context) {
            return new n(src);
        }
    }
    /**
     * 解析Integer默认值0
     */
    public static class IntegerDefaultAdapter implements j<Integer>, p<Integer> {

        @Override
        public Integer deserialize(k json, Type typeOfT, i context) throws JsonParseException {
            try {
                if(json.b().equals("")||json.b().equals("null")||json.b()==null){//定义为int类型,如果后台返回""或者null,则返回0
                    return 0;
                }
            }catch(Exception ignore){

            }
            try {
                return json.f();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public k serialize(Integer src, Type typeOfSrc, o context) {
            return new n(src);
        }
    }
}
