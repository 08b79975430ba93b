/*
 * Stores a list of AntiInfoItemData in one text column as a Gson JSON array and parses it back on
 * read. A null list is written as a null column. A null column reads back as a new empty list
 * rather than null, so a row saved without a list loads with an empty one.
 */
package com.syradex.greendao.Converter;

import com.syradex.bean.anti.AntiInfoItemData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListAntiItemDataConverter implements PropertyConverter<List<AntiInfoItemData>, String> {
    @Override
    public List<AntiInfoItemData> convertToEntityProperty(String dbValue) {
        if (dbValue == null) {
            return new ArrayList<>();
        }
        // The captured type makes Gson create AntiInfoItemData elements.
        Type listType = new TypeToken<List<AntiInfoItemData>>() {}.getType();
        return new Gson().fromJson(dbValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<AntiInfoItemData> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
