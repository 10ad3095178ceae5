/*
 * Models a music game round with public fields: game state, game id, progress, the current
 * singer's uid, a countdown, a timestamp, the players, the song and a grade result. The nested
 * types hold per-player and per-song values; Player, Song and GradeResult take their key values in
 * constructors, while GrabResult is filled through setters.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMusicEncounter implements BaseData {

    /**
     * state and progress are plain ints with no range checks in this class.
     */
    public int state;
    public long gameId;
    public int progress;
    public long currentSingerUID;
    public int countDownTimes;
    public long timeStamp;
    public List<Player> players;
    public Song song;
    public GradeResult gradeResult;

    public static class GrabResult implements BaseData {

        /**
         * A double rate, unlike the int counters beside it; its range is not checked here.
         */
        private double grabSuccessRate;
        private int score;
        private int grabTimes;
        private String nickName;
        private String headUrl;
        private int rank;

        public double getGrabSuccessRate() {
            return grabSuccessRate;
        }

        public void setGrabSuccessRate(double grabSuccessRate) {
            this.grabSuccessRate = grabSuccessRate;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getGrabTimes() {
            return grabTimes;
        }

        public void setGrabTimes(int grabTimes) {
            this.grabTimes = grabTimes;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }

    public static class Player implements BaseData {

        public long uid;
        public String nickName;
        public boolean isOut;
        public int score;
        public int grabTimes;
        public int successTimes;
        public long joinTime;

        /**
         * Only uid and nickName are set; isOut starts false and score, grabTimes, successTimes and
         * joinTime start at 0.
         */
        public Player(long uid, String nickName) {
            this.uid = uid;
            this.nickName = nickName;
        }
    }

    public static class Song implements BaseData {

        public String title;
        public List<String> lyrics;
        public String singer;

        /**
         * Stores the given lyrics list reference, not a copy, so later changes to that list show
         * through song.lyrics.
         */
        public Song(String title, List<String> lyrics, String singer) {
            this.title = title;
            this.lyrics = lyrics;
            this.singer = singer;
        }
    }

    public static class GradeResult implements BaseData {

        public long uid;
        public int grade;

        public GradeResult(long uid, int grade) {
            this.uid = uid;
            this.grade = grade;
        }
    }
}
