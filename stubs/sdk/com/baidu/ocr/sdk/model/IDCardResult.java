package com.baidu.ocr.sdk.model;

import java.util.Map;

/** Stand-in for the Baidu OCR SDK's ID-card result: the side, the image status and the words by key (see OCR). */
public class IDCardResult {
    private final String idCardSide;
    private final String imageStatus;
    private final Map<String, Word> words;

    public IDCardResult(String idCardSide, String imageStatus, Map<String, Word> words) {
        this.idCardSide = idCardSide;
        this.imageStatus = imageStatus;
        this.words = words;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public String getImageStatus() {
        return imageStatus;
    }

    public Word getName() {
        return words.get("name");
    }

    public Word getGender() {
        return words.get("gender");
    }

    public Word getEthnic() {
        return words.get("ethnic");
    }

    public Word getBirthday() {
        return words.get("birthday");
    }

    public Word getAddress() {
        return words.get("address");
    }

    public Word getIdNumber() {
        return words.get("idNumber");
    }

    public Word getIssueAuthority() {
        return words.get("issueAuthority");
    }

    public Word getSignDate() {
        return words.get("signDate");
    }

    public Word getExpiryDate() {
        return words.get("expiryDate");
    }
}
