/*
 * Converts between a list of AntiTimeSlotData and a JSON text column by the same rules as
 * ListAntiDataConverter. It writes a Gson array and parses it back with the element type kept, and
 * a null value stays null either way.
 */
package com.syradex.greendao.Converter;

import com.syradex.bean.AntiTimeSlotData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListSlotTimeConverter implements PropertyConverter<List<AntiTimeSlotData>, String> {
    @Override
    public List<AntiTimeSlotData> convertToEntityProperty(String dbValue) {
        if (dbValue == null) {
            return null;
        }
        // Gson needs the full generic type here to rebuild each AntiTimeSlotData rather than a
        // map.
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
