/*
 * Describes one local image by its file path, with an optional media store id and a target width
 * and height. The path drives every derived name: the folder name, the file name, a cache path in
 * the export dir and a service address. restoreFromCache and removeFromMediaStore keep the media
 * store id in step with the file on disk.
 */
package com.galderix.album;

import android.content.Context;

import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.MediaStorage;

import java.io.File;
import java.io.Serializable;

public class LocalImageEntry implements Serializable {

    private String path;
    private Long mediaId;
    private int width;
    private int height;

    /**
     * Looks the media store id up from the path; width and height stay 0.
     */
    public LocalImageEntry(Context context, String path) {
        this.path = path;
        this.mediaId = ImageUtils.getImageIdByPath(context, path);
        this.width = 0;
        this.height = 0;
    }
    
    public LocalImageEntry(Long mediaId, String path){
    	this.path = path;
    	this.mediaId = mediaId;
    	this.width = 0;
        this.height = 0;
    }

    /**
     * Used when a size is needed, as by getServerUrl; mediaId is 0, so removeFromMediaStore does
     * nothing for such an entry.
     */
    public LocalImageEntry(String path,int width,int height){
    	this.path = path;
    	this.mediaId = 0L;
    	this.width = width;
        this.height = height;
    }
    
    public String getCachePath() {
        String name = "";
        
        // Example: /sdcard/a/b.jpg gives the name b and the result export-dir/b. A path with no
        // slash or no dot gives an empty name, so the result ends with the separator.
        int start = this.path.lastIndexOf("/");
        int end = this.path.lastIndexOf(".");
        
        if(start == -1 || end == -1){
        	name = "";
        }else{
        	name = this.path.substring(start + 1, end);
        }
        
        File dir = MediaStorage.getInstance().getExportDir();
        // Without an export dir there is no cache location, and callers get an empty string.
        if(dir == null) return "";

        return dir.getAbsolutePath() + File.separator + name;
    }

    public boolean removeFromMediaStore(Context context) {
        boolean deleted = false;
        // Returns true whenever the id is nonzero, whatever deleteImage did; entries built without
        // an id report false.
        if (mediaId != 0) {
            ImageUtils.deleteImage(context, mediaId);
            deleted = true;
        }
        return deleted;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public void restoreFromCache(Context context) {
        // The file at path is deleted only when a cached copy is there to be renamed into its
        // place; mediaId is replaced only if the rename succeeds.
        File file = new File(this.path);
        if (file.isFile() && new File(this.getCachePath()).isFile()) {
            if (file.exists()) {
                file.delete();
            }
        }

        File cacheFile = new File(this.getCachePath());
        if (cacheFile != null) {
            if (cacheFile.exists()) {
                if (cacheFile.renameTo(file)) {
                    this.mediaId = ImageUtils.insertImageToMediaStore(context, file);
                }
            }
        }

    }

    public String getFolderName() {
        String folderName = "";
        // Example: /sdcard/album1/a.jpg is cut to /sdcard/album1, then to album1. A path with no
        // slash or only one slash, such as album1/a.jpg, returns the whole path.
        int index = path.lastIndexOf("/");
        if (index == -1) {
            folderName = path;
        } else {
            String folder = path.substring(0, index);
            index = folder.lastIndexOf("/");
            if (index != -1 && index + 1 <= folder.length()) {
                folderName = folder.substring(index + 1);
            } else {
                folderName = path;
            }
        }
        return folderName;
    }
    
    public String getPath() {
        return this.path;
    }

    public String getFileName() {
		String name = "";
		int start = this.path.lastIndexOf("/");
		
		if(start == -1){
			name = this.path;
		}else{
			// The substring starts at the slash, so /sdcard/a/b.jpg gives /b.jpg with the slash
			// kept; getServerUrl relies on this.
			name = this.path.substring(start);
		}
		
    	return name;
    }
    
    /**
     * The service's address of a favourite photo, whose id is this entry's file name, at the size
     * the entry was made for. For example "/sea1001.jpg" at 1440x1280 asks for id sea1001 with
     * reso=1440x1280.
     */
    public String getServerUrl() {
        // substring(1) drops that leading slash. Width and height are 0 unless the size
        // constructor was used, which gives reso=0x0.
        String name = getFileName();
        return "http://wallpaper-service.example/h5/favorite/photo?id="
                + name.substring(1, name.lastIndexOf(".")) + "&reso=" + width + "x" + height;
    }

    public File getFile(){
    	File file = new File(path);
    	return file;
    }

}
