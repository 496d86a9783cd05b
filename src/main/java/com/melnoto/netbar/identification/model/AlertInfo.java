/*
 * Serializable description of an alert for AlertInfoActivity: a title, two message strings, an
 * error flag, OK and cancel labels, and optional actions for each button. Being Serializable, it
 * can travel as a single Bundle or Intent extra. Serialization succeeds only if any AlertAction
 * set here is itself serializable, because non-transient fields are written with the object.
 */
package com.melnoto.netbar.identification.model;

import com.melnoto.netbar.identification.AlertInfoActivity;

import java.io.Serializable;

public class AlertInfo implements Serializable {

    private String title;
    private String alertStr;
    private String alertStr1;
    private boolean isError;
    private String okStr;
    private String cancelStr;
    private AlertInfoActivity.AlertAction okAction;
    private AlertInfoActivity.AlertAction cancelAction;

    public AlertInfoActivity.AlertAction getOkAction() {
        return okAction;
    }

    public void setOkAction(AlertInfoActivity.AlertAction okAction) {
        this.okAction = okAction;
    }

    public AlertInfoActivity.AlertAction getCancelAction() {
        return cancelAction;
    }

    public void setCancelAction(AlertInfoActivity.AlertAction cancelAction) {
        this.cancelAction = cancelAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlertStr() {
        return alertStr;
    }

    public void setAlertStr(String alertStr) {
        this.alertStr = alertStr;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public String getOkStr() {
        return okStr;
    }

    public void setOkStr(String okStr) {
        this.okStr = okStr;
    }

    public String getCancelStr() {
        return cancelStr;
    }

    public void setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
    }

    public String getAlertStr1() {
        return alertStr1;
    }

    /**
     * This is the only setter that returns this, so the second message can be chained onto
     * construction, as in new AlertInfo(...).setAlertStr1(text). Neither constructor sets it, so
     * it stays null until this is called.
     */
    public AlertInfo setAlertStr1(String alertStr1) {
        this.alertStr1 = alertStr1;
        return this;
    }

    /**
     * Leaves okAction and cancelAction null, so callers that read the actions must handle the
     * missing case or set them afterwards.
     */
    public AlertInfo(String title, String alertStr, boolean isError, String okStr, String cancelStr) {
        this.title = title;
        this.alertStr = alertStr;
        this.isError = isError;
        this.okStr = okStr;
        this.cancelStr = cancelStr;
    }

    /**
     * Same as the five-argument form, but also stores the actions run by the OK and cancel
     * buttons. Either action may still be passed as null.
     */
    public AlertInfo(String title, String alertStr, boolean isError, String okStr, String cancelStr, AlertInfoActivity.AlertAction okAction, AlertInfoActivity.AlertAction cancelAction) {
        this.title = title;
        this.alertStr = alertStr;
        this.isError = isError;
        this.okStr = okStr;
        this.cancelStr = cancelStr;
        this.okAction = okAction;
        this.cancelAction = cancelAction;
    }
}
