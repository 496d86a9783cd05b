package com.idcard;

import java.io.Serializable;

/** Stand-in for the TR OCR engine's scan result; with the licence refused no card is ever read, so it holds nothing. */
public class CardInfo implements Serializable {
    public String getAllinfo() {
        return "";
    }

    public String GetError() {
        return null;
    }

    public String getFieldString(TFieldID field) {
        return "";
    }
}
