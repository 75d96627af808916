/*
 * Copies a file or a whole directory tree. A directory is recreated at the destination, and each
 * of its entries is copied by a recursive call. A plain file is streamed through a 1024-byte
 * buffer. The shared abort flag is read once on entry, and when it is set each loop stops after
 * its first pass.
 */
package me.welsaza.animatronics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

    public static void copy(File source, File destination) {
        boolean abort = Animatronics.abortFlag;
        if (source.isDirectory()) {
            if (!destination.exists()) {
                destination.mkdirs();
            }

            String files[] = source.list();
            // list() returns null when the directory cannot be read, and then nothing is copied.
            if (files == null) return;

            for (String file : files) {
                File sourceFile = new File(source, file);
                File destinationFile = new File(destination, file);

                copy(sourceFile, destinationFile);
                if (abort) break;
            }
            if (abort) return;
        } else {
            InputStream in = null;
            OutputStream out = null;

            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(destination);

                byte[] buffer = new byte[1024];

                int length;
                // read returns -1 at end of stream, which ends the loop, and each write uses only
                // the bytes read, so a final short read of 300 bytes writes 300 rather than 1024.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                    if (abort) break;
                }
                if (abort) return;
            } catch (Exception e) {
                // a failed copy is skipped silently
            } finally {
                // Each stream closes in its own try, so a failure closing the input still lets the
                // output close.
                try {
                    if (in != null) in.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                try {
                    if (out != null) out.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
    }
}
