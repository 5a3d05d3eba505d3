/*
 * Holds a fixed, ordered set of 4x5 color matrices, added once when the class loads. Each row
 * gives one output channel as a weighted sum of the input R, G, B and A plus the offset in the
 * fifth column; the last row of every matrix keeps alpha unchanged.
 */
package com.kx.puzzle.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorMatrixUtils {
    /**
     * A matrix is chosen by its index, so adding, removing or reordering entries changes which
     * effect each index gives.
     */
    public static List<float[]> color = new ArrayList<>();

    static {

        // A gray input of 128 becomes 1.9 × 128 − 73.1 = 170.1 in red and green, raising both
        // brightness and contrast.
        color.add(new float[]{
                1.7f, 0.1f, 0.1f, 0, -73.1f,
                0, 1.7f, 0.1f, 0, -73.1f,
                0, 0.1f, 1.6f, 0, -73.1f,
                0, 0, 0, 1, 0
        });
        // Every color channel takes only the blue input minus 1, giving a gray image driven by
        // blue.
        color.add(new float[]{
                0, 0, 1, 0, -1,
                0, 0, 1, 0, -1,
                0, 0, 1, 0, -1,
                0, 0, 0, 1, 0
        });
        // All three rows are equal, so the output is gray: 128 gives 0.8 × 128 + 40.8 = 143.2.
        color.add(new float[]{
                0.2f, 0.5f, 0.1f, 0, 40.8f,
                0.2f, 0.5f, 0.1f, 0, 40.8f,
                0.2f, 0.5f, 0.1f, 0, 40.8f,
                0, 0, 0, 1, 0
        });
        color.add(new float[]{
                1.9f, -0.3f, -0.2f, 0, -87,
                -0.2f, 1.7f, -0.1f, 0, -87,
                -0.1f, -0.6f, 2.0f, 0, -87,
                0, 0, 0, 1, 0
        });


        color.add(new float[]{
                4.8f, -1.0f, -0.1f, 0, -388.4f,
                -0.5f, 4.4f, -0.1f, 0, -388.4f,
                -0.5f, -1.0f, 5.2f, 0, -388.4f,
                0, 0, 0, 1, 0
        });

        color.add(new float[]{
                0.6f, 0.3f, 0.1f, 0, 73.3f,
                0.2f, 0.7f, 0.1f, 0, 73.3f,
                0.2f, 0.3f, 0.4f, 0, 73.3f,
                0, 0, 0, 1, 0
        });
        // Only scales the channels, raising red and lowering green and blue, with no offset.
        color.add(new float[]{
                1.2f, 0.0f, 0.0f, 0, 0.0f,
                0, 0.9f, 0, 0, 0.0f,
                0, 0, 0.8f, 0, 0.0f,
                0, 0, 0, 1, 0
        });
        color.add(new float[]{
                0.9f, 0, 0, 0, 0,
                0, 1.1f, 0, 0, 0,
                0, 0, 0.9f, 0, 0,
                0, 0, 0, 1, 0
        });

        // Black (0) becomes 63, so shadows are lifted; the next matrix differs only in using 64.9.
        color.add(new float[]{
                0.9f, 0, 0, 0, 63,
                0, 0.9f, 0, 0, 63,
                0, 0, 0.9f, 0, 63,
                0, 0, 0, 1, 0
        });

        color.add(new float[]{
                0.9f, 0, 0, 0, 64.9f,
                0, 0.9f, 0, 0, 64.9f,
                0, 0, 0.9f, 0, 64.9f,
                0, 0, 0, 1, 0
        });

        color.add(new float[]{
                2.1f, -1.4f, 0.6f, 0, -31,
                -0.3f, 2.0f, -0.3f, 0, -31,
                -1.1f, -0.2f, 2.6f, 0, -31,
                0, 0, 0, 1, 0
        });

        color.add(new float[]{
                0.8f, 0.3f, 0.1f, 0, 46.5f,
                0.1f, 0.9f, 0.0f, 0, 46.5f,
                0.1f, 0.3f, 0.7f, 0, 46.5f,
                0, 0, 0, 1, 0
        });

        color.add(new float[]{
                1.0f, 0.0f, 0.0f, 0, -66.6f,
                0, 1.1f, 0, 0, -66.6f,
                0, 0, 1.0f, 0, -66.6f,
                0, 0, 0, 1, 0
        });
    }

}
