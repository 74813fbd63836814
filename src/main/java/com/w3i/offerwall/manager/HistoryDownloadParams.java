/*
 * Download parameters for history that copy start and stop from another DownloadParams and report
 * fixed page values of 1.
 */
package com.w3i.offerwall.manager;

public class HistoryDownloadParams extends DownloadParams {
    public HistoryDownloadParams(DownloadParams rhs) {
        super(rhs.getStart(), rhs.getStop());
    }

    static public int getStartPage() {
        return 1;
    }

    static public int getPageCount() {
        return 1;
    }
}
