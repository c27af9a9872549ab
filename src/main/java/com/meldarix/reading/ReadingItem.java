package com.meldarix.reading;

/**
 * One row of the "read" table: passage, question, four choices and the answer, all held as
 * strings.
 */
class ReadingItem{
    public String id, content, question, answer1, answer2, answer3, answer4, answer;
    
    public ReadingItem(String id, String content, String question,
            String answer1, String answer2, String answer3, String answer4,
            String answer) {
        super();
        this.id = id;
        this.content = content;
        this.question = question;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.answer = answer;
    }
    
    
}
