/*
 * Keeps string values as files in one directory, capped by total bytes and file count, and evicts
 * the least recently written file when a new one would go over a cap. put writes a value's UTF-8
 * bytes to a file named from the key's hash and hands that file to the inner FileEvictor. The
 * evictor keeps per-file timestamps and atomic byte and file totals, which it shares with a
 * background thread that counts files already on disk. listValues reads every file back and uses
 * ExpiringValue to drop and delete entries whose header marks them expired.
 */
package com.tl.commonlibrary.storage.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {
    /**
     * Registry keyed by absolute directory path plus "_" and the process id, so each directory
     * yields one shared DiskCache per process.
     */
    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();

    public static DiskCache forContext(Context context, String cacheName) {
        // Uses a subdirectory of the context's cache directory, a 50,000,000-byte size limit and
        // Integer.MAX_VALUE as the file-count limit.
        return forDirectory(new File(context.getCacheDir(), cacheName), 50000000, Integer.MAX_VALUE);
    }

    public static DiskCache forDirectory(File directory, long maxCapacity, int maxCount) {

        // File plus String uses the absolute file's path, so this lookup key equals the key stored
        // below. A later call for the same directory returns the existing instance and ignores the
        // new limits.
        DiskCache instance = instances.get(directory.getAbsoluteFile() + getProcessKey());
        if (instance == null) {
            instance = new DiskCache(directory, maxCapacity, maxCount);
            instances.put(directory.getAbsolutePath() + getProcessKey(), instance);
        }

        return instance;
    }

    private static String getProcessKey() {
        return "_" + android.os.Process.myPid();
    }

    private FileEvictor store;

    private DiskCache(File directory, long maxCapacity, int maxCount) {

        if (!directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + directory.getAbsolutePath());
        }
        store = new FileEvictor(directory, maxCapacity, maxCount);

    }

    /**
     * Stores value verbatim and overwrites anything stored under a key with the same hashCode;
     * readEntry only honours an expiry header if it is already part of value.
     */
    public void put(final String key, String value) {
        File file = store.fileFor(key);
        // Taking the old file out of the tallies before overwriting it keeps totalSize and
        // fileCount from counting it twice.
        store.forgetFile(file);
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(value.getBytes(Charset.forName("UTF-8")));
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                written = false;
                e.printStackTrace();
            }
            // Runs in finally; the file is tallied and timestamped only when the write succeeded.
            if (written) {
                store.recordFile(file);
            } else {
                file.delete();
            }

        }

    }

    /**
     * Returns the file's text without its expiry header. An expired entry is deleted and yields
     * null; a missing or unreadable file also yields null, and an unreadable one stays on disk.
     */
    private String readEntry(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[fis.available()];

            fis.read(data);
            String result = new String(data);
            fis.close();
            if (!ExpiringValue.isExpired(result)) {
                return ExpiringValue.unwrap(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        deleteFile(file);
        return null;
    }

    /**
     * Holds one element per file, in directory listing order; expired or unreadable entries appear
     * as null rather than being skipped.
     */
    public ArrayList<String> listValues() {
        ArrayList<String> values = new ArrayList<String>();
        File[] files = store.listFiles();
        if (files != null) {
            for (File file : files) {
                values.add(readEntry(file));
            }
        }
        return values;
    }

    /**
     * The file leaves the tallies before the delete is attempted, whether or not the delete
     * succeeds.
     */
    public boolean deleteFile(File f) {
        return store.deleteFile(f);
    }


    public void clear() {
        this.store.clearAll();
    }

    /**
     * Tracks each cached file's last write time and the running byte and file totals, and evicts
     * the oldest files to make room for a new one. recordFile, forgetFile and clearAll synchronize
     * on the evictor, the same lock the startup scan takes.
     */
    public class FileEvictor {

        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        /**
         * Its key set is the set of tracked files, and its values set the eviction order.
         * Iterating it still requires holding the map's own lock.
         */
        private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File, Long>());

        protected File directory;

        private FileEvictor(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExisting();
        }

        /**
         * Runs on a background thread, so existing files are not counted until the scan finishes.
         */
        private void scanExisting() {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Holding the evictor lock keeps recordFile, forgetFile and clearAll from
                    // interleaving with the totals update.
                    synchronized (FileEvictor.this) {
                        File[] existingFiles = directory.listFiles();

                        if (existingFiles != null) {
                            int existingCount = 0;
                            int existingSize = 0;

                            for (File file : existingFiles) {
                                // A file that a put recorded before the scan got the lock is
                                // skipped, so it is not counted twice.
                                if (timestamps.containsKey(file)) {
                                    continue;
                                }
                                existingSize += sizeOf(file);
                                existingCount++;
                                // The modification time serves as the write time; recordFile sets
                                // lastModified, so eviction order carries over when the directory
                                // is scanned again.
                                timestamps.put(file, file.lastModified());

                            }

                            totalSize.addAndGet(existingSize);
                            fileCount.addAndGet(existingCount);
                        }
                    }
                }
            }).start();
        }

        /**
         * Runs after a successful write: it trims by count, then by size, then adds the file with
         * the current time.
         */
        private synchronized void recordFile(File file) {
            forgetFile(file);

            // Each pass evicts the oldest file and then lowers the count. With maxCount 3 and 3
            // files, 4 > 3 evicts once, the count drops to 2, 3 > 3 ends the loop, and the
            // increment below restores 3.
            for (int numFiles = fileCount.get(); numFiles + 1 > maxCount; numFiles = fileCount.addAndGet(-1)) {
                long bytesFreed = evictOldest();
                totalSize.addAndGet(-bytesFreed);

            }
            fileCount.addAndGet(1);

            // increment size tally and evict LRU entries if we are over capacity limit
            long length = sizeOf(file);
            long bytesFreed;
            // Evicts until the new file fits or nothing is tracked. For example, with maxSize 100,
            // a total of 90 and a new 30-byte file, 120 > 100 evicts a 25-byte file, 65 + 30 fits,
            // and the add below leaves 95.
            for (long currentSize = totalSize.get(); currentSize + length > maxSize
                    && !timestamps.isEmpty(); currentSize = totalSize.addAndGet(-bytesFreed)) {

                bytesFreed = evictOldest();
            }
            totalSize.addAndGet(length);

            // record the timestamp on the file and in the map
            Long timestamp = System.currentTimeMillis();
            file.setLastModified(timestamp);
            timestamps.put(file, timestamp);

        }

        private File fileFor(String key) {
            // The name is the key's decimal hashCode, so distinct keys with equal hash codes share
            // one file.
            return new File(directory, key.hashCode() + "");
        }

        private boolean deleteFile(File f) {
            forgetFile(f);
            return f.delete();
        }

        private synchronized void forgetFile(File file) {
            // Only a tracked file changes the totals, so put's call followed by recordFile's
            // adjusts them once.
            if (timestamps.remove(file) != null) {
                totalSize.addAndGet(-sizeOf(file));
                fileCount.addAndGet(-1);
            }
        }


        /**
         * Clears the cache. Deletes all cached files from disk.
         */
        private synchronized void clearAll() {
            timestamps.clear();
            this.totalSize.set(0);
            this.fileCount.set(0);

            // Deletes every file in the directory, including files the startup scan has not
            // recorded yet.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {

                    file.delete();
                }
            }

        }

        public File[] listFiles() {
            return directory.listFiles();
        }


        /**
         * Evict the least recently updated file.
         *
         * @return The number of bytes freed.
         */
        private long evictOldest() {
            // return 0 if there's no files
            if (timestamps.isEmpty()) {
                return 0;
            }

            // find oldest and initialize fileToEvict to first encountered
            Set<Map.Entry<File, Long>> entries = timestamps.entrySet();
            File fileToEvict = null;
            // A synchronizedMap's views must be iterated under the map's own lock. The loop is a
            // linear search for the smallest timestamp.
            synchronized (timestamps) {

                Long oldestTime = null;

                for (Map.Entry<File, Long> entry : entries) {
                    if (fileToEvict == null) {
                        fileToEvict = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long entryTime = entry.getValue();
                        if (entryTime < oldestTime) {
                            fileToEvict = entry.getKey();
                            oldestTime = entryTime;
                        }
                    }
                }
            }

            // The size is measured before deleting, because length() of a deleted file is 0.
            long bytesFreed = sizeOf(fileToEvict);
            // The entry is dropped only once the file is gone; the measured size is returned
            // either way.
            if (fileToEvict.delete() || !fileToEvict.exists()) {
                timestamps.remove(fileToEvict);
            }

            return bytesFreed;
        }

        private long sizeOf(File file) {
            return file.length();
        }
    }

    /**
     * Parses an optional header in front of a stored value: 13 bytes of base time in milliseconds,
     * a '-' at byte 13, then the maximum age in seconds up to the first space, then the payload.
     * For example, "0000000001000-5 abc" has base 1000, age 5 and payload "abc".
     */
    private static class ExpiringValue {
        private static boolean isExpired(String stringValue) {
            return isExpiredBytes(stringValue.getBytes(Charset.forName("UTF-8")));
        }

        private static boolean isExpiredBytes(byte[] transformedBytes) {
            String[] split = split(transformedBytes);
            if (split == null || split.length != 2) {
                return false;
            }
            String expireTimeValue = split[0];
            // Strips the padding zeros before parsing, so "0000000001000" becomes "1000".
            while (expireTimeValue.startsWith("0")) {
                expireTimeValue = expireTimeValue.substring(1, expireTimeValue.length());
            }
            long expireTime = Long.parseLong(expireTimeValue);
            long maxAge = Long.parseLong(split[1]);
            // For the example above, the entry counts as expired once the current time exceeds
            // 1000 + 5 * 1000 = 6000.
            if (System.currentTimeMillis() > expireTime + maxAge * 1000L) {
                return true;
            }
            return false;
        }

        private static String unwrap(String stringValue) {
            if (stringValue != null) {
                byte[] value = stringValue.getBytes(Charset.forName("UTF-8"));
                if (hasHeader(value)) {
                    return stringValue.substring(stringValue.indexOf(' ') + 1, stringValue.length());
                }
            }
            return stringValue;
        }

        private static boolean hasHeader(byte[] bytesValue) {
            // A header needs at least 16 bytes: 13 time bytes, the dash, one age byte and the
            // space.
            if (bytesValue == null || bytesValue.length <= 15) {
                return false;
            }

            if (bytesValue[13] != '-') {
                return false;
            }

            // The first space must come after index 14 so that the age field holds at least one
            // byte; the bytes are not checked for being digits.
            if (indexOfByte(bytesValue, ' ') <= 14) {
                return false;
            }

            return true;
        }

        private static String[] split(byte[] bytesValue) {
            if (hasHeader(bytesValue)) {
                return new String[]{new String(copyRange(bytesValue, 0, 13)),
                        new String(copyRange(bytesValue, 14, indexOfByte(bytesValue, ' ')))};

            }
            return null;
        }

        private static int indexOfByte(byte[] value, char byteValue) {
            for (int i = 0; i < value.length; i++) {
                if (value[i] == byteValue) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Copies original[start, end) into a new array of end - start bytes; if end runs past the
         * array, the tail of the copy stays zero.
         */
        private static byte[] copyRange(byte[] original, int start, int end) {
            int originalLength = original.length;
            if (start > end) {
                throw new IllegalArgumentException(start + " > " + end);
            }
            byte[] copy = new byte[end - start];
            int length = Math.min(originalLength - start, end - start);
            System.arraycopy(original, start, copy, 0, length);
            return copy;
        }
    }

}
