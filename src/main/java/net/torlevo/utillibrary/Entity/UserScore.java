/*
 * Holds a score and a title as strings with getters and setters; the score must be parsed before
 * any arithmetic, and the class uses default serialization.
 */
package net.torlevo.utillibrary.Entity;

import java.io.Serializable;

public class UserScore implements Serializable {
    private String score;//分数
    private String topDescWords;//标题

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTopDescWords() {
        return topDescWords;
    }

    public void setTopDescWords(String topDescWords) {
        this.topDescWords = topDescWords;
    }
}
