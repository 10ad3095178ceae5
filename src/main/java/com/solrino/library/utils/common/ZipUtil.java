/*
 * Streams between files and zip archives through an 8 KB buffer. unzip writes each entry of a
 * ZipInputStream under the target folder and makes folders as needed. zipFiles builds a flat
 * archive from a list of paths. The path overload of unzip only wraps its argument in a File.
 */
package com.solrino.library.utils.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Packs files into zip archives and unpacks them. */
public class ZipUtil {

    protected ZipUtil() {
    }

    public static void unzip(String zipPath, String destDir) throws IOException {
        unzip(new File(zipPath), destDir);
    }

    /** Unpacks zip into destDir; an entry that would land outside destDir stops it. */
    public static void unzip(File zip, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The trailing separator makes the prefix test below match whole folder names, so a
        // sibling such as dest2 does not pass for dest.
        String destPath = dest.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" fails this
                // test; files already written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry; an existing file at that path is overwritten.
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** Packs the files at paths, each under its own name, into the zip at zipPath. */
    public static void zipFiles(List<String> paths, String zipPath) throws IOException {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                // Missing paths and folders are skipped without error, so the archive may hold
                // fewer entries than paths, or none at all.
                if (!file.isFile()) {
                    continue;
                }
                // Only the bare name is stored, so two paths ending in the same name make
                // ZipOutputStream throw on the duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
