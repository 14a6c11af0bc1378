package com.galderix.crop;

/**
 * The crop screen as started for a portrait screen, after a page's wallpaper was downloaded.
 */
public class CropImageVertical extends CropImage {
}
