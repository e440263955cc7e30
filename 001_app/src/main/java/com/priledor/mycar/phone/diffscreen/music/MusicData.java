/*
 * Holds one track's details: the musicRes and musicPicRes ints, name, author, duration, current
 * play time and an optional cover bitmap. They are read and written through plain getters and
 * setters with no checks. DiscView reads the bitmap and falls back to a built-in image when it is
 * null.
 */
package com.priledor.mycar.phone.diffscreen.music;

import android.graphics.Bitmap;

import app.core.model.DataModel;

public class MusicData extends DataModel {

    private int mCurrentPlayTime = 0;

    private int mMusicDuration;

    private int mMusicRes;

    private String mMusicName = null;

    private int mMusicPicRes;

    private String mMusicAuthor = null;

    private Bitmap mBitmap = null;

    public MusicData() {
    }

    /**
     * Leaves duration and current play time at 0 and the bitmap null, so a track built this way
     * shows the fallback cover until setBitmap is called.
     */
    public MusicData(int musicRes, int musicPicRes, String musicName, String musicAuthor) {
        this.mMusicRes = musicRes;
        this.mMusicPicRes = musicPicRes;
        this.mMusicName = musicName;
        this.mMusicAuthor = musicAuthor;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getCurrentPlayTime() {
        return mCurrentPlayTime;
    }

    public String getMusicAuthor() {
        return mMusicAuthor;
    }

    public int getMusicDuration() {
        return mMusicDuration;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public int getMusicPicRes() {
        return mMusicPicRes;
    }

    public int getMusicRes() {
        return mMusicRes;
    }

    /**
     * Passing null puts DiscView.setMusicData back on its fallback image.
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setCurrentPlayTime(int currentPlayTime) {
        this.mCurrentPlayTime = currentPlayTime;
    }

    public void setMusicAuthor(String musicAuthor) {
        this.mMusicAuthor = musicAuthor;
    }

    public void setMusicDuration(int musicDuration) {
        this.mMusicDuration = musicDuration;
    }

    public void setMusicName(String musicName) {
        this.mMusicName = musicName;
    }

    public void setMusicPicRes(int musicPicRes) {
        this.mMusicPicRes = musicPicRes;
    }

    public void setMusicRes(int musicRes) {
        this.mMusicRes = musicRes;
    }
}
