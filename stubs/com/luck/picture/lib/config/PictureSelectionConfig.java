/* Stand-in for PictureSelector v2's PictureSelectionConfig (see com.luck.picture.lib.PictureSelector): the current selection's settings, read by PictureSelectorActivity. */
package com.luck.picture.lib.config;

public final class PictureSelectionConfig {
    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public int chooseMode = PictureMimeType.ofImage();
    /** Take a new photo or video instead of picking. */
    public boolean camera;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    /** false: maxSelectNum does not cap the number of videos picked. */
    public boolean limitVideoChooseNum = true;

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
