package com.tordedor.helplove.vps;

/**
 * Makes a new page holder for ConvenientBanner, one per page.
 */
public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
