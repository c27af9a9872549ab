/*
 * Runs one four-question, two-choice reading quiz. onCreateView binds the views, loads the quiz
 * items from the database into the shared list ReadingHolder.testItems, and uses the integer
 * argument "value_test" as a test number that picks a block of four consecutive items. Pressing
 * the check button scores the checked radio buttons against each item's answer string and opens a
 * result dialog. From that dialog the user can reset the option colours or have the correct
 * options coloured blue. Every later step reads ReadingHolder.testItems and the bound views, so
 * onCreateView must run before any of them.
 */
package com.meldarix.reading;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnerix.learnenglishfluently.R;

public class ReadingTestFragment extends Fragment implements View.OnClickListener {
    private Button checkButton;
    private TextView questionText1;
    private TextView questionText2;
    private TextView questionText3;
    private TextView questionText4;
    private RadioButton q1OptionA;
    private RadioButton q1OptionB;
    private RadioButton q2OptionA;
    private RadioButton q2OptionB;
    private RadioButton q3OptionA;
    private RadioButton q3OptionB;
    private RadioButton q4OptionA;
    private RadioButton q4OptionB;
    private RadioGroup answerGroup1;
    private RadioGroup answerGroup2;
    private RadioGroup answerGroup3;
    private RadioGroup answerGroup4;
    /**
     * Fixed number of questions on screen; it is only used as the denominator in the result text,
     * not to drive any loop.
     */
    private int questionCount = 4;
    /**
     * Test number from the "value_test" argument; each value from 0 to 14 selects items
     * 4*testIndex to 4*testIndex+3, and any other value leaves questions and options unfilled and
     * the score at 0.
     */
    private int testIndex = 0;

    public ReadingTestFragment() {
    }

    /**
     * Returns all eight option labels to black, undoing highlightCorrectAnswers; each button is
     * null-checked, so an option missing from the layout is skipped.
     */
    public void resetOptionColors() {
        if (q1OptionA != null) {
            q1OptionA.setTextColor(Color.BLACK);
        }
        if (q1OptionB != null) {
            q1OptionB.setTextColor(Color.BLACK);
        }
        if (q2OptionA != null) {
            q2OptionA.setTextColor(Color.BLACK);
        }
        if (q2OptionB != null) {
            q2OptionB.setTextColor(Color.BLACK);
        }
        if (q3OptionA != null) {
            q3OptionA.setTextColor(Color.BLACK);
        }
        if (q3OptionB != null) {
            q3OptionB.setTextColor(Color.BLACK);
        }
        if (q4OptionA != null) {
            q4OptionA.setTextColor(Color.BLACK);
        }
        if (q4OptionB != null) {
            q4OptionB.setTextColor(Color.BLACK);
        }
    }

