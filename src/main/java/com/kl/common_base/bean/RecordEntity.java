package com.kl.common_base.bean;

import com.kl.common_base.utils.DateUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * One recording: local wav file, patient note, algorithm result and upload state. Stored in the
 * RECORD_ENTITY table (RecordEntityDao) and exchanged with the server as JSON.
 */
public class RecordEntity implements Serializable, Comparable<RecordEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * Local row key. Transient so that Gson neither sends it nor takes a server "id" for it;
     * DbManager finds the row by fileMd5 when a copy has lost it.
     */
    private transient Long id;
    /**
     * ISO-8601 UTC (Constants.TIME_FORMAT_UTC).
     */
    private String createTime;
    private String filePath;
    private String fileMd5;
    /**
     * Length of the recording in ms.
     */
    private long totalTime;
    /**
     * JSON of NoteEntity.
     */
    private String note;
    /**
     * 1 = collected.
     */
    private int favorite;
    /**
     * Server document id, empty until uploaded.
     */
    private String docId;
    /**
     * URL of the uploaded file, or a JSON array of URLs.
     */
    private String fileUrls;
    /**
     * JSON of net.entity.AlgoResult.
     */
    private String algoHandleResult;
    private int algoResultStatus;
    private String updateTime;

    public RecordEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Year, month (1-12) and day of createTime in local time, as the calendar shows them.
     */
    public int getYear() {
        return DateUtils.getYear(DateUtils.isoToTime(createTime));
    }

    public int getMonth() {
        return DateUtils.getMonth(DateUtils.isoToTime(createTime));
    }

    public int getDay() {
        return DateUtils.getDay(DateUtils.isoToTime(createTime));
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(String fileUrls) {
        this.fileUrls = fileUrls;
    }

    public String getAlgoHandleResult() {
        return algoHandleResult;
    }

    public void setAlgoHandleResult(String algoHandleResult) {
        this.algoHandleResult = algoHandleResult;
    }

    public int getAlgoResultStatus() {
        return algoResultStatus;
    }

    public void setAlgoResultStatus(int algoResultStatus) {
        this.algoResultStatus = algoResultStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Newest first.
     */
    @Override
    public int compareTo(RecordEntity o) {
        return Long.compare(DateUtils.isoToTime(o.createTime), DateUtils.isoToTime(createTime));
    }

    /**
     * The same recording, whichever copy (database, Intent, server): same file MD5, or same
     * create time where neither has an MD5.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecordEntity)) return false;
        RecordEntity that = (RecordEntity) o;
        if (fileMd5 != null || that.fileMd5 != null) {
            return Objects.equals(fileMd5, that.fileMd5);
        }
        return Objects.equals(createTime, that.createTime);
    }

    @Override
    public int hashCode() {
        return fileMd5 != null ? fileMd5.hashCode() : Objects.hashCode(createTime);
    }
}
