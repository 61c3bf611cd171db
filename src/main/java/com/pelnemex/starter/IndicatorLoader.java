/*
 * Builds an Indicator object model from a JSON file by reflection, and falls back to a bundled raw
 * resource when the file is missing or cannot be read. load opens the file and passes the stream
 * to readIndicator, which parses it as UTF-8 and gives the root object and a fresh Indicator to
 * fillFields. fillFields walks the public fields recursively, creating nested objects, lists and
 * enum values. It uses a "type"/"instance" wrapper wherever the field declaration does not fix the
 * concrete class. The indicator and any fallback reason come back in a LoadResult.
 */
package com.pelnemex.starter;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

import ru.rallerel.indicator.elements.types.ElementType;
import ru.rallerel.indicator.model.Indicator;
import ru.rallerel.util.SimpleLogger;

public class IndicatorLoader {

    private JsonParser parser = new JsonParser();

    /**
     * A missing or broken file never throws: both cases return the default indicator with a
     * status, and success leaves status and message null. An exception thrown by loadDefault
     * inside the catch block is not caught.
     */
    public LoadResult load(String selectedIndicatorFilePath){
        File currentIndicatorFile = new File(selectedIndicatorFilePath);
        LoadResult result = null;
        if (!currentIndicatorFile.exists()){
            result = new LoadResult(this, loadDefault(), LoadStatus.SelectedIndicatorDoesntExist, null);
        } else {
            InputStream in = null;
            try {
                in = new FileInputStream(currentIndicatorFile);
                result = new LoadResult(this, readIndicator(in), null, null);
            } catch (Exception e){
                if (SimpleLogger.ANDROID_LOG_AVAILABLE){
                    Log.e("TimeStarterLog", "Read problem", e);
                } else {
                    e.printStackTrace();
                }
                // e.toString() keeps the exception class as well as its message, for example the
                // IllegalStateException wrapper from readIndicator.
                result = new LoadResult(this, loadDefault(), LoadStatus.ProblemReadingSelectedIndicator, e.toString());
            } finally {
                // in is still null if the FileInputStream constructor threw. A failed close is
                // ignored because the result is already decided.
                if (in != null){
                    try {
                        in.close();
                    } catch (IOException e) {}
                }
            }
        }
        return result;
    }

    /**
     * Returns null when Android logging is unavailable, so LoadResult.indicator can be null.
     */
    public Indicator loadDefault(){
        Indicator indicator = null;
        if (SimpleLogger.ANDROID_LOG_AVAILABLE){
            InputStream in = Application.instance.getResources().openRawResource(R.raw.icon_clock);
            indicator = readIndicator(in);
            try {
                in.close();
            } catch (IOException e) {}
        }
        return indicator;
    }

    private Indicator readIndicator(InputStream in){
        JsonObject json = null;
        try {
            // getAsJsonObject throws on an array or primitive root.
            json = parser.parse(new BufferedReader(new InputStreamReader(in, "utf-8"))).getAsJsonObject();
            Indicator indicator = new Indicator();
            // The instance is supplied, so the root holds Indicator's fields directly, with no
            // type/instance wrapper.
            fillFields(indicator, json);
            return indicator;
        } catch (Exception e){
            // Every parse or reflection failure becomes an IllegalStateException with the cause
            // attached, which load catches.
            throw new IllegalStateException("Json read problem", e);
        }
    }

