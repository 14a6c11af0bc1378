/*
 * Groups the images of one folder under the folder name of the image it was created with; later
 * images are appended in the order they are added.
 */
package com.galderix.album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 其实一个LocalAlbum对应的是一个文件夹，即所有路径为 /sdcard1/album1/*.jpg 的文件
 * 
 */
public class LocalAlbum{
	
	private String firstImagePath;
	private String folderName;
	private List images;
	
    public LocalAlbum(LocalImageEntry firstImage)
    {
    	this.firstImagePath = firstImage.getPath();
    	this.folderName = firstImage.getFolderName();
    	this.images = new ArrayList<LocalImageEntry>();
    	this.images.add(firstImage);
    }

    public String getFolderName()
    {
        return folderName;
    }

    public void addImage(LocalImageEntry picture)
    {
        images.add(picture);
    }

    public List getImages(){
    	return images;
    }
    
	public void removeMissingImages() {
		// Builds a new list holding only images whose file still exists and swaps it in; a list
		// obtained earlier from getImages still holds the old entries.
		List tempImages = new ArrayList();

		for (Object object : images) {
			LocalImageEntry image = (LocalImageEntry) object;
			File imageFile = image.getFile();
			if (imageFile != null && imageFile.exists()) {
				tempImages.add(image);
			}
		}

		this.images = tempImages;
	}
}
