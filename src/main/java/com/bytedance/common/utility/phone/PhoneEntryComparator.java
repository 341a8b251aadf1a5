/*
 * Orders PhoneEntry objects by their number string for sorting, and places a null entry after any
 * non-null one so that sorted lists end with their nulls.
 */
package com.bytedance.common.utility.phone;

import com.bytedance.common.utility.phone.PhoneNumberHelper.PhoneEntry;

import java.util.Comparator;

final class PhoneEntryComparator implements Comparator<PhoneEntry> {
    /**
     * Two null entries return 1 because the first check wins, so a null is never reported as equal
     * to another null.
     */
    public int compareEntries(PhoneEntry entry1, PhoneEntry entry2) {
        if (entry1 == null) {
            return 1;
        }
        if (entry2 == null) {
            return -1;
        }
        return entry1.number.compareTo(entry2.number);
    }

    @Override
    public int compare(PhoneEntry entry1, PhoneEntry entry2) {
        return compareEntries(entry1, entry2);
    }
}
