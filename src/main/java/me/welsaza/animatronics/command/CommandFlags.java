/*
 * Holds one public static int, flag, that any code can read and write.
 */
package me.welsaza.animatronics.command;

public class CommandFlags {

    public static int flag;

}
