/*
 * One row of the read table: id, passage content, a question, four options and the answer. All are
 * strings, taken in the order the adapter's cursor columns supply them.
 */
package com.meldarix.reading;

class ReadingItem{
    public String id, content, question, optionA, optionB, optionC, optionD, answer;
    
    public ReadingItem(String id, String content, String question,
            String optionA, String optionB, String optionC, String optionD,
            String answer) {
        super();
        this.id = id;
        this.content = content;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
    }
    
    
}
