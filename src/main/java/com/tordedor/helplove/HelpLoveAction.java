/*
 * Global flags and values that screens share through static fields; every flag starts false, and
 * donateRemovId and listGoodType stay null until some code assigns them.
 */
package com.tordedor.helplove;

import com.tordedor.helplove.entity.SelectTypeGoods;

import java.util.ArrayList;

public class HelpLoveAction {
	public static boolean donateOk = false;
	public static boolean donateApplyOk = false;
	public static boolean donateOkMain = false;
	public static boolean donateAddquan = false;
	public static boolean donateOkroad = false;
	public static boolean donateCancelOk = false;
	public static boolean donateRemoveIs = false;
	public static Integer donateRemovId ;
	public static ArrayList<SelectTypeGoods> listGoodType;
}
