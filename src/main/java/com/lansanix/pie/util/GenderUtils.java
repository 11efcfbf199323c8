package com.lansanix.pie.util;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;

public class GenderUtils {

    /** The pronoun of sex (2 female, else male): "he"/"she" as subject, else "him"/"her". */
    public static String getSexText(int sex, boolean subject) {
        int res = sex == 2 ? (subject ? R.string.utils_pronoun_she : R.string.utils_pronoun_her)
                : (subject ? R.string.utils_pronoun_he : R.string.utils_pronoun_him);
        return PiE.Companion.getPieContext().getString(res);
    }
}
