package com.valronex.utils.image;

/**
 * utils.file.BitmapSaver under the name some screens use.
 */
public class BitmapSaver extends com.valronex.utils.file.BitmapSaver {
}
