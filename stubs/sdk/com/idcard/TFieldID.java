package com.idcard;

/** Stand-in for the TR OCR engine's ID-card fields. */
public enum TFieldID { NAME, NUM, SEX, FOLK, BIRTHDAY, ADDRESS, ISSUE, PERIOD }
