/*
 * Keeps string entries as files in one directory, one file per key, and bounds the directory by
 * total bytes and file count. open() hands out one shared instance per directory and process id,
 * and each instance delegates bookkeeping to an inner FileStore that tracks sizes, a file count
 * and per-file stamps, evicting the oldest stamped files when a new write would exceed a limit. On
 * read, text may start with a header of a 13-digit millisecond timestamp, a dash and a lifespan in
 * seconds; expired files are deleted, and the header is stripped from live ones.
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

/**
 * 描述 基于文件的缓存存储
 */
public class FileCache {
    /**
     * Keyed by absolute directory path plus "_" and the process id, so repeated opens of one
     * directory share one instance and its counters.
     */
    private static Map<String, FileCache> instances = new HashMap<>();

    public static FileCache open(Context context, String fileName) {
        //50M
        return open(new File(context.getCacheDir(), fileName), 50000000L, Integer.MAX_VALUE);
    }

    public static FileCache open(File directory, long maxBytes, int maxFiles) {
        // A File concatenated with a String yields its path, so this key matches the
        // getAbsolutePath() key used by put below.
        FileCache instance = instances.get(directory.getAbsoluteFile() + pidSuffix());
        if (instance == null) {
            instance = new FileCache(directory, maxBytes, maxFiles);
            instances.put(directory.getAbsolutePath() + pidSuffix(), instance);
        }
        return instance;
    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private FileStore store;

    private FileCache(File directory, long maxBytes, int maxFiles) {
        // Throws RuntimeException when the directory is missing and cannot be created.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + directory.getAbsolutePath());
        }
        store = new FileStore(directory, maxBytes, maxFiles);
    }

