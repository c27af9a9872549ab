package com.meldarix.reading;

/**
 * One row of the "read" table: passage, question, four choices and the answer, all held as
 * strings.
 */
class ReadingItem{
    public String id, content, question, optionA, optionB, optionC, optionD, answer;
    
    public ReadingItem(String id, String content, String question,
            String answer1, String answer2, String answer3, String answer4,
            String answer) {
        super();
        this.id = id;
        this.content = content;
        this.question = question;
        this.optionA = answer1;
        this.optionB = answer2;
        this.optionC = answer3;
        this.optionD = answer4;
        this.answer = answer;
    }
    
    
}
