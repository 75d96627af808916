/*
 * Orders files newest first by comparing the second file's modification time against the first's.
 */
package me.welsaza.animatronics;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}
