/*
 * Names a junk group with its size in bytes and optional member entries.
 */
package model.junk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkGroup implements Serializable {
    public String name;

    public long size;
    public List children;

    public JunkGroup(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public JunkGroup(String name, long size, List childs) {
        this.name = name;

        this.size = size;

        // Non-empty input is copied into a new list; null or empty input leaves children null,
        // which CleanItem.populate checks before recursing.
        if (null != childs && childs.size() > 0) {
            this.children = new ArrayList();
            this.children.addAll(childs);
        }

    }
}
