package com.melnoto.netbar.identification.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Checks a resident ID number: 15 digits (old form, birth date yyMMdd in the 1900s) or 17 digits
 * and a check digit (0-9 or X/x). The first two digits must be a province code, the birth date
 * must exist and not lie in the future, and an 18-digit number must carry the ISO 7064 mod 11-2
 * check digit.
 */
public class IdcardValidator {

    private static final List<String> PROVINCE_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public IdcardValidator() {
    }

    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard.matches("\\d{15}")) {
            return isValidPrefix(idcard) && isValidBirthday("19" + idcard.substring(6, 12));
        }
        if (!idcard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!isValidPrefix(idcard) || !isValidBirthday(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    private boolean isValidPrefix(String idcard) {
        return PROVINCE_CODES.contains(idcard.substring(0, 2));
    }

    /**
     * yyyyMMdd that names a real day no later than today.
     */
    private boolean isValidBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(yyyyMMdd, position);
        return date != null && position.getIndex() == yyyyMMdd.length() && !date.after(new Date());
    }
}
