package com.dorvarel.mphoto.bean;

/**
 * One image of the media store, as read by PhotoUtils.
 */
public class PhotoInfo {

    private int photoId;
    private String photoPath;
    private long creatTime;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }
}
