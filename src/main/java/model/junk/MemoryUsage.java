package model.junk;

import java.io.Serializable;

/**
 * A percent paired with its display text.
 */
public class MemoryUsage implements Serializable {
    public float percent;
    public String label;
}
