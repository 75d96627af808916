package com.elmevo.spigui.pagination;

import com.elmevo.spigui.SGMenu;
import com.elmevo.spigui.buttons.SGButton;

/**
 * Called once per pagination slot at every redraw, so buttons reflect the menu's current page.
 */
public interface SGPaginationButtonBuilder {

	/**
	 * Builds the button of the given type for the menu's current page,
	 * or returns null to leave its slot empty.
	 */
	SGButton buildPaginationButton(SGPaginationButtonType type, SGMenu menu);

}
