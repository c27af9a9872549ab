package com.telnerix.learnenglishfluently.database;

import java.util.ArrayList;

/**
 * One tense question with four options; the answer is the text of one option. The static list
 * holds every test's questions in test order, 30 per test.
 */
public class QuestionBank {

	public static ArrayList<QuestionBank> questions = new ArrayList<>();

	public String question, optionA, optionB, optionC, optionD, answer;

	public QuestionBank(String question, String optionA, String optionB, String optionC, String optionD, String answer) {
		this.question = question;
		this.optionA = optionA;
		this.optionB = optionB;
		this.optionC = optionC;
		this.optionD = optionD;
		this.answer = answer;
	}
}
