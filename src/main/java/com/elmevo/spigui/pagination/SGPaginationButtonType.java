package com.elmevo.spigui.pagination;

public enum SGPaginationButtonType {

	PREV_BUTTON(3),
	CURRENT_BUTTON(4),
	NEXT_BUTTON(5),
	/**
	 * -1 matches no slot, so forSlot returns this type for slots 0-2 and 6-8.
	 */
	UNASSIGNED(-1);

	private final int slot;

	SGPaginationButtonType(int slot) {
		this.slot = slot;
	}

	/**
	 * Returns the type of the button at the given slot of the pagination row.
	 */
	public static SGPaginationButtonType forSlot(int slot) {
		for (SGPaginationButtonType type : values()) {
			if (type.slot == slot) return type;
		}
		return UNASSIGNED;
	}

}
