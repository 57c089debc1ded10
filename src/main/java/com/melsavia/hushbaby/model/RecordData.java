/*
 * Plain data holder for one record: its id, date, times and remark, all strings.
 */
package com.melsavia.hushbaby.model;

/**
 * One day's kindergarten record.
 */
public class RecordData {
    public String recordId;
    public String recordDate;
    public String startTime;
    public String endTime;
    public String remark;
}
