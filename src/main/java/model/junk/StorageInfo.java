/*
 * Holds a volume's total and available space in bytes.
 */
package model.junk;

import java.io.Serializable;

public class StorageInfo implements Serializable {
    public long totalBytes;
    public long availableBytes;
}
