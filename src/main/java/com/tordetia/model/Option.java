/*
 * Holds one listed file's name, detail text and path, and orders rows by name.
 */
package com.tordetia.model;

/**
 * One row of a file listing: the name shown, a data text (a size, "Folder" or "Parent Directory")
 * and the absolute path. Lists of options sort by name.
 */
public class Option implements Comparable<Option> {
    private String name;
    private String data;
    private String path;

    public Option(String name, String data, String path) {
        this.name = name;
        this.data = data;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(Option option) {
        // Both names are lower-cased first, so "a.pdf" sorts before "B.pdf", where a plain
        // comparison would put "B.pdf" first.
        return name.toLowerCase().compareTo(option.getName().toLowerCase());
    }
}