    /**
     * Builds a fresh untitled dialog on each call, showing text such as "You got 3 out of 4", and
     * wires its two actions. Try again closes the dialog and clears the blue highlighting. Show
     * answers closes it and colours the correct options for the current test number.
     */
    public void showResult(int score, int totalQuestion) {
        final String resultInform = "You got " + score + " out of " + totalQuestion;
        final Dialog dialogResult = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView or Android throws; the
        // dialog's text views can only be looked up after the content is set.
        dialogResult.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogResult.setContentView(R.layout.reading_test_result_dialog);
        TextView tvScore = (TextView) dialogResult.findViewById(R.id.tvDescription);
        tvScore.setText(resultInform);
        TextView bt_Try = (TextView) dialogResult.findViewById(R.id.btTry);
        TextView bt_ShowAns = (TextView) dialogResult.findViewById(R.id.btShowAns);
        // Try again closes the dialog and resets colours but leaves the radio selections as they
        // were, so the user edits the previous answers rather than starting blank.
        bt_Try.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialogResult != null) {
                    dialogResult.cancel();
                    dialogResult.dismiss();
                }
                resetOptionColors();
            }
        });
        // Reuses testIndex with the same block rule as scoring, so the highlighted items are
        // exactly the ones that were just scored.
        bt_ShowAns.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialogResult != null) {
                    dialogResult.cancel();
                }
                switch (testIndex) {
                    case 0:
                        highlightCorrectAnswers(0, 1, 2, 3);
                        break;

                    case 1:
                        highlightCorrectAnswers(4, 5, 6, 7);
                        break;

                    case 2:
                        highlightCorrectAnswers(8, 9, 10, 11);
                        break;

                    case 3:
                        highlightCorrectAnswers(12, 13, 14, 15);
                        break;

                    case 4:
                        highlightCorrectAnswers(16, 17, 18, 19);
                        break;

                    case 5:
                        highlightCorrectAnswers(20, 21, 22, 23);
                        break;

                    case 6:
                        highlightCorrectAnswers(24, 25, 26, 27);
                        break;

                    case 7:
                        highlightCorrectAnswers(28, 29, 30, 31);
                        break;

                    case 8:
                        highlightCorrectAnswers(32, 33, 34, 35);
                        break;

                    case 9:
                        highlightCorrectAnswers(36, 37, 38, 39);
                        break;

                    case 10:
                        highlightCorrectAnswers(40, 41, 42, 43);
                        break;

                    case 11:
                        highlightCorrectAnswers(44, 45, 46, 47);
                        break;

                    case 12:
                        highlightCorrectAnswers(48, 49, 50, 51);
                        break;

                    case 13:
                        highlightCorrectAnswers(52, 53, 54, 55);
                        break;

                    case 14:
                        highlightCorrectAnswers(56, 57, 58, 59);
                        break;

                    // Test numbers outside 0 to 14 highlight nothing.
                    default:
                        break;
                }
            }
        });
        dialogResult.show();
    }

    /**
     * Fills the two options of each question slot, the first index feeding the q1 buttons and so
     * on, in the same slot order as showQuestions and scoreAnswers. Each index must be a valid
     * position in ReadingHolder.testItems.
     */
    public void showOptions(int index1, int index2, int index3, int index4) {
        setButtonText(q1OptionA, ReadingHolder.testItems.get(index1).optionA);
        setButtonText(q1OptionB, ReadingHolder.testItems.get(index1).optionB);
        setButtonText(q2OptionA, ReadingHolder.testItems.get(index2).optionA);
        setButtonText(q2OptionB, ReadingHolder.testItems.get(index2).optionB);
        setButtonText(q3OptionA, ReadingHolder.testItems.get(index3).optionA);
        setButtonText(q3OptionB, ReadingHolder.testItems.get(index3).optionB);
        setButtonText(q4OptionA, ReadingHolder.testItems.get(index4).optionA);
        setButtonText(q4OptionB, ReadingHolder.testItems.get(index4).optionB);
    }

    /**
     * Null guard so that a missing button is skipped instead of crashing; the text is passed
     * through unchanged.
     */
    public void setButtonText(RadioButton rb, String text) {
        if (rb != null) {
            rb.setText(text);
        }
    }

    /**
     * Unlike the option setters, the four question views are used without a null check, so each tv
     * id must exist in the layout.
     */
    public void showQuestions(int index1, int index2, int index3, int index4) {
        questionText1.setText(ReadingHolder.testItems.get(index1).question);
        questionText2.setText(ReadingHolder.testItems.get(index2).question);
        questionText3.setText(ReadingHolder.testItems.get(index3).question);
        questionText4.setText(ReadingHolder.testItems.get(index4).question);
    }

    /**
     * For each of the four items, an answer of "1" turns option A blue and "2" turns option B
     * blue; any other answer string colours nothing for that question. Colours stay until
     * resetOptionColors runs.
     */
    public void highlightCorrectAnswers(int index1, int index2, int index3, int index4) {
        if (ReadingHolder.testItems.get(index1).answer.equals("1")) {
            if (q1OptionA != null) {
                q1OptionA.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.testItems.get(index1).answer.equals("2")) {
            if (q1OptionB != null) {
                q1OptionB.setTextColor(Color.BLUE);
            }
        }
        if (ReadingHolder.testItems.get(index2).answer.equals("1")) {
            if (q2OptionA != null) {
                q2OptionA.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.testItems.get(index2).answer.equals("2")) {
            if (q2OptionB != null) {
                q2OptionB.setTextColor(Color.BLUE);
            }
        }
        if (ReadingHolder.testItems.get(index3).answer.equals("1")) {
            if (q3OptionA != null) {
                q3OptionA.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.testItems.get(index3).answer.equals("2")) {
            if (q3OptionB != null) {
                q3OptionB.setTextColor(Color.BLUE);
            }
        }
        if (ReadingHolder.testItems.get(index4).answer.equals("1")) {
            if (q4OptionA != null) {
                q4OptionA.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.testItems.get(index4).answer.equals("2")) {
            if (q4OptionB != null) {
                q4OptionB.setTextColor(Color.BLUE);
            }
        }
    }

    /**
     * Converts each group's checked button into "1" for option A or "2" for option B, then adds
     * one point for each item whose answer string is equal, giving 0 to 4. For example, choosing
     * A, B, B, A against answers "1", "2", "1", "1" scores 3.
     */
    public int scoreAnswers(int index1, int index2, int index3, int index4) {
        // getCheckedRadioButtonId returns -1 when nothing is checked; that matches no option id
        // below, so the selection stays the empty string.
        int answer1 = answerGroup1.getCheckedRadioButtonId();
        int answer2 = answerGroup2.getCheckedRadioButtonId();
        int answer3 = answerGroup3.getCheckedRadioButtonId();
        int answer4 = answerGroup4.getCheckedRadioButtonId();
        String selectAns1 = "";
        String selectAns2 = "";
        String selectAns3 = "";
        String selectAns4 = "";

        // The selection is identified by view id; getId is called without a null check, so all
        // eight option buttons must be present in the layout.
        if (answer1 == q1OptionA.getId()) {
            selectAns1 = "1";
        } else if (answer1 == q1OptionB.getId()) {
            selectAns1 = "2";
        }
        if (answer2 == q2OptionA.getId()) {
            selectAns2 = "1";
        } else if (answer2 == q2OptionB.getId()) {
            selectAns2 = "2";
        }
        if (answer3 == q3OptionA.getId()) {
            selectAns3 = "1";
        } else if (answer3 == q3OptionB.getId()) {
            selectAns3 = "2";
        }
        if (answer4 == q4OptionA.getId()) {
            selectAns4 = "1";
        } else if (answer4 == q4OptionB.getId()) {
            selectAns4 = "2";
        }

        // equals is called on the selection, not on the stored answer, so an item with a null
        // answer simply fails to match rather than throwing.
        int score = 0;
        if (selectAns1.equals(ReadingHolder.testItems.get(index1).answer)) {
            score++;
        }
        if (selectAns2.equals(ReadingHolder.testItems.get(index2).answer)) {
            score++;
        }
        if (selectAns3.equals(ReadingHolder.testItems.get(index3).answer)) {
            score++;
        }
        if (selectAns4.equals(ReadingHolder.testItems.get(index4).answer)) {
            score++;
        }
        return score;
    }

    /**
     * Only the check button is handled; a click from any other view using this listener does
     * nothing.
     */
    public void onClick(View v) {
        int score;
        switch (v.getId()) {
            case R.id.btCheck:
                // Needed for definite assignment, since the default branch assigns nothing; a test
                // number outside 0 to 14 therefore still opens the dialog, reporting 0 out of 4.
                score = 0;
                // The block starts at four times the test number, so test 3 scores items 12 to 15.
                switch (testIndex) {
                    case 0:
                        score = scoreAnswers(0, 1, 2, 3);
                        break;

                    case 1:
                        score = scoreAnswers(4, 5, 6, 7);
                        break;

                    case 2:
                        score = scoreAnswers(8, 9, 10, 11);
                        break;

                    case 3:
                        score = scoreAnswers(12, 13, 14, 15);
                        break;

                    case 4:
                        score = scoreAnswers(16, 17, 18, 19);
                        break;

                    case 5:
                        score = scoreAnswers(20, 21, 22, 23);
                        break;

                    case 6:
                        score = scoreAnswers(24, 25, 26, 27);
                        break;

                    case 7:
                        score = scoreAnswers(28, 29, 30, 31);
                        break;

                    case 8:
                        score = scoreAnswers(32, 33, 34, 35);
                        break;

                    case 9:
                        score = scoreAnswers(36, 37, 38, 39);
                        break;

                    case 10:
                        score = scoreAnswers(40, 41, 42, 43);
                        break;

                    case 11:
                        score = scoreAnswers(44, 45, 46, 47);
                        break;

                    case 12:
                        score = scoreAnswers(48, 49, 50, 51);
                        break;

                    case 13:
                        score = scoreAnswers(52, 53, 54, 55);
                        break;

                    case 14:
                        score = scoreAnswers(56, 57, 58, 59);
                        break;

                    default:
                        break;
                }

                // The total is the fixed questionCount, not the number of items actually scored.
                showResult(score, this.questionCount);
                break;
        }
    }

    /**
     * Order matters here: views are bound first, then items are loaded, then the argument is read,
     * and only then are questions filled, because showQuestions and showOptions read both the
     * views and ReadingHolder.testItems.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_test, container, false);
        this.checkButton = (Button) view.findViewById(R.id.btCheck);
        this.answerGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
        this.answerGroup2 = (RadioGroup) view.findViewById(R.id.radioGroup2);
        this.answerGroup3 = (RadioGroup) view.findViewById(R.id.radioGroup3);
        this.answerGroup4 = (RadioGroup) view.findViewById(R.id.radioGroup4);
        this.questionText1 = (TextView) view.findViewById(R.id.tv1);
        this.questionText2 = (TextView) view.findViewById(R.id.tv2);
        this.questionText3 = (TextView) view.findViewById(R.id.tv3);
        this.questionText4 = (TextView) view.findViewById(R.id.tv4);
        this.q1OptionA = (RadioButton) view.findViewById(R.id.radio0);
        this.q1OptionB = (RadioButton) view.findViewById(R.id.radio1);
        this.q2OptionA = (RadioButton) view.findViewById(R.id.radio2);
        this.q2OptionB = (RadioButton) view.findViewById(R.id.radio3);
        this.q3OptionA = (RadioButton) view.findViewById(R.id.radio4);
        this.q3OptionB = (RadioButton) view.findViewById(R.id.radio5);
        this.q4OptionA = (RadioButton) view.findViewById(R.id.radio6);
        this.q4OptionB = (RadioButton) view.findViewById(R.id.radio7);

        // Each view creation builds a new adapter and replaces the static ReadingHolder.testItems
        // with the list from getTestItems; the database is closed right after, so later scoring
        // and highlighting use only the in-memory list.
        ReadingDatabaseAdapter readingDBAdapter = new ReadingDatabaseAdapter(getActivity());
        readingDBAdapter.createDatabase();
        readingDBAdapter.openDatabase();
        ReadingHolder.testItems = readingDBAdapter.getTestItems();
        readingDBAdapter.closeDatabase();

        // Without arguments testIndex keeps its default 0; with arguments lacking the key, getInt
        // also yields 0, so both cases show the first block, items 0 to 3.
        Bundle arg = getArguments();
        if (arg != null) {
            this.testIndex = arg.getInt("value_test");
        }
        // Same block rule as onClick and the show-answers action; test 14, the highest handled,
        // fills items 56 to 59.
        switch (testIndex) {
            case 0:
                showQuestions(0, 1, 2, 3);
                showOptions(0, 1, 2, 3);
                break;

            case 1:
                showQuestions(4, 5, 6, 7);
                showOptions(4, 5, 6, 7);
                break;

            case 2:
                showQuestions(8, 9, 10, 11);
                showOptions(8, 9, 10, 11);
                break;

            case 3:
                showQuestions(12, 13, 14, 15);
                showOptions(12, 13, 14, 15);
                break;

            case 4:
                showQuestions(16, 17, 18, 19);
                showOptions(16, 17, 18, 19);
                break;

            case 5:
                showQuestions(20, 21, 22, 23);
                showOptions(20, 21, 22, 23);
                break;

            case 6:
                showQuestions(24, 25, 26, 27);
                showOptions(24, 25, 26, 27);
                break;

            case 7:
                showQuestions(28, 29, 30, 31);
                showOptions(28, 29, 30, 31);
                break;

            case 8:
                showQuestions(32, 33, 34, 35);
                showOptions(32, 33, 34, 35);
                break;

            case 9:
                showQuestions(36, 37, 38, 39);
                showOptions(36, 37, 38, 39);
                break;

            case 10:
                showQuestions(40, 41, 42, 43);
                showOptions(40, 41, 42, 43);
                break;

            case 11:
                showQuestions(44, 45, 46, 47);
                showOptions(44, 45, 46, 47);
                break;

            case 12:
                showQuestions(48, 49, 50, 51);
                showOptions(48, 49, 50, 51);
                break;

            case 13:
                showQuestions(52, 53, 54, 55);
                showOptions(52, 53, 54, 55);
                break;

            case 14:
                showQuestions(56, 57, 58, 59);
                showOptions(56, 57, 58, 59);
                break;

            default:
                break;
        }

        // The listener is attached last, after every field that onClick relies on has been
        // assigned.
        checkButton.setOnClickListener(this);

        return view;
    }

}
