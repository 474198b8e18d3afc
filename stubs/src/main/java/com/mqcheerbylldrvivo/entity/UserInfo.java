package com.mqcheerbylldrvivo.entity;

/** Stand-in for the game SDK that loads the plug-in (the host we don't have). */
public class UserInfo {
    private String uid = "";
    private String age = "";

    public String getUID() {
        return uid;
    }

    public String getAge() {
        return age;
    }

    /** The SDK's part: the setters. */
    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
