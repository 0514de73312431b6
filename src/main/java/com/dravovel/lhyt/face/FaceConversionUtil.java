package com.dravovel.lhyt.face;
public class FaceConversionUtil  {

}
