/*
 * Streams each listed file, in list order, into a new zip at destZipFile. Each file becomes one
 * entry named by its bare file name.
 */
package com.pelvorix.vbox.main.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip archive, each under its own name.
 */
public class ZipUtil {

    public static void zipFiles(List<File> files, File destZipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destZipFile));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Only the base name is kept, so two files with the same name in different folders
                // collide, and ZipOutputStream throws ZipException on the duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
