/*
 * Holds two ints and a name; the two-argument constructor leaves name null.
 */
package com.kx.puzzle.entity;

public class TypeEntity {
    public int icon;
    public int type;
    public String name;

    public TypeEntity() {
    }

    public TypeEntity(int icon, int type) {
        this.icon = icon;
        this.type = type;
    }

    public TypeEntity(int icon, int type, String name) {
        this.icon = icon;
        this.type = type;
        this.name = name;
    }
}
