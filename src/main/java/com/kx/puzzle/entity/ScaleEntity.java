/*
 * Holds a string field with a width and a height; the constructor takes width before height.
 */
package com.kx.puzzle.entity;

public class ScaleEntity {
    public String bl;
    public int height;
    public int width;

    public ScaleEntity(String bl, int width, int height) {
        this.bl = bl;
        this.height = height;
        this.width = width;

    }
}
