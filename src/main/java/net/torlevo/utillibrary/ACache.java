/*
 * Each value is stored by Java serialization in its own file under the app cache folder. put
 * writes the file, getAsObject reads it back, getAsString narrows the result to a String, and
 * remove deletes the file.
 */
package net.torlevo.utillibrary;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small persistent key/value cache: one file per key in the app's cache folder "ACache". Holds
 * strings (temporary order text) and Serializable objects (the area picker's selection).
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        // Each call returns a new instance, but all instances share the same folder, so a value
        // put through one can be read through another.
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * The folder is created on first use, and the file name is the decimal hash code of the key,
     * so a null key throws.
     */
    private File fileOf(String key) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        File file = fileOf(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            close(out);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // Returns null for a missing or unreadable file, and also when the stored value is not a
        // String.
        return value instanceof String ? (String) value : null;
    }

    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Returns false when the key had no file.
     */
    public boolean remove(String key) {
        return fileOf(key).delete();
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
