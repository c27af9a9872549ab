/*
 * Runs a timed 30-question multiple-choice test taken from one block of a shared question list,
 * then lets the user replay the same block as a review that colors the correct option and the
 * earlier choice. onCreate loads every question from the database into QuestionBank.questions and
 * picks the block from the curr_practice_tense extra. It then wires a checked-change listener that
 * marks the tapped option, and a Next handler that scores the choice, records its code (1 to 4, or
 * 0 for none) and advances. After the last Next, or when the countdown ends, showResultDialog
 * saves a higher score to shared preferences and offers a review. The review restarts this
 * activity with reviewed set to true and the recorded codes as selectedarray. questionIndex,
 * questionNumber, score and the two code arrays are state the handlers read and must advance
 * together.
 */
package com.telnerix.learnenglishfluently.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.database.DatabaseHelper;
import com.telnerix.learnenglishfluently.database.QuestionBank;
import com.telnerix.learnenglishfluently.utils.AppUtils;
import com.telnerix.learnenglishfluently.utils.Constants;

import java.util.concurrent.TimeUnit;

/**
 * Back and the toolbar home button both open the exit confirmation instead of closing the screen
 * directly.
 */
public class TensePracticeActivity extends AppCompatActivity {

    /**
     * Absolute row in QuestionBank.questions, not a position within the test: setStartIndex sets
     * it to 30 times tenseIndex and each Next adds one, so for tenseIndex 2 it runs from 60 to 89.
     */
    private int questionIndex = 0;
    /**
     * Count of correct choices; it is raised only by the Next handler outside review, so a review
     * run keeps it at zero.
     */
    private int score = 0;
    /**
     * One-based place in the test shown in the counter; it reaches totalQuestions + 1 after the
     * last Next, which triggers the finish branches, and questionNumber - 1 indexes
     * selectedAnswers.
     */
    private int questionNumber = 1;
    /**
     * Set from the reviewed extra; when true there is no countdown, no scoring, no sounds and no
     * locking of the options after a tap.
     */
    private Boolean reviewMode = false;
    private int answerCount = 0;
    /**
     * Questions per test and also the stride between blocks in setStartIndex; the 40-slot code
     * arrays below use only their first 30 slots.
     */
    private int totalQuestions = 30;
    /**
     * Chooses the test; it must be 0 to 16 because it indexes testNames, and its block of 30 rows
     * must exist in QuestionBank.questions.
     */
    private int tenseIndex = 0;
    private RadioGroup optionsGroup;
    private RadioButton optionA;
    private RadioButton optionB;
    private RadioButton optionC;
    private RadioButton optionD;
    private String[] testNames;
    /**
     * Starts at zero; showResultDialog reloads it from preferences when the new score exceeds it.
     */
    private int bestScore;
    /**
     * Stored best for this test, read once in onCreate; saving is allowed only when score is above
     * it.
     */
    private int previousScore;
    private TextView bestView;
    private TextView timerView;
    private MediaPlayer mediaPlayer;
    private CountDownTimer timer;
    /**
     * Codes chosen in the earlier run, passed in as selectedarray for a review; otherwise an empty
     * 40-slot array whose every entry reads 0.
     */
    private int[] selectedAnswers;
    private int[] answers;
    /**
     * Full-screen ad that, for certain test indices, is shown before this activity finishes.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // The dialog decides whether to leave; its Yes path also stops the countdown.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tense_practice_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        final TextView questionView = (TextView) findViewById(R.id.tvQuestion);
        final TextView currentNumberView = (TextView) findViewById(R.id.current_cau);
        final TextView totalView = (TextView) findViewById(R.id.total_cau);
        optionsGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        bestView = (TextView) findViewById(R.id.txtBest);
        timerView = (TextView) findViewById(R.id.tvTimer);
        interstitialAd = AppUtils.createInterstitialAd(this);
        // Titles are generated, so the length of 17 caps tenseIndex: any larger extra throws at
        // setTitle below.
        testNames = new String[17];
        for (int j = 0; j < testNames.length; j++) {
            testNames[j] = "Test " + (j + 1);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extra the first test, index 0, is used.
            tenseIndex = bundle.getInt("curr_practice_tense", 0);
        }
        getSupportActionBar().setTitle(testNames[tenseIndex]);
        optionA = (RadioButton) findViewById(R.id.radio0);
        optionB = (RadioButton) findViewById(R.id.radio1);
        optionC = (RadioButton) findViewById(R.id.radio2);
        optionD = (RadioButton) findViewById(R.id.radio3);
        final Button nextButton = (Button) findViewById(R.id.btNext);
        // The whole table is reloaded into the static QuestionBank.questions on every create,
        // including the review relaunch; the list must be filled before any get below.
        DatabaseHelper db = new DatabaseHelper(this);
        db.createDatabase();
        db.openDatabase();
        QuestionBank.questions = db.getQuestions();
        db.closeDatabase();
        if (getIntent().getExtras() != null) {
            // A missing reviewed key reads as false, so a normal launch runs the timed test.
            reviewMode = getIntent().getExtras().getBoolean("reviewed");
        }
        questionIndex = 0;
        // Moves to the first row of the chosen block, for example row 90 when tenseIndex is 3.
        setStartIndex(tenseIndex);
        previousScore = this.score;
        SharedPreferences preferences = getSharedPreferences("MyPrefsFileTensePractice", MODE_PRIVATE);
        if (preferences != null) {
            previousScore = preferences.getInt(AppUtils.getBestTenseKey(tenseIndex), 0);
        }
        // score and bestScore are still 0 here, so this shows previousScore when a positive best
        // is stored; otherwise the last branch prints bestScore, which is 0.
        if (previousScore > 0 && this.score <= previousScore && previousScore > this.bestScore) {
            bestView.setText("" + previousScore);
        } else if (this.score > this.bestScore) {
            bestView.setText("" + this.score);
        } else {
            bestView.setText("" + this.bestScore);
        }
        selectedAnswers = new int[40];
        if (bundle != null) {
            // getIntArray yields null when the extra is absent, which the check below replaces
            // with an empty array.
            selectedAnswers = bundle.getIntArray("selectedarray");
        }
        if (selectedAnswers == null) {
            selectedAnswers = new int[40];
        }
        // The timer hands this same sheet to the result dialog when it runs out.
        answers = new int[40];
        for (int j = 0; j < answers.length; j++) {
            answers[j] = 0;
        }
        // Handle timer
        if (!reviewMode) {
            // Constants.defaultTime is ten minutes and one second. When it runs out the result
            // dialog is shown, even if questions remain.
            startTimer(Constants.defaultTime); // start timer
        } else {
            // A review shows a frozen clock because no timer is started.
            if (timerView != null) {
                timerView.setText("00:00");
            }
        }
        loadAd();
        // Listener for the first question; later questions in a normal run get a replacement from
        // the Next handler.
        optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View rb = optionsGroup.findViewById(checkedId);
                // indexOfChild gives 0 to 3, which equals the answer code minus one provided the
                // four buttons are the group's children in order A to D. After clearCheck the id
                // is -1, findViewById returns null and idx is -1, which the guard below ignores.
                final int idx = optionsGroup.indexOfChild(rb);
                int selectedAnswer = selectedAnswers[questionNumber - 1];
                if (idx >= 0) {
                    if (!reviewMode) {
                        checkAnswer(questionIndex, idx);
                    } else {
                        // In review this fires on the setChecked calls made by showSelectedAnswer
                        // and showReviewAnswer; only questions answered earlier (code above 0) get
                        // marked through checkAnswer.
                        if (selectedAnswer > 0) {
                            checkAnswer(questionIndex, idx);
                        }
                    }
                    if (!reviewMode) {
                        // Locks the options after the first tap, so the shown feedback can't be
                        // changed before Next.
                        setOptionsEnabled(false);
                    }
                }
            }
        });
        // Shows the first question of the block; later ones are shown by the Next handler.
        questionView.setText(QuestionBank.questions.get(questionIndex).question);
        optionA.setText(QuestionBank.questions.get(questionIndex).optionA);
        optionB.setText(QuestionBank.questions.get(questionIndex).optionB);
        optionC.setText(QuestionBank.questions.get(questionIndex).optionC);
        optionD.setText(QuestionBank.questions.get(questionIndex).optionD);
        currentNumberView.setText("" + questionNumber);
        totalView.setText("" + totalQuestions);
        if (reviewMode) {
            // Restores the earlier choice for question 1; its setChecked call runs the listener
            // above, which calls checkAnswer to turn a wrong pick red.
            showSelectedAnswer(questionIndex);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocks the options for the next question; in review they were never locked, so
                // this has no visible effect there.
                setOptionsEnabled(true);
                // -1 when nothing is checked, which falls to the final branch and records code 0.
                int selectedId = optionsGroup.getCheckedRadioButtonId();
                if (!reviewMode) {
                    if (selectedId == optionA.getId()) {
                        // answerCount rises once per Next outside review, so answers[k] is the
                        // choice for question k + 1, with 0 for a skipped question. This is the
                        // array handed to the review run as "selectedarray".
                        answers[answerCount] = 1;
                        answerCount++;
                        // A point is given by comparing the checked option's text with the stored
                        // answer text, not by position.
                        if (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionA)) {
                            score++;
                        }
                    } else if (selectedId == optionB.getId()) {
                        answers[answerCount] = 2;
                        answerCount++;
                        if (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionB)) {
                            score++;
                        }
                    } else if (selectedId == optionC.getId()) {
                        answers[answerCount] = 3;
                        answerCount++;
                        if (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionC)) {
                            score++;
                        }
                    } else if (selectedId == optionD.getId()) {
                        answers[answerCount] = 4;
                        answerCount++;
                        if (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionD)) {
                            score++;
                        }
                    } else {
                        answers[answerCount] = 0;
                        answerCount++;
                    }
                }
                // Both counters move together, so questionIndex minus the block start always
                // equals questionNumber - 1.
                questionIndex++;
                questionNumber++;
                if (reviewMode && questionNumber <= totalQuestions) {
                    // Recolors and rechecks for the new question before its texts are shown; at
                    // the end of the test this is skipped so no row past the block is read.
                    showReviewAnswer(questionIndex);
                }
                // In a normal run the colors and the check from the last question are cleared
                // before the next one appears.
                if (!reviewMode) {
                    //- Reset text colors
                    resetOptionColors();
                    //- Clear selection
                    clearSelection();
                    // clearSelection removed the listener so that clearing would not count as a
                    // tap; it is reinstalled here without a review branch, since this path runs
                    // only when reviewMode is false.
                    optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            View rb = optionsGroup.findViewById(checkedId);
                            final int idx = optionsGroup.indexOfChild(rb);
                            if (idx >= 0) {
                                //- Check answer
                                checkAnswer(questionIndex, idx);
                                setOptionsEnabled(false);
                            }
                        }
                    });
                }
                // After the last question the texts are left as they are while the finish branches
                // run; without this guard questionIndex would read the first row of the next
                // block.
                if (questionNumber <= totalQuestions) {
                    currentNumberView.setText("" + questionNumber);
                    questionView.setText(QuestionBank.questions.get(questionIndex).question);
                    optionA.setText(QuestionBank.questions.get(questionIndex).optionA);
                    optionB.setText(QuestionBank.questions.get(questionIndex).optionB);
                    optionC.setText(QuestionBank.questions.get(questionIndex).optionC);
                    optionD.setText(QuestionBank.questions.get(questionIndex).optionD);
                }
                // The label changes as question 30 appears, so the next press is the one that
                // finishes.
                if (questionNumber == totalQuestions && !reviewMode) {
                    nextButton.setText("Finish Test");
                }
                if (questionNumber == totalQuestions && reviewMode) {
                    nextButton.setText("Finish Review");
                }
                // The countdown is cancelled first so its onFinish can't open a second result
                // dialog.
                if (questionNumber >= totalQuestions + 1 && !reviewMode) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    showResultDialog(answers);
                }
                // The review ends by closing this screen; score is reset and the index is moved
                // back to the block start.
                if (reviewMode && questionNumber >= totalQuestions + 1) {
                    if (score > previousScore) {
                        saveScore();
                    }
                    score = 0;
                    setStartIndex(tenseIndex);
                    finish();
                }
            }
        });
    }

    /**
     * Each caller passes the current questionIndex, so the argument and the field name the same
     * row.
     */
    private int getCorrectAnswer(int idx) {
        // Maps the stored answer text to the code used by selectedAnswers and answers: 1 to 4
        // for options A to D, and 0 when the text matches none of them. The code is worked out for
        // the question at the current questionIndex field.
        return (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionA) ? 1 :
                (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionB) ? 2 :
                        (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionC) ? 3 :
                                (QuestionBank.questions.get(questionIndex).answer.equals(QuestionBank.questions.get(questionIndex).optionD) ? 4 : 0))));
    }

    /**
     * Paints one question in review: the correct option blue, the others black, then checks the
     * earlier choice and turns it red when it differs. For example, with correct C (3) and earlier
     * pick A (1), C is blue and A is checked in red; a stored 0 leaves nothing checked. The black
     * reset is needed because a review run never calls resetOptionColors.
     */
    private void showReviewAnswer(int index) {
        //- Correct answer
        final int correctAnswer = getCorrectAnswer(index);
        // questionNumber has already been advanced by Next, so questionNumber - 1 is the slot for
        // the question now shown.
        final int selectedAnswer = selectedAnswers[questionNumber - 1];
        switch (correctAnswer) {
            case 1:
                optionA.setTextColor(Color.BLUE);
                optionB.setTextColor(Color.BLACK);
                optionC.setTextColor(Color.BLACK);
                optionD.setTextColor(Color.BLACK);
                break;
            case 2:
                optionB.setTextColor(Color.BLUE);
                optionA.setTextColor(Color.BLACK);
                optionC.setTextColor(Color.BLACK);
                optionD.setTextColor(Color.BLACK);
                break;
            case 3:
                optionC.setTextColor(Color.BLUE);
                optionB.setTextColor(Color.BLACK);
                optionD.setTextColor(Color.BLACK);
                optionA.setTextColor(Color.BLACK);
                break;
            case 4:
                optionD.setTextColor(Color.BLUE);
                optionB.setTextColor(Color.BLACK);
                optionC.setTextColor(Color.BLACK);
                optionA.setTextColor(Color.BLACK);
                break;
        }
        switch (selectedAnswer) {
            case 0:
                optionA.setChecked(false);
                optionB.setChecked(false);
                optionC.setChecked(false);
                optionD.setChecked(false);
                break;
            case 1:
                optionA.setChecked(true);
                if (selectedAnswer != correctAnswer) {
                    optionA.setTextColor(Color.RED);
                } else {
                    optionA.setTextColor(Color.BLUE);
                }
                break;
            case 2:
                optionB.setChecked(true);
                if (selectedAnswer != correctAnswer) {
                    optionB.setTextColor(Color.RED);
                } else {
                    optionB.setTextColor(Color.BLUE);
                }
                break;
            case 3:
                optionC.setChecked(true);
                if (selectedAnswer != correctAnswer) {
                    optionC.setTextColor(Color.RED);
                } else {
                    optionC.setTextColor(Color.BLUE);
                }
                break;
            case 4:
                optionD.setChecked(true);
                if (selectedAnswer != correctAnswer) {
                    optionD.setTextColor(Color.RED);
                } else {
                    optionD.setTextColor(Color.BLUE);
                }
                break;
        }
    }

    /**
     * Called from onCreate for question 1 of a review; it sets only the blue correct option, since
     * the layout starts with default colors.
     */
    private void showSelectedAnswer(int index) {
        //- Correct answer
        final int correctAnswer = getCorrectAnswer(index);
        switch (correctAnswer) {
            case 1:
                optionA.setTextColor(Color.BLUE);
                break;
            case 2:
                optionB.setTextColor(Color.BLUE);
                break;
            case 3:
                optionC.setTextColor(Color.BLUE);
                break;
            case 4:
                optionD.setTextColor(Color.BLUE);
                break;
        }
        final int selectedAnswer = selectedAnswers[questionNumber - 1];
        switch (selectedAnswer) {
            case 0:
                optionA.setChecked(false);
                optionB.setChecked(false);
                optionC.setChecked(false);
                optionD.setChecked(false);
                break;
            case 1:
                optionA.setChecked(true);
                break;
            case 2:
                optionB.setChecked(true);
                break;
            case 3:
                optionC.setChecked(true);
                break;
            case 4:
                optionD.setChecked(true);
                break;
        }
    }

    /**
     * Marks the correct option blue and a wrong tap red, plays a sound outside review, and in
     * review puts the check back on the earlier choice. idx is the 0-based tapped position, while
     * correctAnswer is the 1-based code.
     */
    public void checkAnswer(int index, int idx) {
        //- Only check answer if num question <= total question
        if (questionNumber <= totalQuestions) {
            //- Correct answer
            final int correctAnswer = getCorrectAnswer(index);
            switch (correctAnswer) {
                case 1:
                    optionA.setTextColor(Color.BLUE);
                    break;
                case 2:
                    optionB.setTextColor(Color.BLUE);
                    break;
                case 3:
                    optionC.setTextColor(Color.BLUE);
                    break;
                case 4:
                    optionD.setTextColor(Color.BLUE);
                    break;
            }
            //- Wrong answer
            if (idx != correctAnswer - 1) {
                switch (idx) {
                    case 0:
                        optionA.setTextColor(Color.RED);
                        break;
                    case 1:
                        optionB.setTextColor(Color.RED);
                        break;
                    case 2:
                        optionC.setTextColor(Color.RED);
                        break;
                    case 3:
                        optionD.setTextColor(Color.RED);
                        break;
                }
                if (!reviewMode) {
                    //- Play sound
                    playSound(this, R.raw.wrong);
                }
            } else {
                if (!reviewMode) {
                    //- Play sound
                    playSound(this, R.raw.correct);
                }
            }
            // Rechecking the stored choice moves the check away from any other option the user
            // taps in review; the tapped option keeps its red color.
            if (reviewMode) {
                final int selectedAnswer = selectedAnswers[questionNumber - 1];
                switch (selectedAnswer) {
                    case 0:
                        optionA.setChecked(false);
                        optionB.setChecked(false);
                        optionC.setChecked(false);
                        optionD.setChecked(false);
                        break;
                    case 1:
                        optionA.setChecked(true);
                        break;
                    case 2:
                        optionB.setChecked(true);
                        break;
                    case 3:
                        optionC.setChecked(true);
                        break;
                    case 4:
                        optionD.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Counts down from duration in one-second ticks, showing minutes and seconds, and opens the
     * result dialog when it reaches zero.
     */
    public void startTimer(long duration) {
        timer = new CountDownTimer(duration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (timerView != null) {
                    // The hours and whole minutes are removed before formatting; for example,
                    // 605000 ms gives 10 minutes and 605 - 600 = 5 seconds, shown as 10:05.
                    timerView.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }

            @Override
            public void onFinish() {
                if (timerView != null) {
                    timerView.setText("00:00");
                }
                if (timer != null) {
                    timer.cancel();
                }
                // Shows the result with whatever codes were recorded so far; questions never
                // reached keep code 0 in the sheet handed to the review.
                showResultDialog(answers);
            }
        };
        // The new timer is always non-null at this point, so it is started here; cancel before the
        // first start has no effect.
        if (timer != null) {
            timer.cancel();
            timer.start(); // Set timer
        }
    }

    /**
     * Releases any earlier clip first, so a fast second tap stops the first sound rather than
     * playing over it; MediaPlayer.create returns null when the clip can't be prepared.
     */
    protected void playSound(final Context context, int source) {
        releaseMediaPlayer();
        mediaPlayer = MediaPlayer.create(context, source);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * selectedAnswers here is the sheet of codes from this run, passed on unchanged to the review
     * launch.
     */
    public void showResultDialog(final int[] selectedAnswers) {
        String msg = "You got " + (this.score) + " out of " + totalQuestions;
        // Storing first means the read below sees the new best.
        if (score > previousScore) {
            saveScore();
        }
        SharedPreferences sp = getSharedPreferences("MyPrefsFileTensePractice", Context.MODE_PRIVATE);
        if (sp != null) {
            // Example: with a stored best of 12 and score 18, the save writes 18 and bestScore
            // becomes 18; with score 10 the save is skipped and bestScore reads the old 12.
            if (score > bestScore) {
                bestScore = sp.getInt(AppUtils.getBestTenseKey(tenseIndex), 0);
            }
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.review_answer_dialog);
        // Not cancelable, so back can't close it; the user must pick review or exit.
        dialog.setCancelable(false);
        final TextView tvBest = (TextView) dialog.findViewById(R.id.tvBest);
        final TextView tvDiem = (TextView) dialog.findViewById(R.id.tvDiem);
        final TextView tvNew = (TextView) dialog.findViewById(R.id.tvNew);
        TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);

        tvDescription.setText(msg);
        // Combines both sources of the old best; continuing the examples, newBest is 18 in the
        // first and 12 in the second.
        int oldBest = Math.max(previousScore, bestScore);
        final int newBest = Math.max(score, oldBest);
        // The new-best label is made visible only when the stored best was beaten.
        if (score > previousScore) {
            tvNew.setVisibility(View.VISIBLE);
        }
        tvDiem.setText("- New Score:  " + score);
        tvBest.setText("- Best Score:  " + newBest);

        final TextView btReview = (TextView) dialog.findViewById(R.id.bt_review);
        TextView btExit = (TextView) dialog.findViewById(R.id.bt_exit);
        btReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.cancel();
                setStartIndex(tenseIndex);
                score = 0;
                // Starts a fresh instance in review mode with this run's codes and the same test
                // index; this instance then finishes.
                Intent intent = new Intent(TensePracticeActivity.this, TensePracticeActivity.class);
                intent.putExtra("reviewed", true);
                intent.putExtra("selectedarray", selectedAnswers);
                intent.putExtra("curr_practice_tense", tenseIndex);
                startActivity(intent);
                // show Ad
                if (tenseIndex == 2 || tenseIndex == 5 || tenseIndex == 9 || tenseIndex == 12 || tenseIndex == 16) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show Ad
                if (tenseIndex == 2 || tenseIndex == 5 || tenseIndex == 6 || tenseIndex == 10 || tenseIndex == 15) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            }
                        });
                    } else {
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }
                } else {
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
            }
        });
        // Showing a dialog on an activity that is closing would fail, for example when the
        // countdown ends after the activity began to finish.
        if (dialog != null && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Locking is done per button rather than on the group; Next turns them all back on.
     */
    public void setOptionsEnabled(boolean enabled) {
        optionA.setEnabled(enabled);
        optionB.setEnabled(enabled);
        optionC.setEnabled(enabled);
        optionD.setEnabled(enabled);
    }

    /**
     * Example: with 30 questions per test, index 3 starts at row 90 and its last question is row
     * 119.
     */
    public void setStartIndex(int index) {
        questionIndex = totalQuestions * index;
    }

    /**
     * Sets each option back to black so the next question starts without marks.
     */
    public void resetOptionColors() {
        //- Reset text colors
        optionA.setTextColor(Color.BLACK);
        optionB.setTextColor(Color.BLACK);
        optionC.setTextColor(Color.BLACK);
        optionD.setTextColor(Color.BLACK);
    }

    /**
     * The listener is removed before clearCheck so that clearing the check doesn't reach
     * checkAnswer; callers must set a listener again afterwards, as the Next handler does.
     */
    public void clearSelection() {
        //- Clear selection
        optionsGroup.setOnCheckedChangeListener(null);
        optionsGroup.clearCheck();
    }

    /**
     * Stopping and releasing frees the native player; setting the field to null keeps a later call
     * from touching a released player.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Asks for confirmation before leaving; unlike the result dialog, this one can be cancelled
     * with back.
     */
    public void showExitDialog() {
        Resources res = getResources();
        final String msg = res.getString(R.string.exit_confirmation);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);
        tvDescription.setText(msg);
        final TextView btYes = (TextView) dialog.findViewById(R.id.bt_yes);
        TextView btNo = (TextView) dialog.findViewById(R.id.bt_no);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the countdown from opening the result dialog while the
                // activity is closing.
                if (timer != null) {
                    timer.cancel();
                }
                // Another set of test indices for the ad; finishing waits for the ad to close when
                // one is shown.
                if (tenseIndex == 4 || tenseIndex == 9 || tenseIndex == 12 || tenseIndex == 16) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                            }
                        });
                    } else {
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }
                } else {
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
            }
        });
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });
        if (dialog != null && !isFinishing())
            dialog.show();
    }

    /**
     * Writes the score unconditionally under this test's key; callers store it only when it beats
     * previousScore. commit writes synchronously on the calling thread.
     */
    public void saveScore() {
        SharedPreferences myPrefs = getSharedPreferences("MyPrefsFileTensePractice", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putInt(AppUtils.getBestTenseKey(tenseIndex), score);
        editor.commit();
    }

    /**
     * Loads the banner ad with the device id from resources marked as a test device; the parent
     * layout is shown only once an ad has loaded.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(this.getResources().getString(R.string.id_device_test)).build();
        final LinearLayout nativeAdsParent = (LinearLayout) findViewById(R.id.nativeAdsParent);
        final NativeExpressAdView adsView = (NativeExpressAdView) findViewById(R.id.adsView);
        adsView.loadAd(adRequest);
        adsView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure schedules one retry after 10 seconds on this thread's looper; the
                // listener stays attached, so a failed retry schedules another.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adsView != null) {
                            AdRequest request1 = new AdRequest.Builder()
                                    .addTestDevice(getResources().getString(R.string.id_device_test)).build();
                            adsView.loadAd(request1);
                        }
                    }
                }, 10 * 1000);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (nativeAdsParent != null) {
                    nativeAdsParent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Releasing the player and cancelling the countdown keeps neither a sound nor the result
     * dialog firing after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same exit confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
