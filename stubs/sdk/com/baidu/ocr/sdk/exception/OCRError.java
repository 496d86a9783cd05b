package com.baidu.ocr.sdk.exception;

/** Stand-in for the Baidu OCR SDK's error; the stand-in answers with results, not errors. */
public class OCRError extends Exception {
}
