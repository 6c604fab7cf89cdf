/*
 * Plain mutable holder filled through setters. path has a setter but no getter, so code outside
 * the package cannot read it back.
 */
package com.renvivex.manage.bean;

import java.util.List;

/**
 * 相册中的一个图片目录: 目录路径、名称、封面图片、图片路径与数目
 */
public class FilePictureVideo {
	String path;
	String pathPicture;
	String fileName;
	/**
	 * The count is kept as a String, so it arrives already formatted.
	 */
	String number;
	/**
	 * The list is stored as given, not copied.
	 */
	List<String> pathList;

	public void setPath(String path) {
		this.path = path;
	}
	public String getPathPicture() {
		return pathPicture;
	}
	public void setPathPicture(String pathPicture) {
		this.pathPicture = pathPicture;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public List<String> getPathList() {
		return pathList;
	}
	public void setPathList(List<String> pathList) {
		this.pathList = pathList;
	}
}
