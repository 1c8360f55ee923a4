package com.valbetor.data;

public class Model_Article {

	private int id = 0;
	private String title = "";
	private String text = "";
	private int category = 0;
	private boolean fave = false;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public boolean isFave() {
		return fave;
	}

	public void setFave(boolean fave) {
		this.fave = fave;
	}

	/**
	 * Only 0 and 1 change the flag, as the fave column holds.
	 */
	public void setFave(int fave) {
		if (fave == 0)
			this.fave = false;
		else if (fave == 1)
			this.fave = true;
	}

	public static class Category {
		public static String[] CATEGORIES = { "قبل از بارداری", "دوران بارداری", "پس از بارداری" };
		public static int BEFORE_PREGNANCY = 0;
		public static int WHILE_PREGNANCY = 1;
		public static int AFTER_PREGNANCY = 2;
	}

}
