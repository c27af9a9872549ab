/*
 * Holds one essay's title, body text and word count as a plain mutable bean; the setters store
 * values as given, and nothing ties the count to the body.
 */
package com.telnerix.learnenglishfluently.model;

public class Essay {

	private String title, body;

	private int wordCount;

	public String getBody() {
		return body;
	}

	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getWordCount() {
		return wordCount;
	}
}
