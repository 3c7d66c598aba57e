package com.kl.common_base.player;

public interface PlayWavInterface {
    /**
     * 首先调用这个方法，如果存在则释放之前的资源
     * init every time.if exist,release first
     */
    void prepareDataSource(Object object);

    void play();

    /**
     * 暂停播放
     */
    void pausePlay();

    /**
     * 播放完需要调用，资源释放
     * release be careful!You must call it at the end
     */
    void release();

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int msec);

    /**
     * Returns the duration of the file.
     *
     * @return the duration in milliseconds, or -1 if no duration is available
     */
    public int getDuration();

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    public int getCurPosition();
}
