/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dravovel.lhyt.mode;

public class TabContentItem {
}
