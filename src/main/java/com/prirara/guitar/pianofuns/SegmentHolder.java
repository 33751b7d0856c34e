/*
 * Plain holder for a count and a list of int arrays, with no behaviour of its own.
 */
package com.prirara.guitar.pianofuns;

import java.util.ArrayList;

public final class SegmentHolder {
    int count;
    ArrayList<int[]> segments;
}
