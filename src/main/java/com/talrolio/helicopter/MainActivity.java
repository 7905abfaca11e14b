/*
 * Menu screen that greets the player, shows their stored best and keeps a shared top-three board
 * under the Firebase node "bestscore". onCreate reads the name and best score from the "MyPrefs"
 * preferences, asking for a name in a dialog when none is stored, and then attaches scoreListener.
 * Each child that listener reports is appended to bestScores. Once exactly three are held,
 * refreshTopScores fills the three TextViews and, if the local best beats a listed score, writes a
 * reordered board back. An interstitial loads at start and is shown in onStop; playBtnClick
 * detaches the listener, launches Game and finishes.
 */
package com.talrolio.helicopter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends Activity {

    TextView welcomeText;
    String playerName;

    //High Score
    SharedPreferences prefs;
    /**
     * Local best read from preferences. 0 means there is none, and in that case refreshTopScores
     * never writes to the shared board.
     */
    int bestScore = 0;

    // firebase
    FirebaseDatabase database;
    DatabaseReference scoresRef;

    // score board
    ArrayList<BestScore> bestScores;
    TextView topScore1, topScore2, topScore3;
    ProgressBar progressBar;

    InMobiInterstitial interstitial;
    /**
     * Set by the load-success callback and cleared by onStop before the ad is shown, so each
     * successful load is shown at most once.
     */
    boolean adLoaded = false;

    /**
     * Only load success is handled; all other ad events, including failures, are ignored.
     */
    InMobiInterstitial.InterstitialAdListener2 adListener = new InMobiInterstitial.InterstitialAdListener2() {

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            adLoaded = true;

        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Screen Does not fall to Sleep Mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // for full screen game

        setContentView(R.layout.activity_main);

        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID");

        interstitial = new InMobiInterstitial(this, 1485323852077L, adListener);
        interstitial.load();

        // Private preferences read for the "name", "mobile" and "best" keys; the name dialog
        // writes the first two.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        progressBar = findViewById(R.id.progressBar2);


        playerName = prefs.getString("name", "");

        // With no stored name, the dialog is shown and the greeting and best-score texts are not
        // set here. bestScore keeps 0, so the board is displayed but never written to during this
        // launch.
        if (playerName.isEmpty()) {
            showNameDialog();
        } else {
            welcomeText = findViewById(R.id.welcomeTV);
            TextView myScore = findViewById(R.id.mybestTV);

            welcomeText.setText("Welcome " + playerName);
            bestScore = prefs.getInt("best", 0);
            myScore.setText("My Best - " + bestScore);
        }

        // Runs on both branches, so scoresRef is always set by the time onDestroy or playBtnClick
        // uses it.
        initScoreboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The ad is shown when the menu stops being visible, such as after playBtnClick starts the
        // game. Clearing the flag first keeps a later stop from showing the same ad again.
        if (adLoaded) {
            adLoaded = false;
            interstitial.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back finishes the menu without playBtnClick, so the board is detached here too.
        scoresRef.removeEventListener(scoreListener);
    }
    //*********************  Name Dialog  *********************

    private void showNameDialog() {

        // custom dialog
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_name);
        dialog.setTitle("Fill Your Detail");

        Button btn_login = dialog.findViewById(R.id.btnLogin);
        Button btn_cancel = dialog.findViewById(R.id.btnCancel);

        final EditText txt_name = dialog.findViewById(R.id.nameET);
        final EditText txt_mobile = dialog.findViewById(R.id.mobileET);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name keeps the dialog open and shows a toast. The mobile field may be
                // empty and is saved as it is.
                if (!txt_name.getText().toString().isEmpty()) { // if name is given

                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("name", txt_name.getText().toString());
                    editor.putString("mobile", txt_mobile.getText().toString());
                    // commit() writes synchronously, so the name is stored before the dialog
                    // closes, and the next launch skips the dialog.
                    editor.commit(); // save prefs

                    // The greeting is set from the typed text; the playerName field is not changed
                    // here.
                    welcomeText = findViewById(R.id.welcomeTV);
                    welcomeText.setText("Welcome " + txt_name.getText().toString());

                    dialog.dismiss(); // close dialog
                } else {
                    Toast.makeText(getApplicationContext(), "Please Fill Details", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel saves nothing, so the name stays empty and onCreate shows this dialog
                // again on the next launch.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    //*********************  Score Board  **********************
    // 3 textviews for Top Scores

    private void initScoreboard() {

        bestScores = new ArrayList<>();

        topScore1 = findViewById(R.id.topScore1);
        topScore2 = findViewById(R.id.topScore2);
        topScore3 = findViewById(R.id.topScore3);

        database = FirebaseDatabase.getInstance();
        scoresRef = database.getReference().child("bestscore"); // set database reference
        // Firebase calls onChildAdded once for each child already under "bestscore", then once for
        // each child added later, for as long as the listener stays attached.
        scoresRef.addChildEventListener(scoreListener); // enable/add listener
    }

    /**
     * Created with the activity, before onCreate runs, so initScoreboard can register it and
     * onDestroy and playBtnClick can remove the same instance.
     */
    ChildEventListener scoreListener = new ChildEventListener() {

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) { // add score to array
            // Only additions are collected. Writes to keys that already exist fire onChildChanged,
            // which does nothing, so bestScores keeps the values first read and the board is not
            // checked again.
            BestScore bs = dataSnapshot.getValue(BestScore.class);
            // A fourth or later child pushes the size past 3, after which refreshTopScores does
            // nothing.
            bestScores.add(bs);

            refreshTopScores();

            // Hidden when the first child arrives, even though the texts stay unset until the
            // third one arrives.
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    public void playBtnClick(View view) {
        Intent intent = new Intent(this, Game.class);
        startActivity(intent);

        // Detaching before finish stops later onChildAdded calls from appending to bestScores or
        // rewriting this screen's views.
        scoresRef.removeEventListener(scoreListener);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   // activities change animation

        //close parent activity
        finish();
    }


    /**
     * Acts only when exactly three entries are held. It shows them, then, if the local best
     * outranks one, builds a BestScore for this player and rewrites the affected keys and texts.
     * Which keys change depends on the pair of the current rank (by name) and the new rank (by
     * score). Example: with a board of A 50, B 40, P 30 and P's best at 60, rank is 3 and bestrank
     * is 1, so key 1 becomes P 60, key 2 A 50 and key 3 B 40, and P's old entry drops out.
     */
    private void refreshTopScores() {

        if (bestScores.size() == 3) {
            BestScore bs = bestScores.get(0);
            topScore1.setText("1. " + bs.getName() + " - " + bs.getScore());

            bs = bestScores.get(1);
            topScore2.setText("2. " + bs.getName() + " - " + bs.getScore());

            bs = bestScores.get(2);
            topScore3.setText("3. " + bs.getName() + " - " + bs.getScore());

            if (bestScore != 0) { // only when the player has a best score

                int bestrank = findBestScoreRank(); // 0 when best score doesn't fit in top 3

                // Pairs where the new rank is lower on the board than the current one, such as
                // rank 1 with bestrank 2, match no branch below, and nothing is written.
                if (bestrank > 0) {

                    int rank = findPlayerRank(); // also 0 when player doesn't currently have a best in top scores

                    // Empty when no mobile was saved; it is stored with the name and score in the
                    // new entry.
                    String mobile = prefs.getString("mobile", "");

                    // create new best Score object
                    BestScore newscore = new BestScore();
                    newscore.setName(playerName);
                    newscore.setScore(bestScore);
                    newscore.setMobile(mobile);

                    if (rank > 0) { // player currently exists in top scores

                        // Already first and still first: only key 1 is rewritten with the new
                        // score, and the other entries keep their places.
                        if (rank == 1 && bestrank == 1) { // player best moving in index 1
                            scoresRef.child("1").setValue(newscore);
                            topScore1.setText("1. " + newscore.getName() + " - " + newscore.getScore());
                        }
                        // Keys 2 and 3 take the old first and old third entries; the player's old
                        // second-place entry is dropped.
                        if (rank == 2 && bestrank == 1) { // player best moving from index 2 to 1

                            scoresRef.child("1").setValue(newscore);
                            scoresRef.child("2").setValue(bestScores.get(0));
                            scoresRef.child("3").setValue(bestScores.get(2));

                            topScore1.setText("1. " + newscore.getName() + " - " + newscore.getScore());
                            topScore2.setText("2. " + bestScores.get(0).getName() + " - " + bestScores.get(0).getScore());
                            topScore3.setText("3. " + bestScores.get(2).getName() + " - " + bestScores.get(2).getScore());
                        }
                        if (rank == 2 && bestrank == 2) { // player best moving in index 2

                            scoresRef.child("2").setValue(newscore);
                            topScore2.setText("2. " + newscore.getName() + " - " + newscore.getScore());
                        }
                        if (rank == 3 && bestrank == 1) { // player best moving from index 3 to 1

                            scoresRef.child("1").setValue(newscore);
                            scoresRef.child("2").setValue(bestScores.get(0));
                            scoresRef.child("3").setValue(bestScores.get(1));

                            topScore1.setText("1. " + newscore.getName() + " - " + newscore.getScore());
                            topScore2.setText("2. " + bestScores.get(0).getName() + " - " + bestScores.get(0).getScore());
                            topScore3.setText("3. " + bestScores.get(1).getName() + " - " + bestScores.get(1).getScore());
                        }
                        if (rank == 3 && bestrank == 2) { // player best moving from index 3 to 2

                            scoresRef.child("2").setValue(newscore);
                            scoresRef.child("3").setValue(bestScores.get(1));

                            topScore2.setText("2. " + newscore.getName() + " - " + newscore.getScore());
                            topScore3.setText("3. " + bestScores.get(1).getName() + " - " + bestScores.get(1).getScore());
                        }
                        if (rank == 3 && bestrank == 3) { // player best moving in index 3

                            scoresRef.child("3").setValue(newscore);
                            topScore3.setText("3. " + newscore.getName() + " - " + newscore.getScore());
                        }
                    } else { // player doesn't currently exists

                        // Not on the board: the new entry is placed at bestrank and the entries
                        // below it move down one, so the old third drops out. Example: with A 50,
                        // B 40, C 30 and a best of 45, bestrank is 2, so key 2 becomes P 45 and
                        // key 3 B 40.
                        if (bestrank == 1) { // player best moving in index 1

                            scoresRef.child("1").setValue(newscore);
                            scoresRef.child("2").setValue(bestScores.get(0));
                            scoresRef.child("3").setValue(bestScores.get(1));

                            topScore1.setText("1. " + newscore.getName() + " - " + newscore.getScore());
                            topScore2.setText("2. " + bestScores.get(0).getName() + " - " + bestScores.get(0).getScore());
                            topScore3.setText("3. " + bestScores.get(1).getName() + " - " + bestScores.get(1).getScore());
                        }
                        if (bestrank == 2) { // player best moving in index 2

                            scoresRef.child("2").setValue(newscore);
                            scoresRef.child("3").setValue(bestScores.get(1));

                            topScore2.setText("2. " + newscore.getName() + " - " + newscore.getScore());
                            topScore3.setText("3. " + bestScores.get(1).getName() + " - " + bestScores.get(1).getScore());
                        }
                        if (bestrank == 3) { // player best moving in index 3

                            scoresRef.child("3").setValue(newscore);
                            topScore3.setText("3. " + newscore.getName() + " - " + newscore.getScore());
                        }
                    }
                }
            }
        }
    }

    // returns best score index by comparing with other scores in list
    private int findBestScoreRank() {

        // The comparisons are strictly greater and run from the top, so a tie does not outrank the
        // listed entry. Example: with 50, 40, 30, a best of 45 returns 2, while a best of 30
        // returns 0.
        if (bestScore > bestScores.get(0).getScore()) {
            return 1;
        } else if (bestScore > bestScores.get(1).getScore()) {
            return 2;
        } else if (bestScore > bestScores.get(2).getScore()) {
            return 3;
        } else {
            return 0;
        }
    }

    // returns the player's current position in the top scores by name
    private int findPlayerRank() {
        // String.equals gives an exact, case-sensitive match on the name alone, so a different
        // player with the same name is treated as this player, and the first match from the top
        // wins.
        if (playerName.equals(bestScores.get(0).getName())) {
            return 1;
        } else if (playerName.equals(bestScores.get(1).getName())) {
            return 2;
        } else if (playerName.equals(bestScores.get(2).getName())) {
            return 3;
        } else {
            return 0;
        }
    }
}
