/*
 * Maps each SGPaginationButtonType ordinal to a fixed case number from 1 to 4. Each slot is set
 * under its own guard, so a constant absent from the enum at runtime leaves only its own slot at
 * 0.
 */
package me.welsaza.animatronics.command;

import com.elmevo.spigui.pagination.SGPaginationButtonType;

class PaginationOrdinals {
    static final int[] ordinals = new int[SGPaginationButtonType.values().length];

    static {
        try {
            ordinals[SGPaginationButtonType.PREV_BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinals[SGPaginationButtonType.CURRENT_BUTTON.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinals[SGPaginationButtonType.NEXT_BUTTON.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinals[SGPaginationButtonType.UNASSIGNED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