    /**
     * Fills the public instance fields of the given object from the parsed JSON.
     * When no instance is given, its class is taken from the "type" attribute and
     * its data from the "instance" attribute.
     */
    private Object fillFields(Object instance, JsonObject json) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return fillFields(instance, json, Object.class);
    }

    /**
     * With a null instance, json must be a wrapper such as {"type":"X","instance":{...}}: the
     * class is resolved and instantiated, and the inner object becomes the field source. Returns
     * the filled object, or the constant itself for an enum type.
     */
    private Object fillFields(Object instance, JsonObject json, Class<?> expectedType) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (instance == null){
            JsonElement typeAttribute = json.get("type");
            if (typeAttribute == null){
                throw new IllegalArgumentException("No type information found in parsed data\n"+json);
            }
            String typeName = typeAttribute.getAsString();
            Class<?> typeClass = null;
            ElementType scriptType = null;
            try {
                // A name that is not an ElementType constant makes valueOf throw, and that
                // exception is swallowed so the name is tried as a class name instead.
                scriptType = ElementType.valueOf(typeName);
            } catch (Exception e){}
            if (scriptType == null){
                // The class is loaded without running static initializers and is checked against
                // expectedType before it is instantiated. ElementType mappings skip this check.
                typeClass = Class.forName(typeName, false, IndicatorLoader.class.getClassLoader());
                if (!expectedType.isAssignableFrom(typeClass)){
                    throw new IllegalArgumentException("Type " + typeName + " is not a " + expectedType.getName() + "\n" + json);
                }
            } else {
                typeClass = scriptType.implementationClass;
            }
            // For enums, "instance" is the constant name: {"type":"E","instance":"A"} returns E.A
            // and no fields are filled.
            if (typeClass.isEnum()){
                Method valueOf = typeClass.getMethod("valueOf", String.class);
                JsonElement instanceAttribute = json.get("instance");
                if (instanceAttribute == null){
                    throw new IllegalArgumentException("No instance information found in parsed data\n"+json);
                }
                String instanceName = instanceAttribute.getAsString();
                return valueOf.invoke(null, instanceName);
            } else {
                Constructor<?> constructor = typeClass.getConstructor();
                instance = constructor.newInstance();
                JsonElement instanceAttribute = json.get("instance");
                if (instanceAttribute == null){
                    throw new IllegalArgumentException("No instance information found in parsed data\n"+json);
                }
                json = instanceAttribute.getAsJsonObject();
            }
        }
        // getFields returns public fields, inherited ones included. Static ones are skipped so
        // class constants are never overwritten.
        Field[] fields = instance.getClass().getFields();
        for (Field field : fields){
            if (!Modifier.isPublic(field.getModifiers()) || Modifier.isStatic(field.getModifiers())){
                continue;
            }
            JsonElement attribute = json.get(field.getName());
            // An absent or JSON-null attribute leaves the value the constructor set.
            if (attribute == null || attribute.isJsonNull()){
                continue;
            }
            // Every element must be a type/instance wrapper checked against the declared element
            // type. A new ArrayList replaces any list the constructor created.
            if (List.class.isAssignableFrom(field.getType())){
                List<Object> list = new ArrayList<Object>();
                Class<?> elementType = listElementType(field);
                JsonArray array = attribute.getAsJsonArray();
                for (int i = 0; i < array.size(); i++){
                    list.add(fillFields(null, array.get(i).getAsJsonObject(), elementType));
                }
                field.set(instance, list);
            } else {
                // Enum fields take the plain constant name, with no wrapper.
                if (Enum.class.isAssignableFrom(field.getType())){
                    Method valueOf = field.getType().getMethod("valueOf", String.class);
                    field.set(instance, valueOf.invoke(null, attribute.getAsString()));
                } else {
                    // Only int, float and boolean are read; other primitive fields, such as long
                    // or double, stay unchanged.
                    if (field.getType().isPrimitive()){
                        if (int.class.equals(field.getType())){
                            field.set(instance, attribute.getAsInt());
                        } else if (float.class.equals(field.getType())){
                            field.set(instance, attribute.getAsFloat());
                        } else if (boolean.class.equals(field.getType())){
                            field.set(instance, attribute.getAsBoolean());
                        }
                    } else if (String.class.equals(field.getType())){
                        field.set(instance, attribute.getAsString());
                    } else {
                        // Abstract classes and interfaces cannot be built from the declared type,
                        // so the JSON names a subtype of the field's type through a wrapper.
                        if (Modifier.isAbstract(field.getType().getModifiers())){
                            field.set(instance, fillFields(null, attribute.getAsJsonObject(), field.getType()));
                        } else {
                            // A concrete type is built with its public no-argument constructor and
                            // filled from a plain object, with no wrapper.
                            Constructor<?> constructor = field.getType().getConstructor();
                            Object fieldInstance = constructor.newInstance();
                            fillFields(fieldInstance, attribute.getAsJsonObject());
                            field.set(instance, fieldInstance);
                        }
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Derives the element class of a List field: List<? extends Shape> gives Shape and
     * List<Map<String,Integer>> gives Map. A raw List or a type variable gives Object.class, which
     * accepts any class name.
     */
    private static Class<?> listElementType(Field field){
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType){
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (arguments.length == 1){
                Type argument = arguments[0];
                if (argument instanceof WildcardType){
                    Type[] upper = ((WildcardType) argument).getUpperBounds();
                    argument = upper.length > 0 ? upper[0] : Object.class;
                }
                if (argument instanceof ParameterizedType){
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class){
                    return (Class<?>) argument;
                }
            }
        }
        return Object.class;
    }
}
