package com.pelvetor.ayouvideo.feature.gallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryUtil {

    //--------------------------------------------------------------------------------

    //Photos

    //--------------------------------------------------------------------------------



    public static ArrayList<String> getGalleryPhotos(ContentResolver contentResolver) {

        ArrayList<String> galleryList = new ArrayList<>();



        Cursor imagecursor = null;

        try {

            String[] projection = new String[]{MediaStore.Images.Media.DATA,

                    MediaStore.Images.Media._ID};



            // Rows are sorted by _ID ascending, so the reverse below puts the highest ID first.
            imagecursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

                    projection, null, null, MediaStore.Images.Media._ID);

            if (imagecursor != null && imagecursor.getCount() > 0) {

                while (imagecursor.moveToNext()) {

                    String uri = "file://" + imagecursor.getString(

                            imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    galleryList.add(uri);

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // Closed in finally so the cursor is released even when reading a row throws.
            if (imagecursor != null) {

                imagecursor.close();

            }

        }

        // show newest photo at beginning of the list

        Collections.reverse(galleryList);

        return galleryList;

    }



    /**
     * 根据MIME类型 得到手机中所有的视频文件
     */
    public static List<BaseVideo> getGalleryVideo(Context context) {
        //媒体文件数据库
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

        // Each of these nine types fills one ? in the selection below, so the list and the
        // placeholder count must stay the same length.
        String[] typeVideo = {
                "video/mp4",
                "video/3gpp",
                "video/avi",
                "video/rmvb",
                "video/vob",
                "video/x-flv",
                "video/x-matroska",
                "video/quicktime",
                "video/mpeg",
        };

        List<BaseVideo> videos = new ArrayList<>();
        //获得扫描外部路径（sd卡）的数据库URI
        ContentResolver mContentResolver = context.getContentResolver();
        // All columns are requested. The selection ORs the MIME type matches, and DATE_ADDED DESC
        // puts the newest videos first.
        Cursor cursor = mContentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=?",
                typeVideo
                , MediaStore.Video.Media.DATE_ADDED + " DESC ");
        // A null cursor returns the empty list, so callers always get a non-null list.
        if (cursor == null) {
            return videos;
        }

        try {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                }
                // getColumnIndexOrThrow makes a missing SIZE, DATA or DURATION column throw into
                // the catch below, which ends the loop with the videos read so far.
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                BaseVideo videoEntity = new BaseVideo();
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                videoEntity.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                videoEntity.setPath(path);
                videoEntity.setDuration(duration);
                videoEntity.setSize(size);
                videos.add(videoEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return videos;
    }


}
