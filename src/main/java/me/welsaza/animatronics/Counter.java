/*
 * Holds one public static int, count, that any code can read and write.
 */
package me.welsaza.animatronics;

public class Counter {

    public static int count;

}
