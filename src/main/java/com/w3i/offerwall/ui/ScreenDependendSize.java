/*
 * Holds one dimension per screen size class, and setScreensizes stores the one matching the
 * device, scaled by its density and rounded, in the public size field.
 */
package com.w3i.offerwall.ui;

public class ScreenDependendSize {

    /**
     * Pixel result; 0 until setScreensizes runs.
     */
    public int size;
    public int SMALL;
    public int NORMAL;
    public int LARGE;
    public int XLARGE;

    public ScreenDependendSize(int small, int normal, int large, int xlarge) {
        SMALL = small;
        NORMAL = normal;
        LARGE = large;
        XLARGE = xlarge;
    }

    public ScreenDependendSize(int all) {
        SMALL = NORMAL = LARGE = XLARGE = all;
    }

    public static void setScreensizes(DeviceScreenSize dss, ScreenDependendSize... sizes) {
        // With no arguments nothing changes; a screen size class outside the four cases leaves
        // every size as it was.
        if (sizes.length > 0)
            switch (dss.getScreenSize()) {
            case SMALL:
                for (int i = 0; i < sizes.length; i++) {
                    sizes[i].size = sizes[i].SMALL;
                    // Adding 0.5 before truncation rounds: 11 at density 1.5 gives (int)(16.5 +
                    // 0.5) = 17.
                    sizes[i].size = (int) (sizes[i].size * dss.getDensity() + 0.5f);
                }
                break;
            case NORMAL:
                for (int i = 0; i < sizes.length; i++) {
                    sizes[i].size = sizes[i].NORMAL;
                    sizes[i].size = (int) (sizes[i].size * dss.getDensity() + 0.5f);
                }
                break;
            case LARGE:
                for (int i = 0; i < sizes.length; i++) {
                    sizes[i].size = sizes[i].LARGE;
                    sizes[i].size = (int) (sizes[i].size * dss.getDensity() + 0.5f);
                }
                break;
            case EXTRA_LARGE:
                for (int i = 0; i < sizes.length; i++) {
                    sizes[i].size = sizes[i].XLARGE;
                    sizes[i].size = (int) (sizes[i].size * dss.getDensity() + 0.5f);
                }
                break;
            }
    }
}
