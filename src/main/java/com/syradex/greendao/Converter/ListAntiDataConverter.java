/*
 * Stores a list of AntiTimeSlotData in one text column as a Gson JSON array and rebuilds the list
 * when a row is read. A null list is written as a null column, and a null column reads back as
 * null.
 */
package com.syradex.greendao.Converter;

import com.syradex.bean.AntiTimeSlotData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListAntiDataConverter implements PropertyConverter<List<AntiTimeSlotData>, String> {
    @Override
    public List<AntiTimeSlotData> convertToEntityProperty(String dbValue) {
        if (dbValue == null) {
            return null;
        }
        // The anonymous TypeToken keeps the generic element type, so Gson builds AntiTimeSlotData
        // objects instead of generic maps.
        Type listType = new TypeToken<List<AntiTimeSlotData>>() {}.getType();
        return new Gson().fromJson(dbValue, listType);
    }
    @Override
    public String convertToDatabaseValue(List<AntiTimeSlotData> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
