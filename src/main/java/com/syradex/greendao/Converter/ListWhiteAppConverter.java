/*
 * Stores a list of WhiteAppInfoData in one text column as a Gson JSON array and rebuilds the typed
 * list on read. A null list gives a null column, and a null column gives back null.
 */
package com.syradex.greendao.Converter;

import com.syradex.bean.anti.WhiteAppInfoData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListWhiteAppConverter implements PropertyConverter<List<WhiteAppInfoData>, String> {
    @Override
    public List<WhiteAppInfoData> convertToEntityProperty(String dbValue) {
        if (dbValue == null) {
            return null;
        }
        // The anonymous TypeToken carries the element type so Gson creates WhiteAppInfoData
        // objects.
        Type listType = new TypeToken<List<WhiteAppInfoData>>() {}.getType();
        return new Gson().fromJson(dbValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<WhiteAppInfoData> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
