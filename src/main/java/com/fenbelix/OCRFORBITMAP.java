package com.fenbelix;

/**
 * The Bitmap counterpart of OCRFORPATH. Its users only create it; no method of it is called.
 */
public class OCRFORBITMAP {
}
