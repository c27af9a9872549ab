/*
 * Runs a timed quiz of 20 three-option questions from the shared AppUtils.vocabularyList, starting
 * at practiceId times 20, and can replay it as a review. Picking an option calls checkAnswer,
 * which colours the correct option blue and a wrong pick red and plays a sound; Next then records
 * the pick, adds to the score and loads the following question. The static questionIndex and
 * correctCount hold the current question and the score, and getCorrectOption reads questionIndex,
 * so scoring must happen before it advances. After the last Next press, or when the timer ends,
 * showResultDialog stores a new best score in SharedPreferences and can restart the activity in
 * review mode with the recorded picks.
 */
package com.telnerix.learnenglishfluently.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.android.gms.ads.NativeExpressAdView;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.utils.AppUtils;
import com.telnerix.learnenglishfluently.utils.Constants;
import com.telnerix.learnenglishfluently.utils.InterstitialAdManager;

import java.util.concurrent.TimeUnit;

public class NewTestActivity extends AppCompatActivity {

    /**
     * Index of the practice set, read from the "id_practice" extra; it chooses the question block
     * (practiceId * questionsPerTest), the toolbar title and the SharedPreferences key for the
     * best score.
     */
    private int practiceId = 0;
    private TextView timerText;
    private RadioGroup radioGroup;
    /**
     * One-based number of the question on screen; Next increments it, and the test ends once it
     * passes questionsPerTest.
     */
    private int currentQuestion = 1;
    /**
     * Static position in AppUtils.vocabularyList of the question on screen, shared by every
     * instance; getCorrectOption reads it, and onCreate and the review button reset it to
     * practiceId * questionsPerTest.
     */
    static int questionIndex = 0;
    /**
     * Static count of correct answers; Next adds to it in a test run, and onCreate, the review
     * button and the end of a review reset it to 0.
     */
    static int correctCount = 0;
    private boolean unusedFlagA = false;
    private RadioButton radioOptionA;
    private RadioButton radioOptionB;
    private RadioButton radioOptionC;
    private TextView bestScoreText;
    private CountDownTimer countDownTimer;
    private InterstitialAdManager adHelper;
    private String[] practiceTitles;
    private int[] attemptedAnswers;
    private MediaPlayer player;
    /**
     * Picks per question passed in through the "selectedarray" extra for a review: 0 for none, 1
     * to 3 for options A to C, indexed by currentQuestion - 1.
     */
    int[] selectedAnswers;
    /**
     * Best score stored for this practice when the activity was created; a result above it is
     * saved and flagged as new.
     */
    int savedBestScore;
    /**
     * Best score read back in showResultDialog; it stays 0 until then, so the best-score display
     * in onCreate relies on savedBestScore.
     */
    int bestScore;
    /**
     * True when launched with the "reviewed" extra: no timer, no sounds, no scoring, options stay
     * enabled and stored picks are shown.
     */
    Boolean reviewMode = false;
    /**
     * Next free slot in attemptedAnswers; each Next press in a test run writes one slot and moves
     * it on by one.
     */
    int answeredCount = 0;

    private boolean unusedFlagB = false;
    /**
     * Number of titles per part; practiceId ranges of this size map to Part 1, Part 2 and Part 3.
     */
    private int practiceCount = 30;

    /**
     * For a review, marks the correct option of the question at questionIndex blue and the others
     * black, then checks the stored pick for questionPosition and turns it red if it is wrong.
     * Next calls it after advancing questionIndex, so both refer to the new question. Example:
     * correct option 2 and stored pick 3 give B blue, A black, and C checked and red.
     */
    private void highlightAnswer(int questionPosition) {
        int correctOption = getCorrectOption();
        int userOption = selectedAnswers[questionPosition];

        switch (correctOption) {
            case 1:
                radioOptionA.setTextColor(Color.BLUE);
                radioOptionB.setTextColor(Color.BLACK);
                radioOptionC.setTextColor(Color.BLACK);
                break;

            case 2:
                radioOptionB.setTextColor(Color.BLUE);
                radioOptionA.setTextColor(Color.BLACK);
                radioOptionC.setTextColor(Color.BLACK);
                break;

            case 3:
                radioOptionC.setTextColor(Color.BLUE);
                radioOptionA.setTextColor(Color.BLACK);
                radioOptionB.setTextColor(Color.BLACK);
                break;
        }

        // A stored 0 means no pick was made, so all three buttons are unchecked.
        switch (userOption) {
            case 0:
                radioOptionA.setChecked(false);
                radioOptionB.setChecked(false);
                radioOptionC.setChecked(false);
                break;
            case 1:
                radioOptionA.setChecked(true);
                if (userOption != correctOption) {
                    radioOptionA.setTextColor(Color.RED);
                } else {
                    radioOptionA.setTextColor(Color.BLUE);
                }
                break;
            case 2:
                radioOptionB.setChecked(true);
                if (userOption != correctOption) {
                    radioOptionB.setTextColor(Color.RED);
                } else {
                    radioOptionB.setTextColor(Color.BLUE);
                }
                break;

            case 3:
                radioOptionC.setChecked(true);
                if (userOption != correctOption) {
                    radioOptionC.setTextColor(Color.RED);
                } else {
                    radioOptionC.setTextColor(Color.BLUE);
                }
                break;
        }
    }

