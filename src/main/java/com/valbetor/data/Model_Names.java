/*
 * Holds a full name record: the id, the name in item, its language, a description, the favourite
 * flag and the gender, which is BOY unless set. The gender values 0 and 1 index GENDERS in that
 * order.
 */
package com.valbetor.data;

public class Model_Names {

	private int id = 0;
	private String item = "";
	private String language = "";
	private String description = "";
	private boolean fave = false;
	private int gender = Gender.BOY;

	public Model_Names() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isFave() {
		return fave;
	}

	public void setFave(boolean fave) {
		this.fave = fave;
	}

	/**
	 * Only 1 marks a favourite. 0 and every other value clear it, unlike Model_Weeks, which
	 * ignores other values.
	 */
	public void setFave(int fave) {
		this.fave = fave == 1;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public static class Gender {
		public static final int BOY = 0;
		public static final int GIRL = 1;
		public static final String[] GENDERS = { "پسر", "دختر" };
	}

}
