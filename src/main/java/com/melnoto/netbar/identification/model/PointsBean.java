/*
 * Plain bean for one points entry: its id, the id of the rule that produced it, content text,
 * date, a numeric state, the owning user id and a memo. Unlike the other beans here it is not
 * Serializable, so it cannot be placed in a Bundle as a Serializable extra.
 */
package com.melnoto.netbar.identification.model;

public class PointsBean {

    private long id;
    private String memo;
    /**
     * Primitive long, so an entry without a rule reads 0 instead of null.
     */
    private long ruleId;
    private String scoreContent;
    private String scoreDate;
    /**
     * Stored as an int that defaults to 0 when never set. The meaning of each state value is not
     * defined in this class.
     */
    private int scoreState;
    private String uid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public String getScoreContent() {
        return scoreContent;
    }

    public void setScoreContent(String scoreContent) {
        this.scoreContent = scoreContent;
    }

    public String getScoreDate() {
        return scoreDate;
    }

    public void setScoreDate(String scoreDate) {
        this.scoreDate = scoreDate;
    }

    public int getScoreState() {
        return scoreState;
    }

    public void setScoreState(int scoreState) {
        this.scoreState = scoreState;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
