/*
 * A week's list row with id, week number, title and favourite flag. Only the id and the title can
 * be read back; the week number and the flag have setters only.
 */
package com.valbetor.data;

public class Model_Weeks_Simple {

    private int id = 0;
    private int weekNumber = 0;
    private String title = "";
    private boolean fave = false;

    public Model_Weeks_Simple() {

    }

    public int getId() {
		return id;
	}

	public void setId(int id) {
	    this.id = id;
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

	public void setFave(int fave) {
		if(fave == 0)
			this.fave = false;
		else if(fave == 1)
			this.fave = true;
	}

}
