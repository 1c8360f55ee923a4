/*
 * Holds an article's id, title, category and favourite flag for list rows. The defaults are 0, an
 * empty title and not a favourite, and the flag stays false until setFave receives a 1.
 */
package com.valbetor.data;

/**
 * An article's list row: everything but the text.
 */
public class Model_Article_Simple {

	private int id = 0;
	private String title = "";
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

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public boolean isFave() {
		return fave;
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

}
