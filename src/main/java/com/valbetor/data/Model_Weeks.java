/*
 * Holds one week's record: id, week number, title, text and favourite flag. The defaults are
 * zeros, empty strings and false.
 */
package com.valbetor.data;

public class Model_Weeks {

    private int id = 0;
    private int weekNumber = 0;
    private String title = "";
    private String text = "";
    private boolean fave = false;

    public Model_Weeks() {

    }

    public int getId() {
		return id;
	}

	public void setId(int id) {
	    this.id = id;
	}

	public int getWeekNumber() {
		return weekNumber;
	}

	public void setWeekNumber(int weekNumber) {
	    this.weekNumber = weekNumber;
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

	public boolean isFave() {
		return fave;
	}

	public void setFave(boolean fave) {
	    this.fave = fave;
	}

	/**
	 * Takes the fave column's int form: 0 clears the flag and 1 sets it. Any other value leaves it
	 * unchanged, so a 2 after a 1 keeps it true.
	 */
	public void setFave(int fave) {
		if(fave == 0)
			this.fave = false;
		else if(fave == 1)
			this.fave = true;
	}

}
