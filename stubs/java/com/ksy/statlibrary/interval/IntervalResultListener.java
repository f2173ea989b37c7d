// Stand-in for ksyun's statistics library (com.ksy.statlibrary.interval.IntervalResultListener): the answer to a report-interval query.
package com.ksy.statlibrary.interval;

public interface IntervalResultListener {
    void onGetIntervalSuccess(int errorCode, int timeOffset);

    void onGetIntervalFailure(int errorCode, String errMsg);
}
