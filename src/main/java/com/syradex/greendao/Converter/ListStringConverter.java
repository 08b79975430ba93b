/*
 * Stores a list of String in one text column as a JSON array and parses it back with Gson. Null
 * stays null in both directions.
 */
package com.syradex.greendao.Converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListStringConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String dbValue) {
        if (dbValue == null) {
            return null;
        }
        Type listType = new TypeToken<List<String>>() {}.getType();
        return new Gson().fromJson(dbValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        // For example, a list holding a and b is written as ["a","b"], and reading that text
        // returns the same two strings.
        return new Gson().toJson(entityProperty);
    }
}
