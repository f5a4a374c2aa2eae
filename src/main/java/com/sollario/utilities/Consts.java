package com.sollario.utilities;

/**
 * Flags shared by the downloads and utilities modules.
 */
public class Consts {
    /**
     * A mutable static that every reader sees; it is false unless changed at run time.
     */
    public static boolean isDebug = false;
}
