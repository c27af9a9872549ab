/*
 * Holds a lesson's title, subtitle and path as a plain mutable bean; each setter stores its
 * argument unchanged and each getter returns the stored value.
 */
package com.telnerix.learnenglishfluently.model;

public class Lesson {

	private String title, subtitle, path;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
