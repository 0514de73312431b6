/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.dravovel.lhyt.player;

public class LiveObject {
}
