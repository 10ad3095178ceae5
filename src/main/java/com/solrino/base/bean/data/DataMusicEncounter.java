package com.solrino.base.bean.data;

public class DataMusicEncounter implements BaseData {

    public static class GrabResult implements BaseData {

        private int grabSuccessRate;
        private int score;
        private String grabTimes;
        private String nickName;
        private String headUrl;
        private int rank;

        public int getGrabSuccessRate() {
            return grabSuccessRate;
        }

        public void setGrabSuccessRate(int grabSuccessRate) {
            this.grabSuccessRate = grabSuccessRate;
        }

        public int getScore() {
            return score;
        }

        public String getGrabTimes() {
            return grabTimes;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getRank() {
            return rank;
        }
    }

    public static class Player implements BaseData {
    }

    public static class Song implements BaseData {
    }

    public static class GradeResult implements BaseData {
    }
}
