/*
 * Holds app-wide constants: a developer-mode flag, intent extra keys prefixed with the app name,
 * and an empty default image list.
 */
package com.caldemex.thousand.plus.wallpapers.one;

public final class Constants {
   
	private Constants() {}

    public static class Config {

        public static final boolean DEVELOPER_MODE = false;

    }

    public static class Extra {
        public static final String app_name = "1000+ Wallpapers";
        /**
         * Each key is the app name plus a suffix, for example "1000+ Wallpapers.IMAGES", which
         * keeps it apart from other extras.
         */
        public static final String IMAGES = app_name+".IMAGES";
        public static final String IMAGES_ID = app_name+".IMAGES_ID";
        public static final String IMAGE_POSITION = app_name+".IMAGE_POSITION";
        
    }

    
    public static String[] IMAGES = {};
    
    
}
