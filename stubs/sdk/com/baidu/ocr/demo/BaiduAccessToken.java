package com.baidu.ocr.demo;

/** Stand-in for the Baidu OCR demo's token bean (fastjson); the app reads none of its fields. */
public class BaiduAccessToken {
}
