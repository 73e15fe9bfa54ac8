package com.evsafen.ui.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * List helpers that read an element's public field by name.
 */
public class JieArrayListTools {

    /**
     * The index of the first element whose field equals value, or -1.
     */
    public static int getObjectIndexByKey(String field, Object value, ArrayList<?> list) {
        for (int i = 0; i < list.size(); i++) {
            Object fieldValue = getFieldValue(list.get(i), field);
            if (fieldValue != null && fieldValue.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static String[] listToStringArray(ArrayList<String> list) {
        return list.toArray(new String[0]);
    }

    /**
     * A new list in ascending order of the field's value; equal values keep their order.
     */
    public static ArrayList<?> orderByKeyList(final String field, ArrayList<?> list) {
        ArrayList<Object> result = new ArrayList<Object>(list);
        Collections.sort(result, new Comparator<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object o1, Object o2) {
                return ((Comparable<Object>) getFieldValue(o1, field)).compareTo(getFieldValue(o2, field));
            }
        });
        return result;
    }

    private static Object getFieldValue(Object object, String field) {
        try {
            return object.getClass().getField(field).get(object);
        } catch (Exception e) {
            throw new IllegalArgumentException(field, e);
        }
    }
}
