/*
 * Serializable record of one plan or focus entry, holding its title and description, timing
 * values, tomato counts, state codes and an attached list of item records. It is built either
 * through the full constructor or through the empty one followed by setters, and every accessor
 * reads or writes one field directly with no validation or derived values. The integer codes in
 * antiFlag, tomatoFlag, state and doingState are stored as given and never checked against the
 * values their field comments list.
 */
package com.syradex.bean.anti;

import java.io.Serializable;
import java.util.List;

public class AntiInfoData implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed so it can be null, as it is after the empty constructor, unlike the primitive fields
     * that default to 0.
     */
    private Long l_id;
    private String title;
    private String des;
    private int antiFlag; // 0计划，非0专注
    private long planTime;
    private long beginTime;
    private long endTime;
    private long alreadyTime;
    private long singleTime;
    private int tomatoFlag; // 0 归档，1 专注中，2-归档，3-计划
    private int tomatoCount; // 真实番茄
    private int tomatoPlanCount; // 番茄总数
    private long restTime; // 停留时间
    private long restRealTime; // 计划时间的剩下时间
    private long planRestTime; // 每日计划时间，另算
    private long stateChangeTime;
    private int state; // 0-未开始 1 开始 2放弃 3 - 完成 5-样例
    private int doingState; // 0 - 未开始 1-开始 2-完成
    private long belongTime;
    /**
     * Not among the full constructor's arguments, so it stays 0 until setSortPosition is called.
     */
    private int sortPosition;
    private long focusId; // 专注id
    /**
     * Serialized together with this object, so its elements must be serializable for a non-empty
     * list to be written; the reference is kept as passed, so later changes the caller makes to
     * that list show here.
     */
    private List<AntiInfoItemData> antiInfoItem;

    /**
     * Argument order differs from field order: focusId comes second, belongTime fifth, and state
     * last after the list. Many neighbouring parameters share the type long or int, so a swapped
     * pair still compiles and puts values in the wrong fields.
     */
    public AntiInfoData(Long l_id, long focusId, String title, String des, long belongTime, int antiFlag, long planTime,
                        long beginTime, long endTime, long alreadyTime, long singleTime,
                        int tomatoFlag, int tomatoCount, int tomatoPlanCount, long restTime, long restRealTime,
                        long planRestTime, long stateChangeTime, int doingState, List<AntiInfoItemData> antiInfoItem, int state) {
        this.l_id = l_id;
        this.focusId = focusId;
        this.title = title;
        this.des = des;
        this.belongTime = belongTime;
        this.antiFlag = antiFlag;
        this.planTime = planTime;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.alreadyTime = alreadyTime;
        this.singleTime = singleTime;
        this.tomatoFlag = tomatoFlag;
        this.tomatoCount = tomatoCount;
        this.tomatoPlanCount = tomatoPlanCount;
        this.restTime = restTime;
        this.restRealTime = restRealTime;
        this.planRestTime = planRestTime;
        this.stateChangeTime = stateChangeTime;
        this.doingState = doingState;
        this.antiInfoItem = antiInfoItem;
        this.state = state;
    }

    /**
     * Leaves l_id, title, des and the list null and every number 0, which by the field codes reads
     * as antiFlag 0 and state 0.
     */
    public AntiInfoData() {
    }

    public Long getL_id() {
        return this.l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return this.des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getBelongTime() {
        return this.belongTime;
    }

    public void setBelongTime(long belongTime) {
        this.belongTime = belongTime;
    }

    public long getBeginTime() {
        return this.beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getPlanTime() {
        return this.planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public long getAlreadyTime() {
        return this.alreadyTime;
    }

    public void setAlreadyTime(long alreadyTime) {
        this.alreadyTime = alreadyTime;
    }

    public int getAntiFlag() {
        return this.antiFlag;
    }

    public void setAntiFlag(int antiFlag) {
        this.antiFlag = antiFlag;
    }

    public int getSortPosition() {
        return this.sortPosition;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }

    public long getFocusId() {
        return this.focusId;
    }

    public void setFocusId(long focusId) {
        this.focusId = focusId;
    }

    public List<AntiInfoItemData> getAntiInfoItem() {
        return this.antiInfoItem;
    }

    /**
     * Stores the reference itself, and the getter above returns that same list, so no copy stands
     * between the caller and the record.
     */
    public void setAntiInfoItem(List<AntiInfoItemData> antiInfoItem) {
        this.antiInfoItem = antiInfoItem;
    }

    public long getRestTime() {
        return this.restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public long getSingleTime() {
        return this.singleTime;
    }

    public void setSingleTime(long singleTime) {
        this.singleTime = singleTime;
    }

    public int getTomatoCount() {
        return this.tomatoCount;
    }

    public void setTomatoCount(int tomatoCount) {
        this.tomatoCount = tomatoCount;
    }

    public long getPlanRestTime() {
        return this.planRestTime;
    }

    public void setPlanRestTime(long planRestTime) {
        this.planRestTime = planRestTime;
    }

    public int getTomatoFlag() {
        return this.tomatoFlag;
    }

    public void setTomatoFlag(int tomatoFlag) {
        this.tomatoFlag = tomatoFlag;
    }

    public int getTomatoPlanCount() {
        return this.tomatoPlanCount;
    }

    public void setTomatoPlanCount(int tomatoPlanCount) {
        this.tomatoPlanCount = tomatoPlanCount;
    }

    public long getRestRealTime() {
        return this.restRealTime;
    }

    public void setRestRealTime(long restRealTime) {
        this.restRealTime = restRealTime;
    }

    public long getStateChangeTime() {
        return this.stateChangeTime;
    }

    public void setStateChangeTime(long stateChangeTime) {
        this.stateChangeTime = stateChangeTime;
    }

    public int getDoingState() {
        return this.doingState;
    }

    /**
     * Kept separate from state; no code here updates either field when the other changes.
     */
    public void setDoingState(int doingState) {
        this.doingState = doingState;
    }
}
