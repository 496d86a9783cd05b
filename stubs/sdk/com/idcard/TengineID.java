package com.idcard;

/** Stand-in for the TR OCR engine's recognisers (card kinds). */
public enum TengineID { TUNCERTAIN, TIDCARD2, TIDBANK, TIDLPR, TIDJSZCARD, TIDXSZCARD, TIDBIZLIC, TIDTICKET, TIDSSCCARD, TIDPASSPORT }
