/*
 * Turns 16-bit little-endian PCM bytes into Y coordinates for a waveform. After the constructor
 * copies the bytes, initPcmData must run to fill the short buffer, and a player must be set before
 * mStartDraw is raised. getWaveData then maps a 1024-sample window at the player's position onto
 * the Y axis.
 */
package com.kl.common_base.view.wave;

import com.kl.common_base.player.PlayWavInterface;
import com.kl.common_base.utils.LoggerUtil;

import java.util.Arrays;

/**
 * 操作PCM数据
 */

public class HandlePcmDataToDraw {
    private PlayWavInterface mPlayWav;
    private short mBufferShort[];
    private byte mBufferByte[];
    private int mFileLenth = 0;
    private int mCurProgress = 0;
    private int mPreProgress = 0;
    /**
     * Shared output array that getWaveData returns itself, so a caller holding it sees it
     * rewritten on the next call.
     */
    private int mWaveData[] = new int[1024];

    public boolean mStartDraw = false;
    private boolean mSeek = false;


    public HandlePcmDataToDraw(byte data[]) {
        this.mBufferByte = data.clone();
    }

    /**
     * 将接收到的数据转化为short型数据：java中byte为有符号，范围-128~127，且没有无符号的数据类型
     */
    public void initPcmData() {
        try {
            mFileLenth = mBufferByte.length;
            // The 512 * 6 extra shorts keep getWaveData in range: with progress capped at length /
            // 16, its highest index is 1023 + (length / 16) * 8, which stays under length / 2 +
            // 3072.
            mBufferShort = new short[mFileLenth / 2 + 512 * 6];
            //2个byte对应一个short（小端序）
            for (int i = 0; i < mBufferByte.length / 2; i++) {
                // Low byte first: bytes 0x34, 0x12 give 0x1234, and the masks stop sign extension;
                // a trailing odd byte is ignored.
                mBufferShort[i] = (short) (
                        ((mBufferByte[2 * i + 1] & 0xff) << 8)
                                | (mBufferByte[2 * i] & 0xff));
            }
        } catch (Exception e) {

        }
    }

    /**
     * @param centerY 波形中心线的Y坐标
     * @return 得到图形上每个点对于的数据；进度变化不足时返回null
     */
    public synchronized int[] getWaveData(int centerY) {
        if (mStartDraw) {
            try {
                // Redraws only after a jump of more than 100 from the last drawn position, forward
                // or back; a smaller move or a position of -1 returns null.
                if (mPlayWav.getCurPosition() != -1 &&
                        (mPlayWav.getCurPosition() - mPreProgress > 100
                                || mPlayWav.getCurPosition() - mPreProgress < -100)) {
                    mCurProgress = mPlayWav.getCurPosition();
                    // Each position unit maps to 8 samples, so capping at length / 16 keeps the
                    // window start inside the converted data.
                    if (mCurProgress > mFileLenth / 16) {
                        mCurProgress = mFileLenth / 16;
                        LoggerUtil.d("mCurProgress = " + mCurProgress);
                    }
                    if (mWaveData == null) {
                        //图上有1024个数据点
                        mWaveData = new int[1024];
                    }
                    for (int i = 0; i < mWaveData.length; i++) {
                        //这个地方要根据左边刻度的数字调节
                        //TODO 根据数量级调整  但是会失真
                        //mBufferShort[i + mCurProgress * 8]是为了处理时间对应
                        mWaveData[i] = centerY - mBufferShort[i + mCurProgress * 8] / (32768 / centerY);
                    }
                    mPreProgress = mCurProgress;
                    return mWaveData;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Not started, or the read above threw, so reset progress and return a flat line at
        // centerY.
        mPreProgress = 0;
        mCurProgress = 0;
        if (mWaveData == null) {
            mWaveData = new int[1024];
        }
        java.util.Arrays.fill(mWaveData, centerY);
        return mWaveData;


    }


    public void setCurProgress(int progress) {
    }

    public void setPlayWavInterface(PlayWavInterface playWav) {
        // Once a player is set, later calls are ignored.
        if (this.mPlayWav == null) {
            this.mPlayWav = playWav;
        }
    }


    public void releaseData() {
        try {
            mBufferByte = null;
            mBufferShort = null;
            mWaveData = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
