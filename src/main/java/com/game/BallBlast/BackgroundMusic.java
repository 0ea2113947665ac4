/*
 * Keeps one shared MediaPlayer that plays background music from the app's assets, reached through
 * getInstance. playBackgroundMusic builds or reuses the player for an asset path and restarts it
 * from the beginning. The pause, resume, rewind and stop methods all act on that same player and
 * keep mIsPaused in step with it. initData sets the defaults, and end calls it again after
 * releasing the player so a later play starts fresh. Volume is held in two fields and applied to
 * every new player when it is created.
 */
package com.game.BallBlast;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.gameld.sdkb2.mi.StringFog;

public class BackgroundMusic {
    private static final String TAG = StringFog.decrypt(new byte[]{},
            new byte[]{});
    /**
     * Created on the first getInstance call; the Context given then is kept and later arguments
     * are ignored.
     */
    private static BackgroundMusic backgroundMusic = null;
    private Context mContext;
    private MediaPlayer mBackgroundMediaPlayer;
    /**
     * The constructor runs initData, which sets this to false before any use.
     */
    private boolean mIsPaused = true; // 当前音乐的播放或者暂停状态
    private float mLeftVolume;
    private float mRightVolume;

    /**
     * Cleared when playBackgroundMusic cannot build a player, and set back to true by initData.
     */
    private boolean mHasBGM = true;
    /**
     * Asset path of the player now held; playBackgroundMusic compares against it to decide whether
     * the player must be rebuilt.
     */
    private String mCurrentPath;

    private BackgroundMusic(Context context) {
        mContext = context;
        initData();

    }

    /**
     * Returns a prepared player, or null when the path is not among the names listed at the asset
     * root or any step throws. A path inside a subfolder is never listed by list(""), so it also
     * yields null.
     */
    private MediaPlayer createMediaplayerFromAssets(String path) {
        try {
            boolean isExist = false;
            String[] files = mContext.getAssets().list("");
            for (String f : files) {
                if (f.equals(path)) {
                    isExist = true;
                    break;
                }
            }

            // 如果文件不存在
            if (isExist == false)
                return null;

            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);
            MediaPlayer newPlayer = new MediaPlayer();
            newPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();

            // A failed prepare releases the new player before rethrowing, so the outer catch
            // returns null without leaving it open.
            try {
                newPlayer.prepare();
            } catch (Exception e) {
                newPlayer.release();
                throw e;
            }
            // Applies the stored volume, so a setBackgroundVolume made before any player existed
            // still takes effect.
            newPlayer.setVolume(mLeftVolume, mRightVolume);
            return newPlayer;

        } catch (Exception e) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            e.getMessage();
        }
        return null;
    }

    public static BackgroundMusic getInstance(Context context) {
        if (backgroundMusic == null) {
            backgroundMusic = new BackgroundMusic(context);
        }

        return backgroundMusic;
    }

    private void initData() {
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = StringFog.decrypt(new byte[]{},
                new byte[]{}); //判断是否继续上首背景音乐播放
        mHasBGM = true;
    }

    private static boolean isViewVisible(View view) {
        // A view is considered visible if it has a non-null parent.
        return view.getParent() != null;
    }

    /**
     * end 释放所有资源
     */
    public void end() {
        if (this.mBackgroundMediaPlayer != null) {
            this.mBackgroundMediaPlayer.release();
        }

        // Resets the player reference to null, so the next playBackgroundMusic creates a new
        // player.
        initData();
    }

    /**
     * get the background volume
     *
     * @return float the average of the left and right volume, or 0 if there is no player
     */
    public float getBackgroundVolume() {
        // Returns 0 when no player exists, even if a volume was stored.
        if (mBackgroundMediaPlayer != null)
            return (mLeftVolume + mRightVolume) / 2;

        return 0.0f;
    }

    /**
     * 判断背景音乐是否播放
     *
     * @return bool 如果播放,返回true, 否则false
     */
    public boolean isBackgroundMusicPlaying() {
        return mBackgroundMediaPlayer == null ?
                false :
                mBackgroundMediaPlayer.isPlaying();
    }

    /**
     * isPaused
     *
     * @return bool 如果暂停,返回true, 否则false
     */
    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * 暂停播放背景音乐,只有背景音乐正在播放时，才能暂停，否则为空操作
     */
    public void pauseBackgroundMusic() {
        // A stopped or never-started player is left alone, so mIsPaused only becomes true here
        // after real playback.
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    /**
     * Plays a fixed asset path in a loop, using the same reuse rules as playBackgroundMusic.
     */
    public void play() {
        playBackgroundMusic(StringFog.decrypt(new byte[]{},
                new byte[]{}), true);
    }

    /**
     * 播放背景音乐
     *
     * @param path   路径
     * @param isLoop 是否是循环播放
     */
    public void playBackgroundMusic(String path, boolean isLoop) {
        // A null path means "the current track"; after initData that is the value initData stored.
        if (path == null) {
            path = mCurrentPath;
        }

        // With no player, build one. With a player, rebuild only for a different path. Example:
        // play("a") then play("a") reuses the player and restarts it, while play("b") releases it
        // and loads "b".
        if (mCurrentPath == null || mBackgroundMediaPlayer == null) {
            mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            mCurrentPath = path;
        } else {
            if (mCurrentPath.equals(path) == false) {
                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
                mCurrentPath = path;
            }
        }

        // mHasBGM is cleared when the asset is missing or loading failed, and nothing is played.
        if (mBackgroundMediaPlayer == null) {
            mHasBGM = false;
            StringFog.decrypt(new byte[]{},
                    new byte[]{});
        } else {
            // MediaPlayer has to be prepared again after stop before start works. seekTo(0) makes
            // a reused player start over instead of continuing.
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(isLoop);

            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{},
                        new byte[]{});
            }
        }
    }

    /**
     * resumeBackgroundMusic 用于恢复暂停的音乐播放，在暂停时调用此函数则播放该音乐，否则此操作为空操作
     */
    public void resumeBackgroundMusic() {
        // Only restarts when the flag says paused. After stopBackgroundMusic the flag is also true
        // and the player is prepared again, so resuming plays from the start.
        if (mBackgroundMediaPlayer != null) {
            if (mIsPaused == true) {
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            }
        }
    }

    /**
     * rewindBackgroundMusic 退回音乐的起始位置
     */
    public void rewindBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{},
                        new byte[]{});
            }
        }
    }

    public void setBackgroundVolume(float volume) {
        // Both channels get the same value; with no player it is only stored until the next player
        // is created.
        mLeftVolume = mRightVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }

    /**
     * 停止之前的音乐播放
     */
    public void stopBackgroundMusic() {
        // Prepares again right after stopping so a later resumeBackgroundMusic can call start on
        // it; a failed prepare is ignored.
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
            } catch (Exception e) {
            }
            mIsPaused = true;
        }
    }
}
