/*
 * Holds one cropped-image record persisted by greenDAO: where the crop result was written, the
 * source image path, a clip type code and the isOrigin flag.
 */
package com.pelvetor.ayouui.greendao.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 晒图（裁切）记录：裁切结果路径、原图路径及是否为原图
 */
@Entity
public class CropRecord {

    /**
     * Null until the row is inserted; autoincrement lets the database assign it then.
     */
    @Id(autoincrement = true)
    private Long id;
    private String filePath;
    private String originPath;
    /**
     * Holds one of the clip type codes; TYPE_IMG is the only one named here.
     */
    private int type;
    private boolean isOrigin;

    /** 片段类型：图片（1 视频，2 图片，3 GIF） */
    public static final int TYPE_IMG = 2;

    public CropRecord() {
    }

    /**
     * All-field constructor with arguments in field order.
     */
    public CropRecord(Long id, String filePath, String originPath, int type, boolean isOrigin) {
        this.id = id;
        this.filePath = filePath;
        this.originPath = originPath;
        this.type = type;
        this.isOrigin = isOrigin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
    }

}
