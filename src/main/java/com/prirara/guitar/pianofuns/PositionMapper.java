/*
 * Declares a mapping from a float position to an int index, plus a setter for a float offset.
 */
package com.prirara.guitar.pianofuns;

public interface PositionMapper {
    int indexAt(float f);

    void setOffset(float f);
}
