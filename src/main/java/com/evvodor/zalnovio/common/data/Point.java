/*
 * Serializable pair of an integer out and an array of positions; the array is stored and returned
 * as given, not copied.
 */
package com.evvodor.zalnovio.common.data;

import java.io.Serializable;

public class Point implements Serializable {
    private int out;
    private int[] positions;

    public int getOut() {
        return out;
    }

    public int[] getPositions() {
        return positions;
    }

    public void setOut(int out) {
        this.out = out;
    }

    public void setPositions(int[] positions) {
        this.positions = positions;
    }
}
