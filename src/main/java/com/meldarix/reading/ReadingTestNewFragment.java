/*
 * Runs a three-question, four-choice reading quiz backed by the shared list
 * ReadingHolder.readingItems. onCreateView binds the views, reloads that list from the database,
 * reads the "value_test" argument, and fills the questions and options from a block of three
 * consecutive items for test numbers 15 to 26. The check button scores the checked options against
 * each item's answer string, "1" to "4", and opens a result dialog. That dialog's actions either
 * clear the blue highlighting or colour the correct options. All methods depend on onCreateView
 * having bound the views and loaded the list first.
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

public class ReadingTestNewFragment extends Fragment implements View.OnClickListener {
    private RadioGroup answerGroup1;
    private RadioGroup answerGroup2;
    private RadioGroup answerGroup3;
    private RadioButton q1OptionA;
    private RadioButton q1OptionB;
    private RadioButton q1OptionC;
    private RadioButton q1OptionD;
    private RadioButton q2OptionA;
    private RadioButton q2OptionB;
    private RadioButton q2OptionC;
    private RadioButton q2OptionD;
    private RadioButton q3OptionA;
    private RadioButton q3OptionB;
    private RadioButton q3OptionC;
    private RadioButton q3OptionD;
    private TextView questionText1;
    private TextView questionText2;
    private TextView questionText3;
    private Button checkButton;
    /**
     * Fixed denominator for the result text; it matches the three radio groups but is not derived
     * from them.
     */
    private int questionCount = 3;
    /**
     * Only 15 to 26 are handled, each mapping to items 3*(testIndex-15) through
     * 3*(testIndex-15)+2, so test 15 uses items 0 to 2 and test 26 uses items 33 to 35. The
     * initial 0 matches no case.
     */
    private int testIndex = 0;

    public ReadingTestNewFragment() {
    }

    /**
     * Sets all twelve option labels back to black, each behind a null check, undoing
     * highlightCorrectAnswers.
     */
    public void resetOptionColors() {
        if (q1OptionA != null) {
            q1OptionA.setTextColor(Color.BLACK);
        }

        if (q1OptionB != null) {
            q1OptionB.setTextColor(Color.BLACK);
        }

        if (q1OptionC != null) {
            q1OptionC.setTextColor(Color.BLACK);
        }

        if (q1OptionD != null) {
            q1OptionD.setTextColor(Color.BLACK);
        }

        if (q2OptionA != null) {
            q2OptionA.setTextColor(Color.BLACK);
        }

        if (q2OptionB != null) {
            q2OptionB.setTextColor(Color.BLACK);
        }

        if (q2OptionC != null) {
            q2OptionC.setTextColor(Color.BLACK);
        }

        if (q2OptionD != null) {
            q2OptionD.setTextColor(Color.BLACK);
        }

        if (q3OptionA != null) {
            q3OptionA.setTextColor(Color.BLACK);
        }

        if (q3OptionB != null) {
            q3OptionB.setTextColor(Color.BLACK);
        }

        if (q3OptionC != null) {
            q3OptionC.setTextColor(Color.BLACK);
        }

        if (q3OptionD != null) {
            q3OptionD.setTextColor(Color.BLACK);
        }

    }

    /**
     * Creates a new untitled dialog per call showing text such as "You got 2 out of 3", with a
     * try-again action that clears highlighting and a show-answers action that colours the correct
     * options for the current test number.
     */
    public void showResult(int score, int totalQuestion) {
        final String resultInform = "You got " + score + " out of " + totalQuestion;
        final Dialog dialogResult = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView or Android throws; the
        // dialog's views exist only after the content is set.
        dialogResult.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogResult.setContentView(R.layout.reading_test_result_dialog);
        TextView tvScore = (TextView) dialogResult.findViewById(R.id.tvDescription);
        tvScore.setText(resultInform);
        TextView bt_Try = (TextView) dialogResult.findViewById(R.id.btTry);
        TextView bt_ShowAns = (TextView) dialogResult.findViewById(R.id.btShowAns);
        // Closes the dialog and resets colours only; the checked radio buttons are kept, so the
        // user adjusts the previous answers.
        bt_Try.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialogResult != null) {
                    dialogResult.cancel();
                    dialogResult.dismiss();
                }
                resetOptionColors();
            }
        });
        // Cancels the dialog first, then highlights using the same testIndex that scoring used, so
        // the coloured items are the ones just scored.
        bt_ShowAns.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialogResult != null) {
                    dialogResult.cancel();
                }

                // Same test-number-to-block rule as onClick and onCreateView; a number outside 15
                // to 26 leaves every option uncoloured.
                switch (testIndex) {

                    case 15:
                        highlightCorrectAnswers(0, 1, 2);

                        break;

                    case 16:
                        highlightCorrectAnswers(3, 4, 5);
                        break;

                    case 17:
                        highlightCorrectAnswers(6, 7, 8);
                        break;

                    case 18:
                        highlightCorrectAnswers(9, 10, 11);
                        break;

                    case 19:
                        highlightCorrectAnswers(12, 13, 14);
                        break;

                    case 20:
                        highlightCorrectAnswers(15, 16, 17);
                        break;

                    case 21:
                        highlightCorrectAnswers(18, 19, 20);
                        break;

                    case 22:
                        highlightCorrectAnswers(21, 22, 23);
                        break;

                    case 23:
                        highlightCorrectAnswers(24, 25, 26);
                        break;

                    case 24:
                        highlightCorrectAnswers(27, 28, 29);
                        break;

                    case 25:
                        highlightCorrectAnswers(30, 31, 32);
                        break;

                    case 26:
                        highlightCorrectAnswers(33, 34, 35);
                        break;


                    default:
                        break;
                }
            }
        });
        dialogResult.show();

    }

    /**
     * Copies optionA to optionD of each item into the four buttons of its slot, the first index
     * feeding the q1 buttons; each index must be a valid position in ReadingHolder.readingItems.
     */
    public void showOptions(int index1, int index2, int index3) {
        setButtonText(q1OptionA, ReadingHolder.readingItems.get(index1).optionA);
        setButtonText(q1OptionB, ReadingHolder.readingItems.get(index1).optionB);
        setButtonText(q1OptionC, ReadingHolder.readingItems.get(index1).optionC);
        setButtonText(q1OptionD, ReadingHolder.readingItems.get(index1).optionD);
        setButtonText(q2OptionA, ReadingHolder.readingItems.get(index2).optionA);
        setButtonText(q2OptionB, ReadingHolder.readingItems.get(index2).optionB);
        setButtonText(q2OptionC, ReadingHolder.readingItems.get(index2).optionC);
        setButtonText(q2OptionD, ReadingHolder.readingItems.get(index2).optionD);
        setButtonText(q3OptionA, ReadingHolder.readingItems.get(index3).optionA);
        setButtonText(q3OptionB, ReadingHolder.readingItems.get(index3).optionB);
        setButtonText(q3OptionC, ReadingHolder.readingItems.get(index3).optionC);
        setButtonText(q3OptionD, ReadingHolder.readingItems.get(index3).optionD);

    }

    /**
     * Skips a missing button instead of crashing; the text is passed through unchanged.
     */
    public void setButtonText(RadioButton rb, String text) {
        if (rb != null) {
            rb.setText(text);
        }

    }

    /**
     * The three question views are used without a null check, so the tv1 to tv3 ids must exist in
     * the layout.
     */
    public void showQuestions(int index1, int index2, int index3) {
        questionText1.setText(ReadingHolder.readingItems.get(index1).question);
        questionText2.setText(ReadingHolder.readingItems.get(index2).question);
        questionText3.setText(ReadingHolder.readingItems.get(index3).question);
    }

    /**
     * For each item, answer "1", "2", "3" or "4" turns option A, B, C or D blue, and any other
     * string colours nothing for that question. For example, answers "3", "1", "4" colour q1
     * option C, q2 option A and q3 option D. Colours stay until resetOptionColors runs.
     */
    public void highlightCorrectAnswers(int index1, int index2, int index3) {
        if (ReadingHolder.readingItems.get(index1).answer.equals("1")) {            //1
            if (q1OptionA != null) {
                q1OptionA.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index1).answer.equals("2")) {
            if (q1OptionB != null) {
                q1OptionB.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index1).answer.equals("3")) {
            if (q1OptionC != null) {
                q1OptionC.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index1).answer.equals("4")) {
            if (q1OptionD != null) {
                q1OptionD.setTextColor(Color.BLUE);
            }
        }

        if (ReadingHolder.readingItems.get(index2).answer.equals("1")) {            //2
            if (q2OptionA != null) {
                q2OptionA.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index2).answer.equals("2")) {
            if (q2OptionB != null) {
                q2OptionB.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index2).answer.equals("3")) {
            if (q2OptionC != null) {
                q2OptionC.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index2).answer.equals("4")) {
            if (q2OptionD != null) {
                q2OptionD.setTextColor(Color.BLUE);
            }
        }


        if (ReadingHolder.readingItems.get(index3).answer.equals("1")) {            //3
            if (q3OptionA != null) {
                q3OptionA.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index3).answer.equals("2")) {
            if (q3OptionB != null) {
                q3OptionB.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index3).answer.equals("3")) {
            if (q3OptionC != null) {
                q3OptionC.setTextColor(Color.BLUE);
            }
        } else if (ReadingHolder.readingItems.get(index3).answer.equals("4")) {
            if (q3OptionD != null) {
                q3OptionD.setTextColor(Color.BLUE);
            }
        }
    }

    /**
     * Maps each group's checked button to "1" through "4" for options A through D and adds one
     * point for each item whose answer string is equal, giving 0 to 3. Choosing C, A, B against
     * answers "3", "1", "4" scores 2.
     */
    public int scoreAnswers(int index1, int index2, int index3) {
        // A group with nothing checked returns -1, which matches none of the option ids, so its
        // selection stays the empty string.
        int answer1 = answerGroup1.getCheckedRadioButtonId();
        int answer2 = answerGroup2.getCheckedRadioButtonId();
        int answer3 = answerGroup3.getCheckedRadioButtonId();

        String selectAns1 = "";
        String selectAns2 = "";
        String selectAns3 = "";

        // The checks run from A to D and the first matching id wins; getId is called without a
        // null check, so all twelve option buttons must be present.
        if (answer1 == q1OptionA.getId()) {
            selectAns1 = "1";
        } else if (answer1 == q1OptionB.getId()) {
            selectAns1 = "2";
        } else if (answer1 == q1OptionC.getId()) {
            selectAns1 = "3";
        } else if (answer1 == q1OptionD.getId()) {
            selectAns1 = "4";
        }

        if (answer2 == q2OptionA.getId()) {
            selectAns2 = "1";
        } else if (answer2 == q2OptionB.getId()) {
            selectAns2 = "2";
        } else if (answer2 == q2OptionC.getId()) {
            selectAns2 = "3";
        } else if (answer2 == q2OptionD.getId()) {
            selectAns2 = "4";
        }

        if (answer3 == q3OptionA.getId()) {
            selectAns3 = "1";
        } else if (answer3 == q3OptionB.getId()) {
            selectAns3 = "2";
        } else if (answer3 == q3OptionC.getId()) {
            selectAns3 = "3";
        } else if (answer3 == q3OptionD.getId()) {
            selectAns3 = "4";
        }

        // equals is called on the selection rather than on the stored answer, so a null answer
        // just fails to match instead of throwing.
        int score = 0;
        if (selectAns1.equals(ReadingHolder.readingItems.get(index1).answer)) {
            score++;
        }
        if (selectAns2.equals(ReadingHolder.readingItems.get(index2).answer)) {
            score++;
        }
        if (selectAns3.equals(ReadingHolder.readingItems.get(index3).answer)) {
            score++;
        }

        return score;
    }

    /**
     * Reacts only to the check button; any other view using this listener is ignored.
     */
    public void onClick(View v) {
        int score;
        switch (v.getId()) {
            case R.id.btCheck:
                // Required for definite assignment because the default branch assigns nothing, so
                // an unhandled test number still shows 0 out of 3.
                score = 0;
                // The block starts at three times the offset from 15, so test 19 scores items 12
                // to 14.
                switch (testIndex) {
                    case 15:
                        score = scoreAnswers(0, 1, 2);
                        break;

                    case 16:
                        score = scoreAnswers(3, 4, 5);
                        break;
                    case 17:
                        score = scoreAnswers(6, 7, 8);
                        break;
                    case 18:
                        score = scoreAnswers(9, 10, 11);
                        break;
                    case 19:
                        score = scoreAnswers(12, 13, 14);
                        break;
                    case 20:
                        score = scoreAnswers(15, 16, 17);
                        break;
                    case 21:
                        score = scoreAnswers(18, 19, 20);
                        break;
                    case 22:
                        score = scoreAnswers(21, 22, 23);
                        break;
                    case 23:
                        score = scoreAnswers(24, 25, 26);
                        break;
                    case 24:
                        score = scoreAnswers(27, 28, 29);
                        break;
                    case 25:
                        score = scoreAnswers(30, 31, 32);
                        break;
                    case 26:
                        score = scoreAnswers(33, 34, 35);
                        break;

                    default:
                        break;
                }

                // The total is always the fixed questionCount, regardless of which branch ran.
                showResult(score, this.questionCount);
                break;
        }
    }

    /**
     * Views are bound, then the items are loaded, then the argument is read, and only then are
     * questions and options filled, since those methods read both the fields and
     * ReadingHolder.readingItems.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_test_new, container, false);
        this.checkButton = (Button) view.findViewById(R.id.btCheck);
        this.answerGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
        this.answerGroup2 = (RadioGroup) view.findViewById(R.id.radioGroup2);
        this.answerGroup3 = (RadioGroup) view.findViewById(R.id.radioGroup3);

        this.questionText1 = (TextView) view.findViewById(R.id.tv1);
        this.questionText2 = (TextView) view.findViewById(R.id.tv2);
        this.questionText3 = (TextView) view.findViewById(R.id.tv3);

        this.q1OptionA = (RadioButton) view.findViewById(R.id.radio0);
        this.q1OptionB = (RadioButton) view.findViewById(R.id.radio1);
        // The C and D buttons are found by ids named per question, radio1c to radio3d, while the A
        // and B buttons use the sequential ids radio0 to radio5.
        this.q1OptionC = (RadioButton) view.findViewById(R.id.radio1c);
        this.q1OptionD = (RadioButton) view.findViewById(R.id.radio1d);

        this.q2OptionA = (RadioButton) view.findViewById(R.id.radio2);
        this.q2OptionB = (RadioButton) view.findViewById(R.id.radio3);
        this.q2OptionC = (RadioButton) view.findViewById(R.id.radio2c);
        this.q2OptionD = (RadioButton) view.findViewById(R.id.radio2d);

        this.q3OptionA = (RadioButton) view.findViewById(R.id.radio4);
        this.q3OptionB = (RadioButton) view.findViewById(R.id.radio5);
        this.q3OptionC = (RadioButton) view.findViewById(R.id.radio3c);
        this.q3OptionD = (RadioButton) view.findViewById(R.id.radio3d);

        // Every view creation replaces the static ReadingHolder.readingItems with the list
        // returned by getReadingItems and closes the database right after, so scoring and
        // highlighting work only on the in-memory list.
        ReadingDatabaseAdapter readingDBAdapter = new ReadingDatabaseAdapter(getActivity());
        readingDBAdapter.createDatabase();
        readingDBAdapter.openDatabase();
        ReadingHolder.readingItems = readingDBAdapter.getReadingItems();
        readingDBAdapter.closeDatabase();

        // With no arguments, or with a missing key for which getInt returns 0, testIndex is 0,
        // matching no case below, so nothing is filled and checking reports 0 out of 3.
        Bundle arg = getArguments();
        if (arg != null) {
            this.testIndex = arg.getInt("value_test");
        }

        // Test 15, the lowest handled, fills items 0 to 2, and test 26, the highest, fills items
        // 33 to 35.
        switch (testIndex) {

            case 15:
                showQuestions(0, 1, 2);
                showOptions(0, 1, 2);
                break;

            case 16:
                showQuestions(3, 4, 5);
                showOptions(3, 4, 5);
                break;

            case 17:
                showQuestions(6, 7, 8);
                showOptions(6, 7, 8);
                break;
            case 18:
                showQuestions(9, 10, 11);
                showOptions(9, 10, 11);
                break;
            case 19:
                showQuestions(12, 13, 14);
                showOptions(12, 13, 14);
                break;
            case 20:
                showQuestions(15, 16, 17);
                showOptions(15, 16, 17);
                break;
            case 21:
                showQuestions(18, 19, 20);
                showOptions(18, 19, 20);
                break;
            case 22:
                showQuestions(21, 22, 23);
                showOptions(21, 22, 23);
                break;
            case 23:
                showQuestions(24, 25, 26);
                showOptions(24, 25, 26);
                break;
            case 24:
                showQuestions(27, 28, 29);
                showOptions(27, 28, 29);
                break;
            case 25:
                showQuestions(30, 31, 32);
                showOptions(30, 31, 32);
                break;
            case 26:
                showQuestions(33, 34, 35);
                showOptions(33, 34, 35);
                break;

            default:
                break;
        }

        // The listener is attached only after every field that onClick uses has been assigned.
        checkButton.setOnClickListener(this);

        return view;
    }

}
