package com.kl.common_base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.kl.common_base.constants.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A recording lives in Constants.FILE_PATH_DATA/<create time as yyyy-MM-dd_HH-mm-ss>/: the raw,
 * speaker and microphone PCM written while measuring, and the saved wav of the same name (the
 * folder a downloaded record archive is unpacked into). Pictures and the APK lie under the
 * FileProvider paths (res/xml/file_paths.xml).
 */
public class FileUtils {

    public static final int WAV_HEADER_SIZE = 44;

    private static File getPictureDir(Context context) {
        File dir = context.getExternalFilesDir("smartho");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The cached avatar: the crop output, and the file the face is uploaded from.
     */
    public static File getCropFaceFile(Context context) {
        return new File(getPictureDir(context), Constants.FILE_NAME_FACE_CROP);
    }

    /**
     * The crop output is the cached avatar itself, so getCropFaceFile reads what the crop wrote.
     */
    public static File createCropFaceTempFile(Context context) {
        File file = getCropFaceFile(context);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The camera output for a new avatar.
     */
    public static File createFaceFile(Context context) {
        return new File(getPictureDir(context), Constants.FILE_NAME_FACE);
    }

    /**
     * A file of this name in the external cache dir.
     */
    public static File createTempFile(Context context, String name) {
        File dir = context.getExternalCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * A readable file path for a picked image: the file itself for a file Uri or a media store
     * entry with a readable path, else a copy in the external cache dir. Null if it cannot be
     * read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File copy = createTempFile(context, System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            copy(in, new FileOutputStream(copy));
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Where a new APK of this version is saved.
     */
    public static File getNewSoftFile(Context context, String versionName) {
        File dir = new File(context.getExternalFilesDir("smartho"), "apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, versionName + ".apk");
    }

    /**
     * Lower-case hex MD5 of the file's content, "" if it cannot be read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            return StringUtils.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Cache dir for the pieces of a split upload.
     */
    public static File getRootDataFile(Context context) {
        File dir = new File(context.getCacheDir(), "data");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getFileTimeName(long time) {
        return new SimpleDateFormat(Constants.TIME_FORMAT_FILE, Locale.US).format(new Date(time));
    }

    /**
     * The folder of the recording started at this time, created if missing.
     */
    public static File createDataFilePath(long time) {
        File dir = new File(Constants.FILE_PATH_DATA, getFileTimeName(time));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The processed PCM of a recording.
     */
    public static File createRawPcmFile(String dir, long time) {
        return createFile(new File(dir, getFileTimeName(time) + ".pcm"));
    }

    /**
     * The speaker channel PCM of a recording.
     */
    public static File createSpkPcmFile(String dir, long time) {
        return createFile(new File(dir, getFileTimeName(time) + "_spk.pcm"));
    }

    /**
     * The microphone channel PCM of a recording.
     */
    public static File createMicPcmFile(String dir, long time) {
        return createFile(new File(dir, getFileTimeName(time) + "_mic.pcm"));
    }

    private static File createFile(File file) {
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Null if the file cannot be opened for writing.
     */
    public static FileOutputStream getFileOutputStream(File file) {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The saved wav of the recording created at this ISO time.
     */
    public static File getWavFileByTime(String createTime) {
        String name = DateUtils.getFormatDate(createTime, Constants.TIME_FORMAT_FILE);
        return new File(Constants.FILE_PATH_DATA + "/" + name, name + ".wav");
    }

    public static File createWavFile(String createTime) {
        return createFile(getWavFileByTime(createTime));
    }

    /**
     * Writes the wav header and then the PCM samples (16 bit, mono, Constants.AUDIO_SAMPLE_RATE).
     */
    public static void pcmToWav(File pcmFile, File wavFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(pcmFile);
            out = new FileOutputStream(wavFile);
            out.write(waveFileHeader(pcmFile.length(), 16, Constants.AUDIO_SAMPLE_RATE, (byte) 1));
            copy(in, out);
            out = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The 44-byte RIFF header of a PCM wav holding dataLen bytes of samples.
     */
    public static byte[] waveFileHeader(long dataLen, int bits, long sampleRate, byte channels) {
        long byteRate = sampleRate * channels * bits / 8;
        int blockAlign = channels * bits / 8;
        byte[] header = new byte[WAV_HEADER_SIZE];
        writeAscii(header, 0, "RIFF");
        writeInt(header, 4, dataLen + 36);
        writeAscii(header, 8, "WAVE");
        writeAscii(header, 12, "fmt ");
        writeInt(header, 16, 16);
        header[20] = 1; // PCM
        header[21] = 0;
        header[22] = channels;
        header[23] = 0;
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        header[32] = (byte) blockAlign;
        header[33] = (byte) (blockAlign >> 8);
        header[34] = (byte) bits;
        header[35] = (byte) (bits >> 8);
        writeAscii(header, 36, "data");
        writeInt(header, 40, dataLen);
        return header;
    }

    private static void writeAscii(byte[] dest, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            dest[offset + i] = (byte) s.charAt(i);
        }
    }

    // little-endian
    private static void writeInt(byte[] dest, int offset, long value) {
        dest[offset] = (byte) value;
        dest[offset + 1] = (byte) (value >> 8);
        dest[offset + 2] = (byte) (value >> 16);
        dest[offset + 3] = (byte) (value >> 24);
    }

    /**
     * Length of a wav in milliseconds, from its size and the byte rate in its header; 0 if it
     * cannot be read.
     */
    public static long getAudioDuration(File wavFile) {
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(wavFile, "r");
            if (in.length() < WAV_HEADER_SIZE) {
                return 0;
            }
            in.seek(28);
            long byteRate = (in.read() & 0xFF) | (in.read() & 0xFF) << 8
                    | (in.read() & 0xFF) << 16 | (long) (in.read() & 0xFF) << 24;
            if (byteRate == 0) {
                return 0;
            }
            return (in.length() - WAV_HEADER_SIZE) * 1000 / byteRate;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The downloaded firmware archive of this version; it is unpacked in the same folder.
     */
    public static File getNewFirmZipFile(int version) {
        File dir = new File(Constants.FILE_PATH_ZIP);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "firmware_" + version + ".zip");
    }

    public static boolean checkNewFirmZipExist(int version, String md5) {
        File file = getNewFirmZipFile(version);
        return file.exists() && md5 != null && md5.equalsIgnoreCase(getFileMd5(file));
    }

    /**
     * Removes the firmware archive and its unpacked files.
     */
    public static void deleteZipFileDir() {
        deleteRecursively(new File(Constants.FILE_PATH_ZIP));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Copies and closes the output stream.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
