/*
 * Mutable pair holding a boolean flag and an int count.
 */
package com.sylavel.handset;

class BoolIntPair {
    public boolean flag;
    public int count;

    public BoolIntPair(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }
}
