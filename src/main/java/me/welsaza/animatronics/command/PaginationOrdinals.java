package me.welsaza.animatronics.command;

import com.elmevo.spigui.pagination.SGPaginationButtonType;

class PaginationOrdinals {
    static final int[] ordinals_ = new int[SGPaginationButtonType.values().length];

    static {
        try {
            ordinals_[SGPaginationButtonType.PREV_BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinals_[SGPaginationButtonType.CURRENT_BUTTON.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinals_[SGPaginationButtonType.NEXT_BUTTON.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinals_[SGPaginationButtonType.UNASSIGNED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
