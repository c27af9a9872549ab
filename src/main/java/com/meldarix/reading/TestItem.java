package com.meldarix.reading;

/**
 * One row of the "reading" table: passage, question, two choices and the answer, all held as
 * strings.
 */
class TestItem{
    public String id, content, question, optionA, optionB, answer;

    public TestItem(String id, String content, String question,
            String optionA, String optionB, String answer) {
        super();
        this.id = id;
        this.content = content;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.answer = answer;
    }
}
