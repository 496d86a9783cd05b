package com.baidu.aip.fp;

/** Stand-in for the Baidu OCR keys: placeholders, the OCR stand-in makes its token from them. */
public class Config {
    public static final String apiKey = "YOUR_API_KEY";
    public static final String secretKey = "YOUR_SECRET_KEY";
}
