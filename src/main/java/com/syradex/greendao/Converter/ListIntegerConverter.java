/*
 * Stores a list of Integer in one text column as a JSON array such as [3,7] and parses it back
 * with Gson. Null maps to null in both directions.
 */
package com.syradex.greendao.Converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListIntegerConverter implements PropertyConverter<List<Integer>, String> {
    @Override
    public List<Integer> convertToEntityProperty(String dbValue) {
        if (dbValue == null) {
            return null;
        }
        // The TypeToken makes Gson produce Integer elements; without it, numbers would come back
        // as Double.
        Type listType = new TypeToken<List<Integer>>() {}.getType();
        return new Gson().fromJson(dbValue, listType);
    }
    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
