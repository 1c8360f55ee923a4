/*
 * A name's list row: its id, the name, the favourite flag and the gender. The gender uses
 * Model_Names.Gender values and is BOY by default.
 */
package com.valbetor.data;

public class Model_Names_Simple {

	private int id = 0;
	private String item = "";
	private boolean fave = false;
	private int gender = Model_Names.Gender.BOY;

	public Model_Names_Simple() {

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

	public boolean isFave() {
		return fave;
	}

	/**
	 * Any value except 1 clears the flag.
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

}
