/*
 * Reads windows of 16-bit PCM samples from a file held open read-only by a RandomAccessFile.
 * refreshData seeks past the WAV header to an offset, reads the requested sample count and stores
 * it for getData. closeFile releases the file, after which reads yield silent buffers.
 */
package com.kl.common_base.bean;

import com.kl.common_base.utils.FileUtils;
import com.kl.minttisdk.utils.ArrayUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 读取音频文件
 *
 */
public class AudioFile {
    // pcm文件的指针
    private RandomAccessFile mFileData;
    private short[] data = null;
    /**
     * Bytes per sample; 2 matches 16-bit PCM, so readSize samples need 2 * readSize bytes.
     */
    int bytePoint = 2;

    public short[] getData() {
        return data;
    }

    /**
     * If opening fails, nothing is thrown and the file stays unopened; it then reads as silence.
     */
    public AudioFile(String path) {
        try {
            mFileData = new RandomAccessFile(path, "r");
        } catch (Exception e) {
            if (mFileData != null) {
                try {
                    mFileData.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public AudioFile(File file) {
        try {
            mFileData = new RandomAccessFile(file, "r");
        } catch (Exception e) {
            if (mFileData != null) {
                try {
                    mFileData.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: refreshData(10, 800) seeks 160 bytes past the header and reads 1600 bytes, which
     * ArrayUtils.byte2ShortArray turns into data.
     */
    public void refreshData(int offsetSize, int readSize) {
        seekTo(offsetSize);
        byte[] byteData = new byte[bytePoint * readSize];
        try {
            if (mFileData != null) {
                mFileData.read(byteData);
            }
            data = ArrayUtils.byte2ShortArray(byteData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offsets count 16-byte units, i.e. 8 samples at bytePoint 2; the header size is added so
     * offset 0 is the first sample.
     */
    public void seekTo(int offsetSize) {
        // 跳过44字节文件头，每个偏移单位对应16字节
        long seek = offsetSize * 16 + FileUtils.WAV_HEADER_SIZE;
        try {
            if (mFileData != null) {
                mFileData.seek(seek);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void closeFile() {
        try {
            if (mFileData != null) {
                mFileData.close();
                // Nulled so later seeks and reads skip the file and a second close does nothing.
                mFileData = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
