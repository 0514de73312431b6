/*
 * Declares an empty class with no fields or methods.
 */
package com.dravovel.lhyt.comment;

public class CommentObject
{
    
}
