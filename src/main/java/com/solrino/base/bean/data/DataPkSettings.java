/*
 * PK settings: lists of pattern, duration and voice options, a random-match config and an
 * anchorSwitch flag. Each option entry has a name, a string value and a default flag that Gson
 * maps from the JSON key "default". getSelectedPattern and getSelectedDuration scan their lists
 * for the first entry with that flag set; the voice list has no such lookup here.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DataPkSettings implements BaseData {
    private List<DurationEntity> duration;
    private List<PatternEntity> pattern;
    private RandomMatchPkConfigEntity randomMatchPkConfig;
    private List<VoiceInterCommunicateEntity> voiceInterCommunicate;
    private boolean anchorSwitch;

    public static class PatternEntity implements BaseData {
        private String name;
        private String value;
        @SerializedName("default")
        private boolean defaultX;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        /**
         * Lets the client move the default mark. Because getSelectedPattern returns the first
         * marked entry, clear the old mark when setting a new one, or the earlier entry keeps
         * winning.
         */
        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }
    }

    public static class DurationEntity implements BaseData {
        private String name;
        private String value;
        @SerializedName("default")
        private boolean defaultX;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }
    }

    public static class VoiceInterCommunicateEntity implements BaseData {
        private String name;
        private String value;
        @SerializedName("default")
        private boolean defaultX;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }
    }

    public static class RandomMatchPkConfigEntity implements BaseData {
        private int randomMatchPkAutoStartDuration;

        public int getRandomMatchPkAutoStartDuration() {
            return randomMatchPkAutoStartDuration;
        }
    }

    public List<DurationEntity> getDuration() {
        return duration;
    }

    public List<PatternEntity> getPattern() {
        return pattern;
    }

    public RandomMatchPkConfigEntity getRandomMatchPkConfig() {
        return randomMatchPkConfig;
    }

    public List<VoiceInterCommunicateEntity> getVoiceInterCommunicate() {
        return voiceInterCommunicate;
    }

    public boolean isAnchorSwitch() {
        return anchorSwitch;
    }

    public void setAnchorSwitch(boolean anchorSwitch) {
        this.anchorSwitch = anchorSwitch;
    }

    /**
     * The pattern entry marked as the default, or null when none is.
     */
    public PatternEntity getSelectedPattern() {
        // A null list and null entries are skipped. If several entries are marked, the first in
        // list order wins: defaults set on the first and third entries return the first.
        if (pattern != null) {
            for (PatternEntity entity : pattern) {
                if (entity != null && entity.isDefaultX()) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * The duration entry marked as the default, or null when none is.
     */
    public DurationEntity getSelectedDuration() {
        // Runs the same scan as getSelectedPattern over the duration list, so the same first-match
        // rule applies.
        if (duration != null) {
            for (DurationEntity entity : duration) {
                if (entity != null && entity.isDefaultX()) {
                    return entity;
                }
            }
        }
        return null;
    }
}
