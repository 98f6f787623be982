package com.tordedor.helplove.util;

/** Available animation types. */
public enum AnimationType {
	/**
	 * Plain constants with no fields; ordinal() follows this order.
	 */
	DEFAULT, HYPERSPACE, PUSHUP, SLIDE, ZOOM, REVERSESLIDE;
}
