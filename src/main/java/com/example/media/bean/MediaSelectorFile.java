/*
 * Holds one picture or video entry of the media picker and moves it between screens as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. checkFileToThis builds an
 * already-checked entry from a File. Equality and hashing go by filePath alone.
 */
package com.example.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * 一个可选的图片或视频文件；两个对象的路径相同即视为同一文件。
 */
public class MediaSelectorFile implements Parcelable {
    public String fileName;
    public String filePath;
    public long fileSize;
    public int width;
    public int height;
    public String folderName;
    public String folderPath;
    public boolean isVideo;
    public long videoDuration;
    public boolean isShowCamera;
    public boolean isCheck;

    public MediaSelectorFile() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two reads would shift every later
     * value into the wrong field.
     */
    protected MediaSelectorFile(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        width = in.readInt();
        height = in.readInt();
        folderName = in.readString();
        folderPath = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        isVideo = in.readByte() != 0;
        videoDuration = in.readLong();
        isShowCamera = in.readByte() != 0;
        isCheck = in.readByte() != 0;
    }

    /** A checked entry for the picture [file] (e.g. a crop or compress result). */
    public static MediaSelectorFile checkFileToThis(@NonNull File file) {
        MediaSelectorFile media = new MediaSelectorFile();
        media.fileName = file.getName();
        media.filePath = file.getAbsolutePath();
        // File.length gives 0 for a missing file; width, height, isVideo and videoDuration keep
        // their defaults here.
        media.fileSize = file.length();
        File parent = file.getParentFile();
        // A bare name such as new File("a.jpg") has no parent, which leaves folderName and
        // folderPath null.
        if (parent != null) {
            media.folderName = parent.getName();
            media.folderPath = parent.getAbsolutePath();
        }
        media.isCheck = true;
        return media;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaSelectorFile)) return false;
        MediaSelectorFile other = (MediaSelectorFile) o;
        // An entry with a null filePath equals only itself, through the identity check, and hashes
        // to 0.
        return filePath != null && filePath.equals(other.filePath);
    }

    @Override
    public int hashCode() {
        return filePath != null ? filePath.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(folderName);
        dest.writeString(folderPath);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeLong(videoDuration);
        dest.writeByte((byte) (isShowCamera ? 1 : 0));
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaSelectorFile> CREATOR = new Creator<MediaSelectorFile>() {
        @Override
        public MediaSelectorFile createFromParcel(Parcel in) {
            return new MediaSelectorFile(in);
        }

        @Override
        public MediaSelectorFile[] newArray(int size) {
            return new MediaSelectorFile[size];
        }
    };
}
