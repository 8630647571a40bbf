/*
 * Pairs an image id with a coins id and supplies a fixed, ordered list of three such pairs.
 */
package com.evvodor.zalnovio.common.data;

import java.util.ArrayList;
import java.util.List;

public class Level {
    private String imageId;
    private String coinsId;
    public Level(String imageId, String coinsId){
        this.imageId=imageId;
        this.coinsId=coinsId;
    }

    /**
     * Builds a fresh list and fresh Level objects on every call, so a caller may change what it
     * gets without affecting later calls; entries run from the first pair to the third.
     */
    public static List<Level> getLevels(){
        List<Level> levels=new ArrayList<>();
        levels.add(new Level("t1","riward1"));
        levels.add(new Level("t2","riward2"));
        levels.add(new Level("t3","riward3"));
        return levels;
    }


    public String getCoinsId() {
        return coinsId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setCoinsId(String coinsId) {
        this.coinsId = coinsId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
