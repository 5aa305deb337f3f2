package com.dorvarel.mphoto.bean;

import java.util.List;

/**
 * One image bucket (or the all-photos folder) with its photos; the cover is the newest photo.
 */
public class PhotoFolderInfo {

    public int folderId;
    public String folderName;
    public PhotoInfo coverPhoto;
    public List<PhotoInfo> photoList;
}
