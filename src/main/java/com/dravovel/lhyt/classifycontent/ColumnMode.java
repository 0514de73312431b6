package com.dravovel.lhyt.classifycontent;

public class ColumnMode {
}
