package com.idcard;

/** Stand-in for the TR OCR engine's settings. */
public enum TParam { T_SET_HEADIMG }