    /**
     * Marks the correct option blue and checks the stored pick for the first question shown in a
     * review. Checking a button notifies the group listener set in onCreate, which in review mode
     * calls checkAnswer to colour a wrong pick red.
     */
    private void restoreSelection(int selectedAnswerPosition) {
        int correct = getCorrectOption();

        switch (correct) {
            case 1:
                radioOptionA.setTextColor(Color.BLUE);
                break;

            case 2:
                radioOptionB.setTextColor(Color.BLUE);
                break;

            case 3:
                radioOptionC.setTextColor(Color.BLUE);
                break;
        }

        switch (selectedAnswers[selectedAnswerPosition]) {
            case 0:
                radioOptionA.setChecked(false);
                radioOptionB.setChecked(false);
                radioOptionC.setChecked(false);
                break;
            case 1:
                radioOptionA.setChecked(true);
                break;

            case 2:
                radioOptionB.setChecked(true);
                break;

            case 3:
                radioOptionC.setChecked(true);
                break;
        }
    }

    /**
     * Colours the correct option blue and, if selectedAnswerPosition (a zero-based child index
     * from 0 to 2) differs from it, colours that option red; outside review it also plays the
     * matching sound. getCorrectOption is one-based, so one is subtracted; when the answer text
     * matches no option the result is -1, nothing turns blue and any pick is coloured red.
     * Example: correct option C gives answer 2, and a pick at index 0 turns A red and plays the
     * wrong sound.
     */
    public void checkAnswer(int questionPosition, int selectedAnswerPosition) {
        // Runs only when questionPosition is below the list size; the colours themselves come from
        // the question at questionIndex.
        if (questionPosition < AppUtils.vocabularyList.size()) {

            int answer = getCorrectOption() - 1;

            switch (answer) {
                case 1:
                    radioOptionB.setTextColor(Color.BLUE);
                    break;
                case 0:
                    radioOptionA.setTextColor(Color.BLUE);
                    break;
                case 2:
                    radioOptionC.setTextColor(Color.BLUE);
                    break;
            }

            if (selectedAnswerPosition != answer) {
                switch (selectedAnswerPosition) {
                    case 0:
                        radioOptionA.setTextColor(Color.RED);
                        break;
                    case 1:
                        radioOptionB.setTextColor(Color.RED);
                        break;
                    case 2:
                        radioOptionC.setTextColor(Color.RED);
                        break;
                }

                if (!reviewMode) {
                    playSound(this, R.raw.wrong);
                }
            } else {
                if (!reviewMode) {
                    playSound(this, R.raw.correct);
                }
            }

            // In a review the stored pick (1 to 3, or 0 for none) is checked again, so the group
            // shows what was recorded.
            if (reviewMode) {
                switch (selectedAnswers[questionPosition]) {
                    case 0:
                        radioOptionA.setChecked(false);
                        radioOptionB.setChecked(false);
                        radioOptionC.setChecked(false);
                        break;
                    case 1:
                        radioOptionA.setChecked(true);
                        break;

                    case 2:
                        radioOptionB.setChecked(true);
                        break;

                    case 3:
                        radioOptionC.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Starts a countdown of duration milliseconds that updates timerText every second and, when it
     * ends, shows the result dialog with the picks recorded so far. It is only called in a test
     * run, from onCreate with Constants.defaultTime.
     */
    public void startTimer(long duration) {
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onFinish() {
                if (timerText != null) {
                    timerText.setText("00:00");
                }

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // On timeout attemptedAnswers holds the picks made so far, so a review after a
                // timeout shows them.
                showResultDialog(attemptedAnswers);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (timerText != null) {
                    timerText.setText(""
                            + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                    .toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes(millisUntilFinished))));
                }
            }
        };

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Releases any player still holding an earlier sound before creating a new one, so only one
     * player is held at a time. MediaPlayer.create returns null when the resource cannot be
     * prepared, and start is skipped then.
     */
    protected void playSound(Context context, int resource) {
        releasePlayer();
        player = MediaPlayer.create(context, resource);

        if (player != null) {
            player.start();
        }
    }

    /**
     * Shows the result dialog for a finished or timed-out test, first saving the score when it
     * beats savedBestScore. One of its buttons restarts this activity in review mode with
     * selectedArray as the stored picks; the other just finishes.
     */
    public void showResultDialog(final int[] selectedArray) {
        String message = "You got " + correctCount + " out of " + questionsPerTest;

        if (correctCount > savedBestScore) {
            saveScore();
        }

        // Reading the store back after a possible save makes bestScore the stored best. Example:
        // stored 12 and 10 correct means no save; 10 beats the initial 0, so bestScore becomes 12
        // and the dialog shows best 12.
        SharedPreferences sharedpreferences = getSharedPreferences("PrefsGrammarPractice", Context.MODE_PRIVATE);
        if (sharedpreferences != null && correctCount > bestScore) {
            bestScore = sharedpreferences.getInt(AppUtils.getGrammarPracticeKey(practiceId), 0);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.review_answer_dialog);

        // Back cannot dismiss the dialog, so the user must choose review or exit.
        dialog.setCancelable(false);

        TextView tvDiem = (TextView) dialog.findViewById(R.id.tvDiem);
        TextView tvBest = (TextView) dialog.findViewById(R.id.tvBest);
        TextView tvNew = (TextView) dialog.findViewById(R.id.tvNew);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDescription);

        tvDesc.setText(message);

        // Largest of the stored best at start, the read-back best and the current score. Example:
        // stored 12 and 15 correct give 15, and the New label is shown.
        int bigBest = Math.max(savedBestScore, bestScore);
        bigBest = Math.max(correctCount, bigBest);


        if (correctCount > savedBestScore) {
            tvNew.setVisibility(View.VISIBLE);
        }

        tvDiem.setText("- New Score:  " + correctCount);
        tvBest.setText("- Best Score:  " + bigBest);

        TextView reviewContent = (TextView) dialog.findViewById(R.id.bt_review);
        TextView tryAgain = (TextView) dialog.findViewById(R.id.bt_exit);

        reviewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }

                // The statics are reset before the review starts because the new instance shares
                // them; the review starts again at the first question of this practice.
                questionIndex = practiceId * questionsPerTest;
                correctCount = 0;

                Intent putExtraReviewModeIntent = new Intent(NewTestActivity.this, NewTestActivity.class);
                putExtraReviewModeIntent.putExtra("reviewed", true);
                // The recorded picks travel as an int array extra, which onCreate reads back into
                // selectedAnswers.
                putExtraReviewModeIntent.putExtra("selectedarray", selectedArray);
                putExtraReviewModeIntent.putExtra("id_practice", practiceId);

                startActivity(putExtraReviewModeIntent);
                NewTestActivity.this.finish();

                // The interstitial is shown only for practice ids divisible by 3, such as 0, 3 and
                // 6.
                if (practiceId % 3 == 0 && adHelper != null) {
                    adHelper.showAd();
                }
            }
        });

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTestActivity.this.finish();
            }
        });

        // The dialog is not shown on an activity that is already finishing.
        if (dialog != null && !isFinishing()) {
            dialog.show();
        }
    }

    public void setOptionsEnabled(boolean enabled) {
        radioOptionA.setEnabled(enabled);
        radioOptionB.setEnabled(enabled);
        radioOptionC.setEnabled(enabled);
    }

    /**
     * True when idx (1 for A, 2 for B, 3 for C) is the correct option of the question at
     * questionIndex.
     */
    public boolean isCorrectOption(int idx) {
        return getCorrectOption() == idx;
    }

    /**
     * Finds the correct option by comparing the answer text with each option text of the question
     * at questionIndex; returns 1, 2 or 3 for the first match, or 0 when none match.
     */
    public int getCorrectOption() {
        if (AppUtils.vocabularyList.get(questionIndex).getAnswer().equals(AppUtils.vocabularyList.get(questionIndex).getOptionA())) {
            return 1;
        } else if (AppUtils.vocabularyList.get(questionIndex).getAnswer().equals(AppUtils.vocabularyList.get(questionIndex).getOptionB())) {
            return 2;
        } else if (AppUtils.vocabularyList.get(questionIndex).getAnswer().equals(AppUtils.vocabularyList.get(questionIndex).getOptionC())) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Loads a native express ad and reveals its parent layout only after a successful load. The
     * listener stays attached, so a retry that also fails schedules yet another one.
     */
    public void loadBannerAd() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.id_device_test)).build();

        final LinearLayout adsParent = (LinearLayout) findViewById(R.id.nativeAdsParent);

        final NativeExpressAdView adsView = (NativeExpressAdView) findViewById(R.id.adsView);
        adsView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Retry loading the ad after a 10 second delay
                        if (adsView != null) {
                            adsView.loadAd(new AdRequest.Builder()
                                    .addTestDevice(getResources().getString(R.string.id_device_test)).build());
                        }
                    }
                }, 10000);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adsParent != null) {
                    adsParent.setVisibility(View.VISIBLE);
                }
            }
        });
        adsView.loadAd(request);
    }

    public void resetTextColors() {
        radioOptionA.setTextColor(Color.BLACK);
        radioOptionB.setTextColor(Color.BLACK);
        radioOptionC.setTextColor(Color.BLACK);
    }

    /**
     * The listener is removed before clearCheck because clearing the group would otherwise report
     * a change; the Next handler installs a new listener afterwards.
     */
    public void clearSelection() {
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
    }

    /**
     * Setting player to null after release lets playSound and onDestroy see that nothing is held.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Asks for confirmation before leaving. Yes cancels the timer, so onFinish cannot show a
     * result, and finishes with a slide animation; no just closes the dialog.
     */
    public void showExitDialog() {
        String message = getResources().getString(R.string.exit_test_confirmation);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);

        TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDescription);
        tvDesc.setText(message);

        TextView yesContent = (TextView) dialog.findViewById(R.id.bt_yes);
        TextView noContent = (TextView) dialog.findViewById(R.id.bt_no);

        yesContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                NewTestActivity.this.finish();
                NewTestActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        noContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });

        if (dialog != null && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Back always goes through the exit confirmation, in review mode too.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Number of questions in one test, and also the stride between practice blocks in
     * vocabularyList.
     */
    private int questionsPerTest = 20;
    /**
     * Size of both answer arrays, larger than questionsPerTest.
     */
    private int maxQuestions = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_test_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        final TextView tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        final TextView radioQuestCounter = (TextView) findViewById(R.id.current_cau);
        TextView radioQuestTotal = (TextView) findViewById(R.id.total_cau);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        bestScoreText = (TextView) findViewById(R.id.txtBest);
        timerText = (TextView) findViewById(R.id.tvTimer);

        radioOptionA = (RadioButton) findViewById(R.id.radio0);
        radioOptionB = (RadioButton) findViewById(R.id.radio1);
        radioOptionC = (RadioButton) findViewById(R.id.radio2);
        final Button btNext = (Button) findViewById(R.id.btNext);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            practiceId = extras.getInt("id_practice", 0);
        }

        // reviewMode is false when the "reviewed" extra is absent.
        if (getIntent().getExtras() != null) {
            reviewMode = getIntent().getExtras().getBoolean("reviewed");
        }

        questionsPerTest = 20;
        // Example: practiceId 3 starts at index 60, so the test covers indices 60 to 79.
        questionIndex = practiceId * questionsPerTest;

        practiceTitles = new String[practiceCount];

        for (int count = 0; count < practiceCount; ++count) {
            practiceTitles[count] = "Grammar practice " + (count + 1);
        }

        // Maps practiceId to a part and a title within it. Example: practiceId 42 falls in Part 2
        // with titleIndex 12, shown as "Grammar practice 13".
        int titleIndex = 0;
        String partTitle = null;
        if (practiceId >= 0 && practiceId < practiceCount) {
            titleIndex = practiceId;
            partTitle = "Part 1";
        } else if (practiceId >= practiceCount && practiceId < practiceCount * 2) {
            titleIndex = practiceId - practiceCount;
            partTitle = "Part 2";
        } else {
            titleIndex = practiceId - practiceCount * 2;
            partTitle = "Part 3";
        }

        getSupportActionBar().setTitle(partTitle);
        getSupportActionBar().setSubtitle(practiceTitles[titleIndex]);

        adHelper = new InterstitialAdManager(this);

        answeredCount = 0;
        currentQuestion = 1;
        // The static score starts from zero in every instance, so no count carries over.
        correctCount = 0;

        // savedBestScore stays 0 when nothing is stored under this practice key.
        savedBestScore = correctCount;
        SharedPreferences sharedpreferences = getSharedPreferences("PrefsGrammarPractice", Context.MODE_PRIVATE);
        if (sharedpreferences != null) {

            savedBestScore = sharedpreferences.getInt(AppUtils.getGrammarPracticeKey(practiceId), 0);
        }

        // bestScore and correctCount are both 0 at this point, so the label shows the stored best
        // when it is above 0 and shows 0 otherwise.
        if (savedBestScore > 0 && correctCount <= savedBestScore && savedBestScore > bestScore) {
            bestScoreText.setText("" + savedBestScore);
        } else if (correctCount > bestScore) {
            bestScoreText.setText("" + correctCount);
        } else {
            bestScoreText.setText("" + bestScore);
        }

        selectedAnswers = new int[maxQuestions];
        if (extras != null) {
            selectedAnswers = extras.getIntArray("selectedarray");
        }

        // getIntArray returns null when the extra is absent, as on a normal test launch, so a
        // zeroed array is used then.
        if (selectedAnswers == null) {
            selectedAnswers = new int[maxQuestions];
        }

        // Answer sheet that Next fills, one slot per press in order, handed to the result dialog
        // also when the timer runs out. Its 50 slots cover the 20 questions of a test.
        attemptedAnswers = new int[maxQuestions];
        // Sets each slot to 0, which means no pick.
        for (int i = 0; i < attemptedAnswers.length; ++i) {
            attemptedAnswers[i] = 0;
        }

        // Only a test run is timed; a review shows a fixed "00:00".
        if (!reviewMode) {
            startTimer(Constants.defaultTime);
        } else {
            if (timerText != null) {
                timerText.setText("00:00");
            }
        }

        if (reviewMode) {
            // In a review, Next is available from the start, since no pick is needed to move on.
            btNext.setVisibility(View.VISIBLE);
        }

        loadBannerAd();

        // First listener: turns the checked button into its child index and shows Next. In a test
        // it checks the pick and locks the options so the first choice stands; in a review it
        // recolours only when a pick was stored for this question. A negative index, as when
        // nothing is checked, is ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgroup, int checkedId) {

                View radioButton = radioGroup.findViewById(checkedId);
                int selectedAnswerId = radioGroup.indexOfChild(radioButton);

                int selectedAnswer = selectedAnswers[currentQuestion - 1];

                if (btNext != null) {
                    btNext.setVisibility(View.VISIBLE);
                }

                if (selectedAnswerId >= 0) {
                    if (!reviewMode) {
                        checkAnswer(currentQuestion - 1, selectedAnswerId);
                    } else {
                        if (selectedAnswer > 0) {
                            checkAnswer(currentQuestion - 1, selectedAnswerId);
                        }
                    }

                    if (!reviewMode) {
                        setOptionsEnabled(false);
                    }
                }
            }
        });

        // Shows the first question of the block; in a review its stored pick is restored.
        if (AppUtils.vocabularyList.size() > 0 && currentQuestion <= questionsPerTest) {
            tvQuestion.setText(AppUtils.vocabularyList.get(questionIndex).getQuestion());
            radioOptionA.setText(AppUtils.vocabularyList.get(questionIndex).getOptionA());
            radioOptionB.setText(AppUtils.vocabularyList.get(questionIndex).getOptionB());
            radioOptionC.setText(AppUtils.vocabularyList.get(questionIndex).getOptionC());

            radioQuestCounter.setText("" + currentQuestion);
            radioQuestTotal.setText("" + questionsPerTest);

            if (reviewMode) {
                restoreSelection(currentQuestion - 1);
            }
        }

        // Next records and scores the pick in a test run and advances both counters. It then loads
        // the next question, or ends the test or the review after the last question.
        btNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btNext != null) {
                    if (!reviewMode) {
                        btNext.setVisibility(View.GONE);
                    }
                }

                // Re-enables the options that were locked after the previous pick.
                setOptionsEnabled(true);

                int selectedId = radioGroup.getCheckedRadioButtonId();

                // Scoring must run before questionIndex is advanced further down, because
                // isCorrectOption reads the static questionIndex, which still points at the
                // question that was just answered. Only a non-review run records picks in
                // attemptedAnswers and adds to correctCount.
                if (!reviewMode) {
                    if (selectedId == radioOptionA.getId()) {
                        // save to selected array
                        attemptedAnswers[answeredCount] = 1;
                        answeredCount++;

                        if (currentQuestion <= questionsPerTest) {
                            if (isCorrectOption(1)) {
                                correctCount++;
                            }
                        }
                    } else if (selectedId == radioOptionB.getId()) {
                        // save to selected array
                        attemptedAnswers[answeredCount] = 2;
                        answeredCount++;

                        if (currentQuestion <= questionsPerTest) {
                            if (isCorrectOption(2)) {
                                correctCount++;
                            }
                        }
                    } else if (selectedId == radioOptionC.getId()) {

                        // save to selected array
                        attemptedAnswers[answeredCount] = 3;
                        answeredCount++;

                        if (currentQuestion <= questionsPerTest) {
                            if (isCorrectOption(3)) {
                                correctCount++;
                            }
                        }

                    } else {
                        // save to selected array
                        attemptedAnswers[answeredCount] = 0;
                        answeredCount++;
                    }
                }

                // Both counters advance together, so questionIndex - practiceId * questionsPerTest
                // stays equal to currentQuestion - 1.
                currentQuestion++;
                questionIndex++;

                // A review colours the new question only after questionIndex has moved, so
                // highlightAnswer reads that question's correct option.
                if (reviewMode && currentQuestion <= questionsPerTest) {
                    highlightAnswer(currentQuestion - 1);
                }

                // A test run clears the colours and selection for the new question. clearSelection
                // removed the listener, so a fresh one is installed; it has no review branch
                // because it is only set in test runs.
                if (!reviewMode) {
                    resetTextColors();
                    clearSelection();

                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup rgroup, int checkedId) {

                            View radioButton = radioGroup.findViewById(checkedId);
                            int selectedAnswerId = radioGroup.indexOfChild(radioButton);

                            if (btNext != null) {
                                btNext.setVisibility(View.VISIBLE);
                            }

                            if (selectedAnswerId >= 0) {

                                checkAnswer(currentQuestion - 1, selectedAnswerId);
                                setOptionsEnabled(false);
                            }
                        }
                    });
                }

                // No question is loaded once currentQuestion passes questionsPerTest.
                if (AppUtils.vocabularyList.size() > 0 && currentQuestion <= questionsPerTest) {
                    radioQuestCounter.setText("" + currentQuestion);
                    tvQuestion.setText(AppUtils.vocabularyList.get(questionIndex).getQuestion());
                    radioOptionA.setText(AppUtils.vocabularyList.get(questionIndex).getOptionA());
                    radioOptionB.setText(AppUtils.vocabularyList.get(questionIndex).getOptionB());
                    radioOptionC.setText(AppUtils.vocabularyList.get(questionIndex).getOptionC());
                }

                // Relabels Next while the last question is on screen. Example: after the 19th
                // press, currentQuestion is 20.
                if (currentQuestion == questionsPerTest && !reviewMode) {
                    btNext.setText("Finish Test");
                }

                if (currentQuestion == questionsPerTest && reviewMode) {
                    btNext.setText("Finish Review");
                }

                // Example: after the 20th press currentQuestion is 21, so the timer stops and the
                // results show.
                if (currentQuestion >= questionsPerTest + 1 && !reviewMode) {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    showResultDialog(attemptedAnswers);
                }

                // In review mode
                if (reviewMode && currentQuestion >= questionsPerTest + 1) {
                    // Ends the review: resets the shared statics to the start of this practice and
                    // closes the activity.
                    if (correctCount > savedBestScore) {
                        saveScore();
                    }

                    correctCount = 0;
                    questionIndex = practiceId * questionsPerTest;
                    finish();
                }
            }
        });
    }

    /**
     * Releasing the player and cancelling the timer stops any sound and keeps onFinish from
     * opening a result dialog after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The toolbar home button goes through onBackPressed, so it also asks for confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result =  true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Overwrites the stored best for this practice with correctCount; callers use it only when
     * correctCount exceeds savedBestScore. commit writes synchronously before returning.
     */
    public void saveScore() {
        SharedPreferences sharedpreferences = getSharedPreferences("PrefsGrammarPractice", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedpreferences.edit();

        mEditor.putInt(AppUtils.getGrammarPracticeKey(practiceId), correctCount);
        mEditor.commit();
    }
}
