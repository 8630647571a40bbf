/*
 * Groups a player's rank, one Record of counters and two extra strings with a best24 list of
 * DozRecords entries. Both nested types are static, so they can be built or deserialized without
 * an outer DotsRecords instance. DozRecords holds display data for one player; Record holds coins
 * and a set of counts and tallies, all kept as strings. Nothing here computes or checks a value;
 * each passes through its setter and getter unchanged.
 */
package com.evvodor.zalnovio.common.model;

import java.util.List;

public class DotsRecords {

    /**
     * The only numeric field. Everything else in this class and its nested types is a string, a
     * list or a nested object.
     */
    private int rank;
    /**
     * Named records, but it holds a single Record, not a list.
     */
    private Record records;
    /**
     * Two free strings; this class puts no structure on either one.
     */
    private String extraString;
    private String extraString2;
    /**
     * Nothing here caps this list at 24 entries or orders it, so readers should assume neither.
     */
    private List<DozRecords> best24;


    public List<DozRecords> getBest24() {
        return best24;
    }

    public String getExtraString() {
        return extraString;
    }

    public String getExtraString2() {
        return extraString2;
    }

    public int getRank() {
        return rank;
    }

    public Record getRecords() {
        return records;
    }

    public void setBest24(List<DozRecords> best24) {
        this.best24 = best24;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }

    public void setExtraString2(String extraString2) {
        this.extraString2 = extraString2;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRecords(Record records) {
        this.records = records;
    }

    /**
     * One entry of best24, made of the same kinds of strings (name, username, avatar,
     * profileimage, country) found in UserInformation and Score. Its field is spelled grade here
     * but grad in Score.
     */
    public static class DozRecords{
        private String name;
        private String profileimage;
        private String grade;
        private String country;
        private String username;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getCountry() {
            return country;
        }

        public String getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public String getProfileimage() {
            return profileimage;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfileimage(String profileimage) {
            this.profileimage = profileimage;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }



    /**
     * Holds only strings, coins included, so any arithmetic on these values needs parsing first,
     * and Integer.parseInt throws on a null or non-numeric value.
     */
    public static class Record{
        private String coins;
        /**
         * marsCount and marsOpsCount form a pair, as do nardCount and nardOpsCount, and scoredot
         * and scoredotopt; each field is set and read on its own.
         */
        private String marsCount;
        private String marsOpsCount;
        private String nardCount;
        private String nardOpsCount;
        private String scoredot;
        private String scoredotopt;
        /**
         * windot, lostdot and cancledot are separate tallies; no total is kept or checked against
         * them.
         */
        private String windot;
        private String lostdot;

        private String cancledot;


        public String getCancledot() {
            return cancledot;
        }

        public String getCoins() {
            return coins;
        }

        public String getLostdot() {
            return lostdot;
        }

        public String getMarsCount() {
            return marsCount;
        }

        public String getMarsOpsCount() {
            return marsOpsCount;
        }

        public String getNardCount() {
            return nardCount;
        }

        public String getNardOpsCount() {
            return nardOpsCount;
        }

        public String getScoredot() {
            return scoredot;
        }

        public String getScoredotopt() {
            return scoredotopt;
        }

        public String getWindot() {
            return windot;
        }

        public void setCancledot(String cancledot) {
            this.cancledot = cancledot;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public void setLostdot(String lostdot) {
            this.lostdot = lostdot;
        }

        public void setMarsCount(String marsCount) {
            this.marsCount = marsCount;
        }

        public void setMarsOpsCount(String marsOpsCount) {
            this.marsOpsCount = marsOpsCount;
        }

        public void setNardCount(String nardCount) {
            this.nardCount = nardCount;
        }

        public void setNardOpsCount(String nardOpsCount) {
            this.nardOpsCount = nardOpsCount;
        }

        public void setScoredot(String scoredot) {
            this.scoredot = scoredot;
        }

        public void setScoredotopt(String scoredotopt) {
            this.scoredotopt = scoredotopt;
        }

        public void setWindot(String windot) {
            this.windot = windot;
        }
    }
}
