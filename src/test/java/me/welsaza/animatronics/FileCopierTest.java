/*
 * Checks FileCopier.copy both ways it is used: a folder tree copied to a target whose folders
 * don't exist yet, and one file copied onto a file path, then compares each copy byte for byte.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCopierTest {

    @TempDir
    Path dir;

    @Test
    void copiesATreeToANewPlaceAndOneFileOntoAPath() throws IOException {
        byte[] big = new byte[3000];
        // The cast wraps i every 256, so the 3000 bytes run through each byte value about twelve
        // times, and a dropped or shifted byte anywhere fails the compare.
        for (int i = 0; i < big.length; i++) big[i] = (byte) i;
        Path source = dir.resolve("source");
        Files.createDirectories(source.resolve("a/b"));
        Files.write(source.resolve("top.yml"), "x: 1\n".getBytes());
        Files.write(source.resolve("a/mid.bin"), big);
        Files.write(source.resolve("a/b/deep.txt"), new byte[0]);

        File target = dir.resolve("new/target").toFile();
        FileCopier.copy(source.toFile(), target);

        assertArrayEquals("x: 1\n".getBytes(), Files.readAllBytes(target.toPath().resolve("top.yml")));
        assertArrayEquals(big, Files.readAllBytes(target.toPath().resolve("a/mid.bin")));
        assertArrayEquals(new byte[0], Files.readAllBytes(target.toPath().resolve("a/b/deep.txt")));

        File single = dir.resolve("single.bin").toFile();
        FileCopier.copy(source.resolve("a/mid.bin").toFile(), single);
        assertArrayEquals(big, Files.readAllBytes(single.toPath()));
    }
}
