/*
 * Holds one article's id, title, text, numeric category and favourite flag. A nested Category
 * table maps a category number to its label.
 */
package com.valbetor.data;

public class Model_Article_2 {
		
    private int id = 0;
    private String title = "";
    private String text = "";
    /**
     * This is a category number used as an index into Category.CATEGORIES. The default 0 is
     * CAT_NON, whose label is empty.
     */
    private int category = 0;
    private boolean fave = false;
    
    public Model_Article_2() {
    	
    }
    
    public Model_Article_2(int id, String title, String text, int category, boolean fave ) {
    	
    	this.id = id;
    	this.title = title;
    	this.text = text;
    	this.category = category;
    	this.fave = fave;
    }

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
	 * Accepts the 0/1 form stored in the database. Only 0 and 1 change the flag, so setFave(2)
	 * leaves the previous value in place.
	 */
	public void setFave(int fave) {
		
		if(fave == 0)
			this.fave = false;
		else if(fave == 1)
			this.fave = true;
			
	}
	
	
	public static class Category {
		/**
		 * The array is indexed by category number, and entries 0, 3 and 4 are empty. That is why
		 * CAT_3 and CAT_4 are 5 and 6, which point to non-empty labels: CATEGORIES[CAT_3] is the
		 * entry at index 5.
		 */
		public static String[] CATEGORIES = { "", "سلامت دختران", "عادت ماهیانه", "", "", "بیماریهای بانوان", "دانستنی های سلامت بانوان"  };
		public static int CAT_NON = 0;
		public static int CAT_1 = 1;
		public static int CAT_2 = 2;
		public static int CAT_3 = 5;
		public static int CAT_4 = 6;

	}

}