    /**
     * Replaces the entry for fileName with content encoded as UTF-8, stored verbatim; for it to
     * expire, the content itself must start with the timestamp-lifespan header.
     */
    public void write(String fileName, String content) {

        File file = store.fileFor(fileName);
        // Deleting first removes the old file's size and count from the totals, so admit() below
        // does not count the entry twice.
        store.deleteFile(file);
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes(Charset.forName("UTF-8")));
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    written = false;
                    e.printStackTrace();
                }
            }
            // Runs in finally; a failed write is deleted rather than counted and stamped.
            if (written) {
                store.admit(file);
            } else {
                file.delete();
            }
        }
    }

    /**
     * Returns the text with any expiry header removed, or null when the file is missing, reading
     * throws, or the header shows it expired, in which case the file is deleted first. Text
     * without a valid header never expires.
     */
    private String read(File file) {
        String result = null;

        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                String in;
                try {
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    in = new String(buffer);
                } finally {
                    inputStream.close();
                }

                // Example: "0000000001000-60 abc" has timestamp 1000 and lifespan 60 s, so it is
                // expired once the clock passes 61000 ms; before that the caller gets "abc".
                if (!Expiry.isExpired(in)) {
                    return Expiry.stripPrefix(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
            // expired cached data, clean up
            remove(file);
        }

        return result;
    }

    /**
     * Reads every file in the directory through read(), so expired files are deleted along the way
     * and missing, unreadable or expired ones appear as null elements.
     */
    public ArrayList<String> readAll() {
        ArrayList<String> res = new ArrayList<String>();
        File[] files = store.listFiles();
        if (files != null) {
            for (File f : files) {
                res.add(read(f));
            }
        }
        return res;
    }

    /**
     * Deletes the file, subtracting it from the totals only if it was tracked; returns whether the
     * delete succeeded.
     */
    public boolean remove(File file) {
        return store.deleteFile(file);
    }

    public void clear() {
        store.clear();
    }

    /**
     * Only files put in modTimes, by admit() or the startup scan, can be picked for eviction.
     */
    public class FileStore {
        protected File directory;
        private final long maxBytes;
        private final int maxFiles;
        private final AtomicLong totalBytes;
        private final AtomicInteger fileCount;
        /**
         * Synchronized because the scan thread and callers use it concurrently; iteration still
         * needs the explicit lock taken in evictOldest().
         */
        private final Map<File, Long> modTimes = Collections.synchronizedMap(new HashMap<File, Long>());

        private FileStore(File directory, long maxBytes, int maxFiles) {
            this.directory = directory;
            this.maxBytes = maxBytes;
            this.maxFiles = maxFiles;

            totalBytes = new AtomicLong();
            fileCount = new AtomicInteger();

            // Counting runs on a background thread, so totals omit existing files until it finishes.
            scanExisting();
        }

        /**
         * Skips files admit() already tracks, stamps each other file with its lastModified, and
         * adds the totals in one step after the loop.
         */
        private void scanExisting() {
            new Thread(new Runnable() {
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int totalFiles = 0;
                        int totalBytes = 0;
                        for (File file : files) {
                            if (modTimes.containsKey(file)) {
                                continue;
                            }
                            totalBytes += sizeOf(file);
                            totalFiles += 1;
                            modTimes.put(file, file.lastModified());
                        }

                        FileStore.this.totalBytes.addAndGet(totalBytes);
                        FileStore.this.fileCount.addAndGet(totalFiles);
                    }
                }
            }).start();

        }

        /**
         * First evicts oldest files until one more fits under maxFiles, then until its size fits
         * under maxBytes, then counts it and stamps it with the current time on disk and in
         * modTimes. Example: maxFiles 3 with 3 counted evicts one, drops to 2, then counts back up
         * to 3.
         */
        private void admit(File file) {
            // FIXME make this thread-safe
            int currentFiles = fileCount.get();
            while (currentFiles + 1 > maxFiles) {
                long bytesFreed = evictOldest();
                totalBytes.addAndGet(-bytesFreed);
                currentFiles = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            long expectedSize = sizeOf(file);
            long currentBytes = totalBytes.get();
            while (currentBytes + expectedSize > maxBytes) {
                // With nothing left to evict, the file is admitted even if it alone exceeds
                // maxBytes.
                if (modTimes.isEmpty()) {
                    break;
                }
                long bytesFreed = evictOldest();
                currentBytes = totalBytes.addAndGet(-bytesFreed);
            }
            totalBytes.addAndGet(expectedSize);

            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            modTimes.put(file, now);
        }

        private long sizeOf(File file) {
            return file.length();
        }

        private File fileFor(String url) {
            // The name is the key's String.hashCode(), so keys with equal hash codes, such as "Aa"
            // and "BB" (both 2112), share one file.
            return new File(directory, String.valueOf(url.hashCode()));
        }

        private boolean deleteFile(File file) {
            // Size is read before deleting, since a deleted file's length is 0.
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted && modTimes.remove(file) != null) {
                totalBytes.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * 清空指定目录下所有的文件
         */
        private void clear() {
            // Counters are reset before deleting, so a file whose delete fails stays on disk but
            // is no longer counted or evictable.
            modTimes.clear();
            totalBytes.set(0L);
            fileCount.set(0);

            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        public File[] listFiles() {
            return directory.listFiles();
        }

        /**
         * Finds the smallest stamp by linear scan and returns the victim's size read before
         * deletion, or 0 when nothing is tracked; counters are left to the caller.
         */
        private long evictOldest() {
            if (modTimes.isEmpty())
                return 0;
            File oldest = null;
            Long leastRecent = null;

            Set<Map.Entry<File, Long>> timeEntries = modTimes.entrySet();
            synchronized (modTimes) {
                for (Map.Entry<File, Long> entry : timeEntries) {
                    if (oldest == null) {
                        oldest = entry.getKey();
                        leastRecent = entry.getValue();
                    } else {
                        Long lastModified = entry.getValue();
                        if (lastModified < leastRecent) {
                            oldest = entry.getKey();
                            leastRecent = lastModified;
                        }
                    }
                }
            }

            long fileSize = sizeOf(oldest);
            if (oldest.delete()) {
                modTimes.remove(oldest);
            }
            return fileSize;
        }
    }

    /**
     * Parses the optional header: 13 timestamp digits in milliseconds at indexes 0 to 12, a dash
     * at 13, then a lifespan in seconds up to the first space.
     */
    private static class Expiry {

        private static boolean isExpired(String input) {
            return isExpired(input.getBytes(Charset.forName("UTF-8")));
        }

        /**
         * Check if cached data is still valid If stored timestamp + lifeTime > current timestamp, then data is not too
         * old
         *
         * @return true data is expired, false otherwise
         */
        private static boolean isExpired(byte[] input) {
            String[] parts = splitHeader(input);
            // Data without a valid header is treated as never expiring.
            if (parts == null || parts.length != 2) {
                return false;
            }

            long timestamp;
            long lifeSpan;

            String tmp = parts[0];

            // Leading zeros are dropped before parsing, so "0000000001000" becomes 1000.
            while (tmp.startsWith("0")) {
                tmp = tmp.substring(1, tmp.length());
            }

            timestamp = Long.parseLong(tmp);
            tmp = parts[1];
            lifeSpan = Long.parseLong(tmp);

            // The lifespan is in seconds and is scaled to milliseconds before comparing with the
            // clock.
            if (System.currentTimeMillis() > (timestamp + (lifeSpan * 1000))) {
                return true;
            }

            return false;
        }

        /**
         * Strips expiry date from the cached data
         *
         * @return data without the header if original string did contain expiry date format; data, otherwise
         */
        private static String stripPrefix(String data) {
            // Cuts through the first space only when the header is valid; other text and null are
            // returned unchanged.
            return data != null && hasValidHeader(data.getBytes(Charset.forName("UTF-8"))) ? data.substring(
                    data.indexOf(' ') + 1, data.length()) : data;
        }

        /**
         * Checks if the cached data was encoded with the timestamp header
         *
         * @return true if it's a valid header, false otherwise
         */
        private static boolean hasValidHeader(byte[] input) {
            // Needs more than 15 bytes, a dash at index 13 and the first space after index 14, so
            // the lifespan has at least one character.
            return input != null && input.length > 15 && input[13] == '-' && indexOf(input, ' ') > 14;
        }

        /**
         * Splits byte array into timestamp and lifespan coded parts Format: timestamp-lifespan data
         *
         * @return String array containing timestamp and lifespan; null if cache didn't contain header info
         */
        private static String[] splitHeader(byte[] input) {
            if (hasValidHeader(input)) {
                // Bytes 0 to 12 form the timestamp; bytes from 14 up to the first space form the
                // lifespan.
                String header = new String(copyRange(input, 0, 13));
                String expiryTime = new String(copyRange(input, 14, indexOf(input, ' ')));

                return new String[] { header, expiryTime };
            } else {
                return null;
            }
        }

        /**
         * Find first index of a given character inside byte array
         *
         * @return index of a divider
         */
        private static int indexOf(byte[] input, char divider) {
            for (int i = 0; i < input.length; i++) {
                if (input[i] == divider) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Copy specified range of bytes inside byte array into another one
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            // Throws when to is before from.
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
            return copy;
        }
    }
}
