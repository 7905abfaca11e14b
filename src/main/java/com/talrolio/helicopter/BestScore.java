/*
 * Carries one leaderboard entry's name, score and mobile as plain bean fields; callers fill it
 * through the setters and read back name and score, as seedBoard does when it writes the three
 * entries.
 */
package com.talrolio.helicopter;

/**
 * One leaderboard entry as stored under "bestscore"; the database builds it through the
 * no-argument constructor.
 */
public class BestScore {

    private String name;
    private int score;
    private String mobile;

    public BestScore() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
