/*
 * Data holder for a value of any type, a path string and a type string.
 */
package com.kx.puzzle.entity;

public class DataEntity {

    public Object url;
    public String path;

    public String type;

    public DataEntity() {

    }

    public DataEntity(Object url, String path, String type) {
        this.url = url;
        this.path = path;
        this.type = type;
    }

    /**
     * Leaves path null.
     */
    public DataEntity(Object url, String type) {
        this.url = url;
        this.type = type;
    }
}
