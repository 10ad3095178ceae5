/*
 * Wraps java.io file work in static helpers that report the failures they catch as false, null or
 * an empty list rather than exceptions. Delete, copy and read/write share small pieces: copy
 * streams bytes for both copyFile and readText, and writeFile goes through writeBytes. Two more
 * helpers check free space and turn file or content uris into file paths through the MediaStore
 * data column.
 */
package com.solrino.library.utils.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** Reading, writing, copying and deleting files. */
public final class FileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private FileUtils() {
    }

    public static boolean exists(String path) {
        // True for folders as well; a null or empty path gives false without touching the disk.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        // Only a regular file passes; a folder at path gives false.
        return exists(path) && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            // Nothing to delete counts as success, including a null file.
            return true;
        }
        // Children go first because File.delete fails on a non-empty folder; listFiles is null for
        // a plain file, so files skip the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child's failure isn't returned here, but it leaves the folder non-empty, so
                // the final delete returns false.
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        // Unlike delete(File), a null or empty path gives false.
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteDir(File dir) {
        return delete(dir);
    }

    public static boolean deletePath(String path) {
        return delete(path);
    }

    public static boolean deleteRecursively(File file) {
        return delete(file);
    }

    /** The files (not folders) in dir; empty when there are none. */
    public static List<File> listFiles(String dir) {
        List<File> result = new ArrayList<>();
        // Not recursive and not sorted; a missing path or a plain file gives an empty list, not
        // null.
        File[] files = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    /** Copies from to to, making to's folder; true when it worked. */
    public static boolean copyFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || !new File(from).isFile()) {
            return false;
        }
        // Copying a file onto itself returns at once: opening the FileOutputStream would truncate
        // the source before it was read.
        if (new File(from).getAbsolutePath().equals(new File(to).getAbsolutePath())) {
            return true;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null) {
            // The result of mkdirs is ignored; if the folder can't be made, opening the output
            // throws and the copy returns false.
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            // Removes the partial copy, so a failed call leaves no half-written target.
            target.delete();
            return false;
        }
    }

    /**
     * Streams in 8 KB chunks until the end of the stream; closing is left to the callers'
     * try-with-resources.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** The text of dir/name in UTF-8; null when it can't be read. */
    public static String readFile(String dir, String name) {
        return readText(new File(dir, name));
    }

    public static String readFileContent(String dir, String name) {
        return readFile(dir, name);
    }

    public static String readText(String dir, String name) {
        return readFile(dir, name);
    }

    private static String readText(File file) {
        // Folders and missing files give null before anything is opened; the whole file is held in
        // memory.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes content to dir/name in UTF-8, making dir; true when it worked. */
    public static boolean writeFile(String dir, String name, String content) {
        new File(dir).mkdirs();
        // A null content writes an empty file, and an existing file is overwritten.
        return writeBytes(content == null ? new byte[0] : content.getBytes(UTF_8), new File(dir, name).getPath());
    }

    public static boolean writeBytes(byte[] bytes, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The object serialized in the file at path; null when there is none or it can't be read. */
    public static Object readObject(String path) {
        if (!isFileExist(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // The caller must cast the result; a class not present in this app raises
            // ClassNotFoundException and so gives null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private static long freeBytes() {
        File dir = Environment.getExternalStorageDirectory();
        // Falls back to the data directory when external storage has no folder.
        if (dir == null || !dir.exists()) {
            dir = Environment.getDataDirectory();
        }
        StatFs stat = new StatFs(dir.getPath());
        // Bytes available to apps, which can be fewer than the raw free bytes.
        return stat.getAvailableBytes();
    }

    /** True when external storage has more than bytes free. */
    public static boolean hasEnoughSpace(long bytes) {
        // Strictly more: 100 MB free with 100 MB asked returns false.
        return freeBytes() > bytes;
    }

    public static boolean hasFreeSpace(long bytes) {
        return hasEnoughSpace(bytes);
    }

    /** The file path behind a file or content uri; null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids read "type:rest": "primary:DCIM/a.jpg" becomes the external storage
            // folder plus "/DCIM/a.jpg"; ids that don't split into exactly two parts give null.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && parts.length == 2
                    && "primary".equalsIgnoreCase(parts[0])) {
                return Environment.getExternalStorageDirectory() + "/" + parts[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && parts.length == 2) {
                // An id like "video:42" queries the video table for _id 42; any type other than
                // video or audio, images included, uses the images table.
                Uri contentUri = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return dataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
            return null;
        }
        // A plain content uri is asked for its data column directly.
        return dataColumn(context, uri, null, null);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        // A null cursor is allowed in try-with-resources, which skips closing it.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no data column; that and any
                // query failure are caught as RuntimeException and give null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
