/*
 * Extracts zip archives into a folder. unZip wraps upZipFile and only prints its IOException.
 * upZipFile walks the entries, checks that each resolved path stays inside the folder, then
 * creates directories or copies files. An entry that resolves outside stops the whole extraction
 * with an IOException, and entries already written stay on disk.
 */
package com.kl.common_base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Unpacks the archive into outDir; a failure is only logged.
     */
    public static void unZip(String zipPath, String outDir) {
        try {
            upZipFile(new File(zipPath), outDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks every entry of the archive into folderPath, keeping its sub-folders and replacing
     * files of the same name.
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing separator keeps a sibling such as /data/out2 from passing the prefix check
        // against /data/out.
        String root = folder.getCanonicalPath() + File.separator;
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named ../x resolves outside
                // the folder and is refused.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // File entries can come before or without their folder entries, so missing parents
                // are made here too.
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                InputStream in = zf.getInputStream(entry);
                try {
                    FileUtils.copy(in, new FileOutputStream(target));
                } finally {
                    in.close();
                }
            }
        } finally {
            // Closes the archive whether extraction finished or threw.
            zf.close();
        }
    }
}
