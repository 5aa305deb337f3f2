/*
 * Builds an Observable that, once subscribed, queries MediaStore for external images newest first
 * and groups them into folders, then emits the whole folder list once and completes. Each kept row
 * becomes a PhotoInfo that is added both to a synthetic folder kept at index 0 and to a per-bucket
 * folder. A HashMap from bucket id to folder ensures each bucket folder is created once. Folders
 * appear in the order their first photo is met, and that photo becomes the cover. Subscription is
 * scheduled on Schedulers.io(), so subscribing does not block the calling thread.
 */
package com.dorvarel.mphoto.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.dorvarel.mphoto.bean.PhotoFolderInfo;
import com.dorvarel.mphoto.bean.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.internal.operators.OperatorSubscribeOn;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

public final class PhotoUtils {

    public static Observable<List<PhotoFolderInfo>> queryPhotoFolders(@NonNull final Context context,
                                                                      @NonNull final List<PhotoInfo> selectImage) {
        Observable default_photo_folders = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object target) {
                Subscriber subscriber;
                // The raw OnSubscribe type passes the subscriber in as an Object, so it is cast
                // back before emitting.
                subscriber = (Subscriber) target;
                List photoFolders = new ArrayList();
                Cursor imageCursor = null;
                String[] columns = new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.ORIENTATION,
                        MediaStore.Images.Media.DATA};
                List folders = new ArrayList();
                // Maps each boxed bucket id to its folder; the synthetic folder is never put here,
                // so a real bucket with id 0 still gets its own folder.
                HashMap bucket = new HashMap();
                // Folder holding every photo, always listed first
                PhotoFolderInfo allFolder = new PhotoFolderInfo();
                allFolder.folderId = 0;
                allFolder.folderName = "\u5168\u90e8\u7167\u7247";
                allFolder.photoList = new ArrayList();
                folders.add(0, allFolder);
                List selectedImage = new ArrayList();
                List photoIds = new ArrayList();
                try {
                    // Sorting by DATE_TAKEN descending makes every photo list newest first and
                    // makes each folder's cover its newest photo.
                    imageCursor = MediaStore.Images.Media.query(context.getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                            "", null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    // A null cursor skips the loop, so the result holds only the synthetic folder
                    // with an empty list and no cover.
                    if (imageCursor != null) {
                        int nameCl = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        int bucketCl = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                        while (imageCursor.moveToNext()) {
                            int fid = imageCursor.getInt(bucketCl);
                            String fname = imageCursor.getString(nameCl);
                            int pathCl = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            int idCl = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int dateCl = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                            int pid = imageCursor.getInt(idCl);
                            String filePath = imageCursor.getString(pathCl);
                            Long dateTime = imageCursor.getLong(dateCl);
                            File file = new File(filePath);
                            // Rows whose file is missing on disk or has zero length are skipped
                            // before any folder sees them.
                            if (photoIds.contains(filePath) || !file.exists() || file.length() <= 0) {
                                continue;
                            }
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setPhotoId(pid);
                            photoInfo.setPhotoPath(filePath);
                            photoInfo.setCreatTime(dateTime);
                            if (allFolder.coverPhoto == null) {
                                allFolder.coverPhoto = photoInfo;
                            }
                            // The same PhotoInfo instance is shared by this list and its bucket's
                            // list; three kept rows in buckets 7, 7, 9 give [synthetic (3), 7 (2),
                            // 9 (1)].
                            allFolder.photoList.add(photoInfo);
                            PhotoFolderInfo folderInfo = (PhotoFolderInfo) bucket.get(fid);
                            if (folderInfo == null) {
                                folderInfo = new PhotoFolderInfo();
                                folderInfo.photoList = new ArrayList();
                                folderInfo.folderId = fid;
                                folderInfo.folderName = fname;
                                folderInfo.coverPhoto = photoInfo;
                                bucket.put(fid, folderInfo);
                                // Appending on first sight orders bucket folders by their newest
                                // photo, after index 0.
                                folders.add(folderInfo);
                            }
                            folderInfo.photoList.add(photoInfo);
                            int size = selectedImage.size();
                            if (size > 0 && selectedImage.contains(filePath)) {
                                selectImage.add(photoInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    // The finally block still closes the cursor after this return, and no onNext
                    // is sent, so subscribers see only the error.
                    MLogUtils.warn(e.toString());
                    subscriber.onError(e);
                    return;
                } finally {
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                }
                photoFolders.addAll(folders);
                selectedImage.clear();
                subscriber.onNext(photoFolders);
                subscriber.onCompleted();
            }
        });
        // Subscribe on the background scheduler
        Scheduler scheduler = Schedulers.io();
        // Applies the io scheduler as subscribeOn does: a scalar source uses scalarScheduleOn, and
        // any other source is wrapped in OperatorSubscribeOn so the query runs off the caller's
        // thread.
        return default_photo_folders instanceof ScalarSynchronousObservable
                ? ((ScalarSynchronousObservable) default_photo_folders).scalarScheduleOn(scheduler)
                : Observable.create(new OperatorSubscribeOn(default_photo_folders, scheduler));
    }
}
