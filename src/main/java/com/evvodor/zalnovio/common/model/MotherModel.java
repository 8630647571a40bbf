/*
 * Pairs a type string with a mainObject declared as Object. getMainObject returns Object, so
 * callers need a cast to use the value.
 */
package com.evvodor.zalnovio.common.model;

public class MotherModel {
    private String type;
    private Object mainObject;

    public Object getMainObject() {
        return mainObject;
    }

    public String getType() {
        return type;
    }

    public void setMainObject(Object mainObject) {
        this.mainObject = mainObject;
    }

    public void setType(String type) {
        this.type = type;
    }
}
