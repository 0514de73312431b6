package com.dravovel.lhyt.dj.bean;

public class CompereBean {
}
