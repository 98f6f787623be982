package com.tordedor.helplove.view;

import java.io.Serializable;

/**
 * Item moved between the select-type grids (only a parameter type of SelectRegionFragment.MoveAnim).
 */
public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
