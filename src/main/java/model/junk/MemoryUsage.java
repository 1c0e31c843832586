package model.junk;

import java.io.Serializable;

/**
 * A size scaled to its unit, such as 12.3 with "MB".
 */
public class MemoryUsage implements Serializable {
    public float size;
    public String unit;
}
