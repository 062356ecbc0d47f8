/*
 * Turns a list into Base64 text and back through Java object streams, so the list and its elements
 * must be Serializable. deserialize reads back what serialize wrote.
 */
package com.zenleria.LightCleaner.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Stores a list in SharedPreferences as text: Java serialization, then Base64.
 */
public class ListSerializer {

    public static String serialize(List<?> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(list);
        } finally {
            // Closing flushes the object stream's buffer into bytes. toByteArray is called only
            // after the close, since otherwise the encoded text could be cut short.
            out.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads back a list written by serialize. Text that holds no list, such as the "" default
     * of an unset preference, throws an IOException.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deserialize(String text) throws IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            // The cast is unchecked, so elements of another type fail only later, with
            // ClassCastException where they are used.
            return (List<T>) in.readObject();
        } finally {
            in.close();
        }
    }
}
