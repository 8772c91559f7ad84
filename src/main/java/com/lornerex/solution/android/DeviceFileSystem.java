/*
 * Lookup tables for sorting device files: a category enum, extension lists for audio, image, video
 * and document files, extension-to-MIME pairs, and directory names to skip. The class has no
 * methods; the tables are private and read only inside it.
 */
package com.lornerex.solution.android;

public class DeviceFileSystem {

    public enum FileType {
        All, Photo, Audio, Video, Document, Others
    }

    private final static String[] AUDIO_EXTENSIONS = {".mp3", ".mid", ".aac", ".ogg"};
    private final static String[] IMAGE_EXTENSIONS = {".png", ".bmp", ".gif", ".jpg", ".jpeg", ".webp"};
    private final static String[] VIDEO_EXTENSIONS = {".mp4", ".avi", ".3gp", ".m4a", ".mkv"};
    private final static String[] DOCUMENT_EXTENSIONS = {".txt", ".csv", ".rtf", ".doc", ".docx", ".pdf", ".xls", ".ppt", ".pptx", ".apk"};

    /**
     * Each row is an extension followed by its MIME type. The rows cover the same ten extensions
     * as DOCUMENT_EXTENSIONS, in the same order.
     */
    private final static String[][] MIME_TYPES = {
            { ".txt", "text/*" }, { ".csv", "text/*" }, { ".rtf", "application/rtf" },
            { ".doc", "application/msword" }, { ".docx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" }, { ".pdf", "application/pdf" },
            { ".xls", "application/vnd.ms-excel" }, { ".ppt", "application/vnd.ms-powerpoint" },
            { ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" }, { ".apk", "application/*" }
    };

    /**
     * These are bare directory names with no path.
     */
    private final static String[] IGNORED_DIRECTORIES = {".thumbnails", "Android", "system", ".aux", ".tbs"};
}
