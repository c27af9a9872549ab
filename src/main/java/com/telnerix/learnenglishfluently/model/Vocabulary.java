/*
 * Stores five strings through setters and reads them back either under vocabulary names or under
 * quiz names that alias the same fields, so one object serves both kinds of asset line.
 */
package com.telnerix.learnenglishfluently.model;

public class Vocabulary {

	private String word, meaning, example, translation, pronunciation;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public String getPronunciation() {
		return pronunciation;
	}

	public void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	/**
	 * A Practice/data.txt line is question|A|B|C|answer, read into the five fields in order.
	 */
	public String getQuestion() {
		return word;
	}

	public String getOptionA() {
		return meaning;
	}

	public String getOptionB() {
		return example;
	}

	public String getOptionC() {
		return translation;
	}

	/**
	 * The correct answer and the pronunciation share one field, so calling setPronunciation on a
	 * quiz item changes its answer.
	 */
	public String getAnswer() {
		return pronunciation;
	}
}
