/*
 * Static lists shared across screens; DatabasePassageFragment replaces readingItems each time its
 * view is built.
 */
package com.meldarix.reading;

import java.util.ArrayList;

public class ReadingHolder {
    
    public static ArrayList<TestItem> testItems = new ArrayList<TestItem>();
    public static ArrayList<ReadingItem> readingItems = new ArrayList<ReadingItem>();

}
