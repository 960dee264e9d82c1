/*
 * Stores Serializable objects on disk, one file per key, with one instance per folder. put
 * serializes the object and then trims the folder, oldest write first, until both the byte limit
 * and the file limit hold. getAsObject deletes a file it cannot read back.
 */
package com.lormetia.soda.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘对象缓存：每个键一份序列化文件；总大小或文件数超出上限时先删最久未写的。
 */
public class DiskCache {
    private static final Map<String, DiskCache> instances = new HashMap<>();

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private DiskCache(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        dir.mkdirs();
    }

    /** The cache kept in [dir]; one instance per folder. */
    public static synchronized DiskCache get(File dir, long maxSize, int maxCount) {
        // Keyed by absolute path, so a later call for the same folder with other limits gets the
        // first instance and keeps its limits.
        String key = dir.getAbsolutePath();
        DiskCache cache = instances.get(key);
        if (cache == null) {
            cache = new DiskCache(dir, maxSize, maxCount);
            instances.put(key, cache);
        }
        return cache;
    }

    /**
     * The file name is the decimal hash code of the key, so any string maps to a usable name.
     */
    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        File file = fileOf(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write leaves no partial file behind and skips the trim.
            file.delete();
            return;
        }
        trim();
    }

    /** The object stored under [key]; null when none or unreadable. */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) total += f.length();
        int count = files.length;
        for (File f : files) {
            // Example: with limits of 100 bytes and 3 files, and files of 60, 30 and 30 bytes, the
            // total of 120 is too large, so the oldest 60-byte file goes, leaving 60 bytes in 2
            // files. An object larger than maxSize is removed too, after the older files.
            if (total <= maxSize && count <= maxCount) break;
            total -= f.length();
            count--;
            f.delete();
        }
    }
}
