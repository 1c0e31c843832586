package app.clean.core.feature.process;

import java.io.Serializable;

/**
 * A running app's process with the memory it holds, in bytes.
 */
public class ProcessInfo implements Serializable {
    public String processName;
    public String appName;
    public int pid;
    public int uid;
    public long memory;

    /**
     * The constructor leaves appName null and memory at 0.
     */
    public ProcessInfo(String processName, int pid, int uid) {
        this.processName = processName;
        this.pid = pid;
        this.uid = uid;
    }
}
