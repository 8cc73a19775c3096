package com.seldenix.unity;

/**
 * What the start measured, for a quality-of-service report. Written off the main thread.
 */
public class QosReport {
    /** How long the online config's load took, in ms. */
    public volatile long onlineCfgTime;
    /** "success", or why the online config's load failed; null until it ends. */
    public volatile String onlineCfgResult;
}
