/*
 * Adds nothing to Model_Article_2 except its own Category, whose three constants index CATEGORIES
 * in order.
 */
package com.valbetor.data;

/**
 * A pregnancy article: the same fields as Model_Article_2, with the pregnancy categories.
 */
public class Model_Article extends Model_Article_2 {

	public static class Category {
		public static String[] CATEGORIES = { "قبل از بارداری", "دوران بارداری", "پس از بارداری" };
		public static int BEFORE_PREGNANCY = 0;
		public static int WHILE_PREGNANCY = 1;
		public static int AFTER_PREGNANCY = 2;
	}

}
