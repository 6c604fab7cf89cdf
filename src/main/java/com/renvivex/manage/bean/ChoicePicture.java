/*
 * Pairs a picture path with a choice flag that starts false.
 */
package com.renvivex.manage.bean;

public class ChoicePicture {
	String Path;
	boolean choice;
	
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
	public boolean isChoice() {
		return choice;
	}
	public void setChoice(boolean choice) {
		this.choice = choice;
	}
	
}
