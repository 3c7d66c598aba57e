/*
 * Splits a file into numbered pieces in a cache directory, and the WAV variant gives each piece
 * its own header. It also merges WAV pieces back into one file under a fresh header, and deletes
 * pieces. Pieces are named 0.wav, 1.wav and so on, so splitting again into the same directory
 * overwrites earlier pieces. I/O failures are printed, and the split methods then return the
 * pieces made so far.
 */
package com.kl.common_base.utils;

import com.kl.common_base.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileSplitUtils {

    /**
     * 文件切割，每次需要一个大小缓存文件。输入缓存目录。
     */
    public static List<File> fileSplit(File wavFile, String cacheDirPath, int splitSize) {
        List<File> cacheFiles = new ArrayList<>();
        // A missing input file returns null, not an empty list.
        if (wavFile == null || !wavFile.exists()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(wavFile, "r")) {
            long fileLength = wavFile.length();
            int sliceNum = fileLength % splitSize == 0 ? (int) fileLength / splitSize
                    : (int) (fileLength / splitSize) + 1;
            for (int i = 0; i < sliceNum; i++) {
                // Piece i starts at byte i*splitSize, e.g. piece 2 starts at byte 31,457,280 for
                // 15 MB pieces.
                in.seek(i * splitSize);
                File split = new File(cacheDirPath, i + ".wav");
                if (split.exists()) {
                    split.delete();
                } else {
                    split.createNewFile();
                }
                cacheFiles.add(split);
                FileOutputStream out = new FileOutputStream(split);
                // Pieces larger than the 2 MB buffer are copied in chunks. A 15 MB piece needs 8
                // reads: 7 full ones and a last one trimmed to 15 MB mod 2 MB = 1 MB.
                byte[] buff = new byte[1024 * 1024 * 2];
                if (buff.length < splitSize) {
                    int maxReadTimes = splitSize % buff.length == 0 ? splitSize / buff.length :
                            splitSize / buff.length + 1;
                    for (int k = 0; k < maxReadTimes; k++) {
                        int read = in.read(buff);
                        // The read stops early at the end of the input, so the last piece holds
                        // only the remaining bytes.
                        if (read == -1) {
                            break;
                        }
                        if (k != maxReadTimes - 1 || splitSize % buff.length == 0) {
                            out.write(buff, 0, read);
                        } else {
                            out.write(buff, 0, Math.min(read, splitSize % buff.length));
                        }
                    }
                } else {
                    // A piece no larger than 2 MB is read with a single call into a buffer of the
                    // piece's size.
                    byte[] buff1 = new byte[splitSize];
                    int read = in.read(buff1);
                    out.write(buff1, 0, read);
                }
                out.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFiles;
    }

    /**
     * 文件切割，每次需要一个大小缓存文件。输入缓存目录。
     */
    public static List<File> wavFileSplit(File wavFile, String cacheDirPath, int splitSize) {
        List<File> cacheFiles = new ArrayList<>();
        if (wavFile == null || !wavFile.exists()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(wavFile, "r")) {
            long fileLength = wavFile.length();
            // Only the audio data after the source header is split, and each piece is written with
            // its own header from FileUtils.waveFileHeader.
            long dataSize = fileLength - FileUtils.WAV_HEADER_SIZE;
            int sliceNum = dataSize % splitSize == 0 ? (int) dataSize / splitSize
                    : (int) (dataSize / splitSize) + 1;
            for (int i = 0; i < sliceNum; i++) {
                // Data offsets skip the source header: piece i starts at i*splitSize plus
                // WAV_HEADER_SIZE.
                in.seek(i * splitSize + FileUtils.WAV_HEADER_SIZE);
                File split = new File(cacheDirPath, i + ".wav");
                if (split.exists()) {
                    split.delete();
                } else {
                    split.createNewFile();
                }
                cacheFiles.add(split);
                FileOutputStream out = new FileOutputStream(split);
                // The header's length field is splitSize for every piece except a shorter last
                // one, which gets dataSize mod splitSize; e.g. 40 MB of data in 15 MB pieces gives
                // a last header of 10 MB.
                if (dataSize % splitSize == 0) {
                    out.write(FileUtils.waveFileHeader(splitSize, 16, Constants.AUDIO_SAMPLE_RATE, (byte) 1));
                } else {
                    if (i != sliceNum - 1) {
                        out.write(FileUtils.waveFileHeader(splitSize, 16, Constants.AUDIO_SAMPLE_RATE, (byte) 1));
                    } else {
                        out.write(FileUtils.waveFileHeader(dataSize % splitSize, 16, Constants.AUDIO_SAMPLE_RATE, (byte) 1));
                    }
                }
                byte[] buff = new byte[1024 * 1024 * 2];
                if (buff.length < splitSize) {
                    //每个小文件的总数据量 % 读取大小 == 0,则需要读取的次数
                    int maxReadTimes = splitSize % buff.length == 0 ? splitSize / buff.length :
                            splitSize / buff.length + 1;
                    for (int k = 0; k < maxReadTimes; k++) {
                        int read = in.read(buff);
                        if (read == -1) {
                            break;
                        }
                        if (k != maxReadTimes - 1 || splitSize % buff.length == 0) {
                            out.write(buff, 0, read);
                        } else {
                            out.write(buff, 0, Math.min(read, splitSize % buff.length));
                        }
                    }
                } else {
                    byte[] buff1 = new byte[splitSize];
                    int read = in.read(buff1);
                    out.write(buff1, 0, read);
                }
                out.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFiles;
    }


    public static void wavFileMerge(List<File> cacheFileList, File targetFile) {
        if (targetFile == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            if (!targetFile.exists()) {
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                targetFile.createNewFile();
            }
            out = new FileOutputStream(targetFile);

            long dataSize = 0;
            for (File file : cacheFileList) {
                // The total data length is the sum of each piece's size minus its header, and it
                // goes into the single header before any data is copied.
                dataSize += file.length() - FileUtils.WAV_HEADER_SIZE;
            }
            out.write(FileUtils.waveFileHeader(dataSize, 16, Constants.AUDIO_SAMPLE_RATE, (byte) 1));
            for (File file : cacheFileList) {
                RandomAccessFile in = new RandomAccessFile(file, "r");
                // Each piece's own header is skipped, so only audio data is appended.
                in.seek(FileUtils.WAV_HEADER_SIZE);
                byte[] buff = new byte[1024 * 1024];
                int read;
                while ((read = in.read(buff)) != -1) {
                    out.write(buff, 0, read);
                }
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Delete cache files,After uploading all file to server
     */
    public static void deleteCacheFiles(List<File> cacheFileList){
        // Null or empty lists are ignored, and the result of each delete is not checked.
        if (cacheFileList == null || cacheFileList.isEmpty()){
            return;
        }
        for (File file : cacheFileList){
            if (file != null){
                file.delete();
            }
        }
    }
}
