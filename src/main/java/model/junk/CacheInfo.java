/*
 * Records one cache entry's name, file path and size in bytes, all set once by the constructor.
 */
package model.junk;

import java.io.Serializable;

public class CacheInfo implements Serializable {
    public String path;
    public String name;

    public long size;

    public CacheInfo(String name, String path, long size) {
        this.size = size;
        this.name = name;
        this.path = path;
    }
}
