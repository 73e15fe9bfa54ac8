/*
 * Keeps a list of objects as one Gson JSON array in a file under the app's files directory. Every
 * method reads the whole file again, and each change writes the whole array back, so nothing is
 * cached between calls. Elements are matched by comparing JSON trees.
 */
package com.evsafen.ui.util;

import com.evsafen.ui.activity.JieUIActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A list of objects kept as JSON in a file of the app's files directory. Objects are compared by
 * their JSON form, so they need no equals.
 */
public class JieLocalData {

    private static final Gson gson = new Gson();
    private final String fileName;

    public JieLocalData(String fileName) {
        this.fileName = fileName;
    }

    public <T> ArrayList<T> getDataList(Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement element : read()) {
            list.add(gson.fromJson(element, type));
        }
        return list;
    }

    public boolean contains(Object object) {
        // Two distinct instances with equal serialised fields count as the same element; changing
        // a field after insert means the stored copy no longer matches.
        return read().contains(gson.toJsonTree(object));
    }

    /**
     * Appends without checking for an equal element, so duplicates can be stored, and remove then
     * takes out only the first.
     */
    public void insert(Object object) {
        JsonArray array = read();
        array.add(gson.toJsonTree(object));
        write(array);
    }

    public void remove(Object object) {
        JsonArray array = read();
        array.remove(gson.toJsonTree(object));
        write(array);
    }

    public void swap(int position1, int position2) {
        JsonArray array = read();
        // Both positions must lie within the stored list, or get throws before write and the file
        // stays unchanged; swap(0, 2) on [A, B, C] stores [C, B, A].
        JsonElement element = array.get(position1);
        array.set(position1, array.get(position2));
        array.set(position2, element);
        write(array);
    }

    private File getFile() {
        return new File(JieUIActivity.appContext.getFilesDir(), fileName);
    }

    private JsonArray read() {
        if (!getFile().exists()) {
            return new JsonArray();
        }
        try (InputStream in = new FileInputStream(getFile())) {
            return JsonParser.parseString(new String(JieIOTools.readAll(in), "UTF-8")).getAsJsonArray();
        } catch (Exception e) {
            JiePrint.print(e);
            return new JsonArray();
        }
    }

    private void write(JsonArray array) {
        try (OutputStream out = new FileOutputStream(getFile())) {
            out.write(array.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            JiePrint.print(e);
        }
    }
}
