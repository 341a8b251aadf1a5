/*
 * Reads the device's line-1 phone number and keeps it only if, after every character other than
 * digits and plus signs is removed, it matches an optional +86 prefix followed by 1 and ten more
 * digits. The bare eleven digits then go through StringEncoder.encode. An empty or unmatched
 * number gives an empty string. PhoneEntry and the comparator hold numbers with their aliases for
 * sorting.
 */
package com.bytedance.common.utility.phone;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.StringEncoder;
import com.bytedance.common.utility.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberHelper {

    public static class PhoneEntry {
        public List<String> aliases = new ArrayList();
        public String       number;
    }

    private static Comparator<PhoneEntry> comparator = new PhoneEntryComparator();

    private static final Pattern NON_PHONE_CHARS = Pattern.compile("[^+0-9]");

    public static String getPhoneNumber(TelephonyManager telephony) {
        String rawPhoneNumber = telephony.getLine1Number();

        if (TextUtils.isEmpty(rawPhoneNumber)) {
            return "";
        }
        List<Pair<Pattern, String>> rules = new ArrayList();
        // Group 2 keeps only the eleven digits, so "+8610000000000" becomes "10000000000".
        rules.add(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));

        String formattedPhone = matchNumber(rawPhoneNumber, rules);

        // matchNumber returns null when no rule matches, and this check turns that into an empty
        // string.
        if (TextUtils.isEmpty(formattedPhone)) {
            return "";
        }

        return StringEncoder.encode(formattedPhone);

    }

    private static String matchNumber(String phone, List<Pair<Pattern, String>> rules) {
        if ((rules != null) && (rules.size() != 0) && (!StringUtils.isEmpty(phone))) {
            Matcher matcher;
            // Cleaning runs before matching, so a number written with spaces or dashes, such as
            // "+86 100-0000-0000", becomes "+8610000000000" and can still match.
            phone = NON_PHONE_CHARS.matcher(phone).replaceAll("");
            for (Pair<Pattern, String> rule : rules) {
                matcher = rule.first.matcher(phone);
                if (matcher.matches()) {
                    // The first matching rule wins, and because matches() covered the whole
                    // string, replaceAll rewrites all of it with the rule's replacement.
                    return matcher.replaceAll(rule.second);
                }
            }
        }
        return null;
    }
}
