package com.dalvatix.mobPrice;

/**
 * One comment under details/<model>/comments/<uid>; the database fills and reads its public fields.
 */
public class Comments {
    public String comment;
    public String name;

    public Comments() {

    }
}
